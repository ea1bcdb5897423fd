// Stand-in for com.google.android.gms.tasks.Task (Google Play services Tasks API).
// A task completes once, with a result or an exception. Listeners run on the main looper, so a
// Robolectric test drives them by running the looper; a listener added after completion runs too.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Cancellation is not modelled: the real Task also has isComplete, isCanceled and a canceled state
 * that isSuccessful rejects, none of which exist in this stub.
 */
public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    Task() {
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** Completes the task; false when it was already complete. */
    boolean complete(TResult value, Exception error) {
        List<Runnable> ready;
        synchronized (this) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : ready) {
            mainHandler().post(r);
        }
        return true;
    }

    private Task<TResult> whenComplete(Runnable action) {
        synchronized (this) {
            if (!complete) {
                waiting.add(action);
                return this;
            }
        }
        mainHandler().post(action);
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // A failure is wrapped in a plain RuntimeException here, whereas the real getResult
            // throws RuntimeExecutionException, a RuntimeException subclass with the failure as
            // its cause.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        return whenComplete(new Runnable() {
            public void run() {
                if (isSuccessful()) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        return whenComplete(new Runnable() {
            public void run() {
                if (exception != null) {
                    listener.onFailure(exception);
                }
            }
        });
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        return whenComplete(new Runnable() {
            public void run() {
                listener.onComplete(Task.this);
            }
        });
    }

    /** The activity only scopes the listener in the real API; here it runs like the plain form. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }

    /** Runs the continuation on the executor after success and completes with the task it returns. */
    public <R> Task<R> onSuccessTask(final Executor executor, final SuccessContinuation<TResult, R> continuation) {
        final TaskCompletionSource<R> next = new TaskCompletionSource<>();
        whenComplete(new Runnable() {
            public void run() {
                if (exception != null) {
                    next.setException(exception);
                    return;
                }
                executor.execute(new Runnable() {
                    public void run() {
                        try {
                            Task<R> chained = continuation.then(result);
                            chained.addOnCompleteListener(new OnCompleteListener<R>() {
                                public void onComplete(Task<R> done) {
                                    if (done.isSuccessful()) {
                                        next.setResult(done.getResult());
                                    } else {
                                        next.setException(done.getException());
                                    }
                                }
                            });
                        } catch (Exception e) {
                            next.setException(e);
                        }
                    }
                });
            }
        });
        return next.getTask();
    }
}
