// Stand-in for kotlinx.coroutines Flow (renamed library interface): collect is a suspend function.
package flows;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface FlowSource {
    Object collectSuspend(FlowSink sink, Continuation<? super Unit> continuation);
}
