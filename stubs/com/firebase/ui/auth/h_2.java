package com.firebase.ui.auth;

import android.content.Intent;

/**
 * Stands in for FirebaseUI Auth's sign-in response (IdpResponse). The result Intent of the sign-in
 * screen carries it: "provider" (String) the provider used, "error_code" (int) when sign-in
 * failed (1 no network, 12 account disabled, others unknown). An Intent with neither holds no
 * response.
 */
public class h_2 {

    private final UiException error;

    private h_2(UiException error) {
        this.error = error;
    }

    public static h_2 g(Intent data) {
        if (data == null || !data.hasExtra("provider") && !data.hasExtra("error_code")) return null;
        return new h_2(data.hasExtra("error_code") ? new UiException(data.getIntExtra("error_code", 0)) : null);
    }

    public UiException j() {
        return error;
    }

    /** The sign-in error, with its code. */
    public static class UiException extends Exception {

        private final int code;

        UiException(int code) {
            super("Sign-in failed with code " + code);
            this.code = code;
        }

        public int a() {
            return code;
        }
    }
}
