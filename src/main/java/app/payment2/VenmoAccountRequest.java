/*
 * GraphQL request carrying a Venmo account nonce: putInputFields nests the nonce under a
 * venmoAccount object, while putVariableFields adds nothing, so buildJson output holds only the
 * base envelope built by GraphQLRequest.
 */
package app.payment2;

import org.json.JSONException;
import org.json.JSONObject;

public final class VenmoAccountRequest extends GraphQLRequest<VenmoAccountRequest> {
    public String nonce;

    @Override
    public final void putInputFields(JSONObject jSONObject, JSONObject jSONObject2) throws JSONException {
        // A null nonce removes the key rather than storing null, since JSONObject.put drops null
        // values.
        jSONObject2.put("nonce", this.nonce);
        jSONObject.put("venmoAccount", jSONObject2);
    }

    @Override
    public final void putVariableFields(JSONObject jSONObject, JSONObject jSONObject2) {
    }

    @Override
    public final String getResourceName() {
        return "venmo_accounts";
    }

    @Override
    public final String getTypeName() {
        return "VenmoAccount";
    }
}
