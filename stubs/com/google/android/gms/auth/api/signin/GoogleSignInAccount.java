// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount: the local account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String email;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String email, String serverAuthCode) {
        this.id = id;
        this.email = email;
        this.serverAuthCode = serverAuthCode;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Never null, unlike Play services, which needs requestServerAuthCode first.
     */
    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
