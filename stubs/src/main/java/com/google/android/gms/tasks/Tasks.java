package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Tasks: makes the completed tasks that the other stand-ins hand out.
 */
public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }
}
