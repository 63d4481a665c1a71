package com.firebase.ui.auth;

/**
 * Stands in for FirebaseUI Auth's sign-in error codes: those the app tells apart.
 */
public final class ErrorCodes {

    public static final int NO_NETWORK = 1;
    public static final int ERROR_USER_DISABLED = 12;
}
