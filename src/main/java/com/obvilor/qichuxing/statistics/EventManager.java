/*
 * Process-wide singleton that reports events through EventPresenter, acting as its view with the
 * application context. A show event is sent once per id until clear() runs or a failed send
 * removes that id. A click event is sent on every call.
 */
package com.obvilor.qichuxing.statistics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obvilor.qichuxing.AppApplication;

import java.util.ArrayList;
import java.util.List;

public class EventManager implements EventContact.View {

    private static EventManager ourInstance = null;

    private EventContact.Presenter mPresenter;
    public List<String> mShowEvents;

    public static EventManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new EventManager();
        }
        return ourInstance;
    }

    private EventManager() {
        mPresenter = new EventPresenter();
        mPresenter.attach(this);
        mShowEvents = new ArrayList<>();
    }

    public void sendShowEvent(String eventId) {
        if (mShowEvents == null) {
            mShowEvents = new ArrayList<>();
        }

        // An empty id is skipped. The id is recorded before the request, so a repeat call made
        // while the first is in flight is not sent twice.
        if (!mShowEvents.contains(eventId) && mPresenter != null && !TextUtils.isEmpty(eventId)) {
            mShowEvents.add(eventId);
            mPresenter.sendStatistics(eventId);
        }
    }

    public void sendClickEvent(String eventId) {
        if (mPresenter != null && !TextUtils.isEmpty(eventId)) {
            mPresenter.sendStatistics(eventId);
        }
    }


    /**
     * Ends this instance: it drops the recorded show events, detaches and drops the presenter, and
     * resets the singleton, so the next getInstance() builds a fresh manager with an empty record.
     */
    public void clear() {
        if (mShowEvents != null) {
            mShowEvents.clear();
            mShowEvents = null;
        }

        mPresenter.detachView();
        mPresenter = null;
        ourInstance = null;
    }

    @Override
    public Context getContext() {
        return AppApplication.getInstance();
    }

    @Override
    public Activity getActivity() {
        return null;
    }

}
