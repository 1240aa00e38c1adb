/*
 * Base for GraphQL request bodies: buildJson assembles the shared envelope of client SDK metadata
 * and validation options, then passes the root and variables objects to the subclass through
 * putVariableFields before attaching the variables. The five base fields are written to and read
 * from a Parcel in one fixed order. Subclasses also supply resource and type names.
 */
package app.payment2;

import android.content.Context;
import android.os.Parcel;

import com.braintreepayments.api.models.Authorization;
import com.braintreepayments.api.models.ClientToken;
import com.braintreepayments.api.models.TokenizationKey;

import errors.RequestBuildException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GraphQLRequest<T> {
    public String integration = "custom";
    public String source = "form";
    public boolean validate;
    public boolean shouldValidate;
    public String sessionId;

    public abstract void putInputFields(JSONObject jSONObject, JSONObject jSONObject2) throws JSONException;

    public abstract void putVariableFields(JSONObject jSONObject, JSONObject jSONObject2) throws JSONException, RequestBuildException;

    public abstract String getResourceName();

    public abstract String getTypeName();

    /**
     * Produces a root of clientSdkMetadata plus variables.input.options as a string; a
     * JSONException in the outer block is swallowed and whatever the root holds at that point is
     * returned.
     */
    public final String buildJson(Context context, Authorization authorization) throws RequestBuildException {
        Authorization authorization2 = authorization;
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        JSONObject jSONObject3 = new JSONObject();
        try {
            JSONObject jSONObject4 = new JSONObject();
            String str = "platform";
            String str2 = "android";
            // Each metadata put has its own catch, so one failing key does not stop the remaining
            // keys.
            try {
                jSONObject4.put(str, str2);
            } catch (JSONException unused) {
            }
            str = "sessionId";
            String str3 = this.sessionId;
            try {
                jSONObject4.put(str, str3);
            } catch (JSONException unused2) {
            }
            str = "source";
            String str4 = this.source;
            try {
                jSONObject4.put(str, str4);
            } catch (JSONException unused3) {
            }
            str = "integration";
            String str5 = this.integration;
            try {
                jSONObject4.put(str, str5);
            } catch (JSONException unused4) {
            }
            str = "clientSdkMetadata";
            jSONObject.put(str, jSONObject4);
            JSONObject jSONObject5 = new JSONObject();
            // An explicit choice wins; otherwise client tokens validate and tokenization keys do
            // not, and any other authorization, or null, leaves validate out. Example:
            // shouldValidate false with a ClientToken gives "validate": true.
            if (this.shouldValidate) {
                jSONObject5.put("validate", this.validate);
            } else if (authorization2 instanceof ClientToken) {
                jSONObject5.put("validate", true);
            } else if (authorization2 instanceof TokenizationKey) {
                jSONObject5.put("validate", false);
            }
            str = "options";
            jSONObject2.put(str, jSONObject5);
            str2 = "input";
            jSONObject3.put(str2, jSONObject2);
            // Runs before variables is attached to the root, so the subclass can add to either
            // object; a RequestBuildException from it reaches the caller.
            putVariableFields(jSONObject, jSONObject3);
            str = "variables";
            jSONObject.put(str, jSONObject3);
        } catch (JSONException unused5) {
        }
        return jSONObject.toString();
    }

    /**
     * Writes five values; the Parcel constructor reads them back in exactly this order, so both
     * must change together.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.integration);
        parcel.writeString(this.source);
        parcel.writeByte(this.validate ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.shouldValidate ? (byte) 1 : (byte) 0);
        parcel.writeString(this.sessionId);
    }

    public GraphQLRequest() {
    }

    public GraphQLRequest(Parcel parcel) {
        this.integration = parcel.readString();
        this.source = parcel.readString();
        boolean z = true;
        // Any positive byte counts as true, matching the 1 or 0 written by writeToParcel.
        this.validate = parcel.readByte() > 0;
        if (parcel.readByte() <= 0) {
            z = false;
        }
        this.shouldValidate = z;
        this.sessionId = parcel.readString();
    }
}
