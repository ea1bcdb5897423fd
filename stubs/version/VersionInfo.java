// Stand-in for the Mobile Ads SDK VersionInfoParcel (renamed library class): the SDK version string.
package version;

public class VersionInfo {
    public final String version;

    public VersionInfo(String version) {
        this.version = version;
    }
}
