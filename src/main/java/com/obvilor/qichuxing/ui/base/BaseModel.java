package com.obvilor.qichuxing.ui.base;

/**
 * Model的接口
 */

public interface BaseModel {

}
