// Stand-in for com.google.android.ump.FormError (the game also names it consent.ConsentError and
// J2.h_2): why a consent step failed. The stand-in consent never fails, so none is made.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    private FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
