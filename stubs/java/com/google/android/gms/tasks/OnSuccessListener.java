/*
 * Stand-in for com.google.android.gms.tasks.OnSuccessListener of Google Play services tasks
 * (play-services-tasks), used with the fused location stand-in, which needs the Play services app
 * this host lacks.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
