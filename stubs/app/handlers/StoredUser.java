// Stand-in for Firebase Auth's internal user (zzaf; renamed library class in app.handlers): what
// ActionDispatcher.parseStoredUser fills in.
package app.handlers;

import java.util.List;

import appcore.AppInstance;

public class StoredUser {
    public final AppInstance app;
    public final List userInfos;
    public Object tokenState;
    public Boolean cachedAnonymous;
    public String version = "2";
    public UserMetadataRecord metadata;
    public List multiFactorInfo;
    public List passkeys;

    public StoredUser(AppInstance app, List userInfos) {
        this.app = app;
        this.userInfos = userInfos;
    }

    public void setMultiFactorInfo(List factors) {
        this.multiFactorInfo = factors;
    }
}
