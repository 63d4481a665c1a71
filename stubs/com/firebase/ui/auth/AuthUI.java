package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

/**
 * Stands in for FirebaseUI Auth, a sign-in service that is not rebuilt here. The builder
 * gives an Intent with the action {@link #ACTION_SIGN_IN} carrying its settings as extras; whoever
 * runs the app answers it, and {@link IdpResponse#fromResultIntent(Intent)} reads the answer.
 */
public class AuthUI {

    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Builds the sign-in Intent. */
    public static class SignInIntentBuilder {

        private final Intent intent = new Intent(ACTION_SIGN_IN);

        public SignInIntentBuilder setTheme(int theme) {
            intent.putExtra("theme", theme);
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            intent.putExtra("logo", logo);
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean smartLockEnabled) {
            intent.putExtra("smart_lock", smartLockEnabled);
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            String[] ids = new String[providers.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = providers.get(i).providerId;
            intent.putExtra("providers", ids);
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            intent.putExtra("tos_url", tosUrl);
            intent.putExtra("privacy_policy_url", privacyPolicyUrl);
            return this;
        }

        /**
         * FirebaseUI's real builder returns an Intent that opens its own sign-in screen. This one
         * carries only an action and extras, so whoever runs the app must answer it.
         */
        public Intent build() {
            return new Intent(intent);
        }
    }

    /** A sign-in provider. */
    public static class IdpConfig {

        final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        /** Builds the phone number provider. */
        public static class PhoneBuilder {

            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }
    }
}
