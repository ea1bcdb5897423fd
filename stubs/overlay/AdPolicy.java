// Stand-in for the Mobile Ads SDK AdLauncherIntentInfo parcel (renamed library class).
package overlay;

public class AdPolicy {
    public boolean preferActivity;
    public Object trackingInfo;
}
