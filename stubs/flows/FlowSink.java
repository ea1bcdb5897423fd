// Stand-in for kotlinx.coroutines FlowCollector (renamed library interface).
package flows;

public interface FlowSink {
}
