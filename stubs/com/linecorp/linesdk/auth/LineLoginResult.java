// Stand-in for the LINE SDK's LineLoginResult (LINE Login, a sign-in SDK): the outcome the login screen returns in
// its result intent's "authentication_result" extra.
package com.linecorp.linesdk.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * Holds only the response code, user id, token and error text; the SDK's result also carries the
 * ID token, nonce and friendship status, and this stub's getters build new profile and credential
 * objects from these strings on each call.
 */
public final class LineLoginResult implements Parcelable {
    private final LineApiResponseCode responseCode;
    private final String userId;
    private final String token;
    private final String error;

    /** Stand-in only: a result as the login screen gives it (userId and token for SUCCESS, error otherwise). */
    public LineLoginResult(LineApiResponseCode responseCode, String userId, String token, String error) {
        this.responseCode = responseCode;
        this.userId = userId;
        this.token = token;
        this.error = error;
    }

    public static LineLoginResult internalError(String message) {
        return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, message);
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineCredential getLineCredential() {
        return token == null ? null : new LineCredential(new LineAccessToken(token));
    }

    public LineProfile getLineProfile() {
        return userId == null ? null : new LineProfile(userId);
    }

    public LineApiError getErrorData() {
        return new LineApiError(error);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(responseCode.name());
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(error);
    }

    public static final Creator<LineLoginResult> CREATOR = new Creator<LineLoginResult>() {
        @Override
        public LineLoginResult createFromParcel(Parcel in) {
            return new LineLoginResult(LineApiResponseCode.valueOf(in.readString()), in.readString(), in.readString(), in.readString());
        }

        @Override
        public LineLoginResult[] newArray(int size) {
            return new LineLoginResult[size];
        }
    };
}
