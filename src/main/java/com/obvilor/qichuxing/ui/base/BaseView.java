/*
 * Contract for MVP views: presenters reach a Context through it and, where one exists, an
 * Activity.
 */
package com.obvilor.qichuxing.ui.base;

import android.app.Activity;
import android.content.Context;

/**
 *
 * View接口,通过继承来实现
 * 1、getContext(); 这个可以获取Context对象，至于是Application还是Activity对象，根据具体的事情而定；
 * 2、getActivity(); 这个是用来获取Activity对象，有时候我们需要Activity对象来启动另一个Activity或者其他操作；
 *
 */

public interface BaseView {

    Context getContext();
    Activity getActivity();
}
