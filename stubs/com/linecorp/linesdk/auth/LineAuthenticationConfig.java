// Stand-in for the LINE SDK's LineAuthenticationConfig (LINE Login, a sign-in SDK): the program's LINE channel.
package com.linecorp.linesdk.auth;

import android.content.Context;

public final class LineAuthenticationConfig {
    final String channelId;

    private LineAuthenticationConfig(String channelId) {
        this.channelId = channelId;
    }

    public static final class Builder {
        private final String channelId;

        public Builder(String channelId, Context context) {
            this.channelId = channelId;
        }

        public LineAuthenticationConfig build() {
            return new LineAuthenticationConfig(channelId);
        }
    }
}
