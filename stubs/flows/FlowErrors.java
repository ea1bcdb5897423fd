// Stand-in for kotlinx.coroutines' catch implementation (renamed library class): collects the
// source and returns what it threw, or null.
package flows;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Unlike the catch operator in kotlinx.coroutines, this never suspends or waits for a suspended
 * source, and it returns every throwable, including ones thrown downstream.
 */
public final class FlowErrors {
    public static Throwable collectCatching(FlowSource source, FlowSink sink) {
        final Throwable[] failure = new Throwable[1];
        try {
            source.collectSuspend(sink, new Continuation<Unit>() {
                @Override
                public CoroutineContext getContext() {
                    return EmptyCoroutineContext.INSTANCE;
                }

                @Override
                public void resumeWith(Object result) {
                    if (result instanceof kotlin.Result.Failure) {
                        failure[0] = ((kotlin.Result.Failure) result).exception;
                    }
                }
            });
        } catch (Throwable e) {
            return e;
        }
        return failure[0];
    }
}
