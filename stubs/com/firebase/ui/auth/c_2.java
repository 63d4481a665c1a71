package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

/**
 * Stands in for FirebaseUI Auth (AuthUI), a sign-in service that is not rebuilt here. The builder
 * gives an Intent with the action {@link #ACTION_SIGN_IN} carrying its settings as extras; whoever
 * runs the app answers it, and {@link h_2#g(Intent)} reads the answer.
 */
public class c_2 {

    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.SIGN_IN";
    private static final c_2 instance = new c_2();

    public static c_2 e() {
        return instance;
    }

    public Builder b() {
        return new Builder();
    }

    /** Builds the sign-in Intent. */
    public static class Builder {

        private final Intent intent = new Intent(ACTION_SIGN_IN);

        public Builder g(int theme) {
            intent.putExtra("theme", theme);
            return this;
        }

        public Builder f(int logo) {
            intent.putExtra("logo", logo);
            return this;
        }

        public Builder d(boolean smartLockEnabled) {
            intent.putExtra("smart_lock", smartLockEnabled);
            return this;
        }

        public Builder c(List<b_2> providers) {
            String[] ids = new String[providers.size()];
            for (int i = 0; i < ids.length; i++) ids[i] = providers.get(i).providerId;
            intent.putExtra("providers", ids);
            return this;
        }

        public Builder h(String tosUrl, String privacyPolicyUrl) {
            intent.putExtra("tos_url", tosUrl);
            intent.putExtra("privacy_policy_url", privacyPolicyUrl);
            return this;
        }

        public Intent a() {
            return new Intent(intent);
        }
    }

    /** A sign-in provider. */
    public static class b_2 {

        final String providerId;

        b_2(String providerId) {
            this.providerId = providerId;
        }

        /** Builds the phone number provider. */
        public static class d_2 {

            public b_2 b() {
                return new b_2("phone");
            }
        }
    }
}
