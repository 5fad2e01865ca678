/*
 * Stand-in for com.google.android.gms.tasks.Tasks of Google Play services tasks
 * (play-services-tasks), used with the fused location stand-in, which needs the Play services app
 * this host lacks.
 */
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }
}
