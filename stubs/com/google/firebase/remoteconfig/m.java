package com.google.firebase.remoteconfig;

/**
 * Stands in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings) and its builder.
 */
public class m {

    private final long minimumFetchIntervalSeconds;

    m(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class b_2 {

        private long minimumFetchIntervalSeconds = 43200;

        public b_2 e(long seconds) {
            // Firebase's builder throws on negative values; this one keeps them.
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public m d() {
            return new m(minimumFetchIntervalSeconds);
        }
    }
}
