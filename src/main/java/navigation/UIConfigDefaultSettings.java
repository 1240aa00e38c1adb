package navigation;

import checks.NullChecks;

import mixing.HashCombiner;

import defaults.ConstructorMarker;

/**
 * Home, login and share URLs; none of them may be null.
 */
public final class UIConfigDefaultSettings {
    public final String homeUrl;

    public final String loginUrl;

    public final String shareFrom;

    public UIConfigDefaultSettings(String homeUrl, String loginUrl, String shareFrom) {
        NullChecks.checkNotNullParameter(homeUrl, "homeUrl");
        NullChecks.checkNotNullParameter(loginUrl, "loginUrl");
        NullChecks.checkNotNullParameter(shareFrom, "shareFrom");
        this.homeUrl = homeUrl;
        this.loginUrl = loginUrl;
        this.shareFrom = shareFrom;
    }

    /**
     * All three values default to an empty string.
     */
    public UIConfigDefaultSettings() {
        this("", "", "");
    }

    // Every argument takes its default; the given values are ignored.
    public UIConfigDefaultSettings(String homeUrl, String loginUrl, String shareFrom, int mask, ConstructorMarker marker) {
        this("", "", "");
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("UIConfigDefaultSettings(homeUrl=");
        sb.append(this.homeUrl);
        sb.append(", loginUrl=");
        sb.append(this.loginUrl);
        sb.append(", shareFrom=");
        sb.append(this.shareFrom);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UIConfigDefaultSettings)) {
            return false;
        }
        UIConfigDefaultSettings uIConfigDefaultSettings = (UIConfigDefaultSettings) other;
        if (!NullChecks.areEqual(this.homeUrl, uIConfigDefaultSettings.homeUrl)) {
            return false;
        }
        if (!NullChecks.areEqual(this.loginUrl, uIConfigDefaultSettings.loginUrl)) {
            return false;
        }
        if (!NullChecks.areEqual(this.shareFrom, uIConfigDefaultSettings.shareFrom)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.shareFrom.hashCode() + HashCombiner.combineString(this.loginUrl, this.homeUrl.hashCode() * 31, 31);
    }
}
