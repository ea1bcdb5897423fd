// Stand-in for the Mobile Ads SDK signal source of a PendingSignal (renamed library class).
package source;

public class SignalSource {
}
