package com.firebase.ui.auth;

/**
 * Stands in for FirebaseUI Auth's sign-in error, with its code (see {@link ErrorCodes}).
 */
public class FirebaseUiException extends Exception {

    private final int code;

    FirebaseUiException(int code) {
        super("Sign-in failed with code " + code);
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }
}
