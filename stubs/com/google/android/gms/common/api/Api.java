package com.google.android.gms.common.api;

/**
 * Stand-in for play-services-base's Api (play-services-base is not in the build): the key a
 * GoogleApiClient.Builder is given.
 */
public final class Api<O extends Api.ApiOptions> {

    public interface ApiOptions {

        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }
}
