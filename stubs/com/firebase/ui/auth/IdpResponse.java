package com.firebase.ui.auth;

import android.content.Intent;

/**
 * Stands in for FirebaseUI Auth's sign-in response. The result Intent of the sign-in screen
 * carries it: "provider" (String) the provider used, "error_code" (int) when sign-in failed (see
 * {@link ErrorCodes}). An Intent with neither holds no response.
 */
public class IdpResponse {

    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra("provider") && !data.hasExtra("error_code")) return null;
        return new IdpResponse(data.hasExtra("error_code") ? new FirebaseUiException(data.getIntExtra("error_code", 0)) : null);
    }

    public FirebaseUiException getError() {
        return error;
    }
}
