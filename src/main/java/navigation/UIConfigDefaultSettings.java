/*
 * Holds three string settings: homeUrl, loginUrl and shareFrom, each required non-null by the
 * constructor. The no-argument constructor sets all three to empty strings, and UIConfig's
 * no-argument constructor uses it. equals compares the strings in the order homeUrl, loginUrl,
 * shareFrom.
 */
package navigation;

import kotlin.jvm.internal.Intrinsics;

public final class UIConfigDefaultSettings {
    public final String homeUrl;

    public final String loginUrl;

    public final String shareFrom;

    public UIConfigDefaultSettings(String homeUrl, String loginUrl, String shareFrom) {
        Intrinsics.checkNotNullParameter(homeUrl, "homeUrl");
        Intrinsics.checkNotNullParameter(loginUrl, "loginUrl");
        Intrinsics.checkNotNullParameter(shareFrom, "shareFrom");
        this.homeUrl = homeUrl;
        this.loginUrl = loginUrl;
        this.shareFrom = shareFrom;
    }

    public UIConfigDefaultSettings() {
        // Goes through the checked constructor, so even the empty defaults pass the same null
        // checks.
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
        if (!Intrinsics.areEqual(this.homeUrl, uIConfigDefaultSettings.homeUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loginUrl, uIConfigDefaultSettings.loginUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.shareFrom, uIConfigDefaultSettings.shareFrom)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds as (homeUrl*31 + loginUrl)*31 + shareFrom, in the order equals uses. Because
        // position matters, swapping two values generally changes the hash; the null checks
        // guarantee that none of the three dereferences fails.
        return this.shareFrom.hashCode() + (this.homeUrl.hashCode() * 31 + this.loginUrl.hashCode()) * 31;
    }
}
