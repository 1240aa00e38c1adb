package app.uiconfig;

import ea.uo0;

import hi.t_2;
import hi.z_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;

import navigation.NavigationPrivilege;
import navigation.RawNavigationRule;
import navigation.RawNavigationTargetParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one entry of the "rules" array; an entry without "path" or with a JSON error becomes
 * null.
 */
public final class RawRuleParser extends ri.i_2 implements qi.l_2 {
    @Override
    public final Object invoke(Object o) {
        JSONObject jsonObject = (JSONObject)o;

        p6.b_2.p(jsonObject, "p0");
        NavigationConfigParser receiver = (NavigationConfigParser)this.receiver;
        Objects.requireNonNull(receiver);
        RawNavigationRule rawRule = null;
        try {
            String path = jsonObject.optString("path");
            boolean isEmpty = path.length() == 0;
            if (!isEmpty) {
                // The rule's own target is parsed without a parent; it then becomes the parent for
                // its privileges.
                RawNavigationTargetParam raw = receiver.parseNavigationTarget(jsonObject, null);
                JSONArray privilegesArr = jsonObject.optJSONArray("privileges");
                List privileges;
                if (privilegesArr == null) {
                    privileges = null;
                } else {
                    NavigationTargetParameter target = raw.toParameter();
                    ArrayList list = new ArrayList<>();
                    privileges = list;
                    Iterator iterator = uo0.D(0, privilegesArr.length()).iterator();
                    while (((xi.h_2) iterator).c) {
                        JSONObject privilegeJSON = privilegesArr.optJSONObject(((z_2) iterator).a());
                        NavigationPrivilege privilege;
                        if (privilegeJSON == null) {
                            privilege = null;
                        } else {
                            // Invalid privileges are skipped so the remaining ones still apply.
                            privilege = NavigationConfigParser.INSTANCE.parseRule(privilegeJSON, target);
                        }
                        if (privilege == null) {
                            continue;
                        }
                        list.add(privilege);
                    }
                }

                if (privileges == null) {
                    privileges = t_2.a;
                }
                String strategyRaw = jsonObject.optString("merge-strategy", "");
                p6.b_2.o(strategyRaw, "");
                // Strategy defaults to 1; only "replace" or "override", in any case, select 2.
                int strategy = 1;
                if (strategyRaw.length() > 0) {
                    Locale locale = Locale.getDefault();
                    p6.b_2.o(locale, "getDefault()");
                    String strategyRawLowercase = strategyRaw.toLowerCase(locale);
                    p6.b_2.o(strategyRawLowercase, "this as java.lang.String).toLowerCase(locale)");
                    if (p6.b_2.k(strategyRawLowercase, "replace") || p6.b_2.k(strategyRawLowercase, "override")) {
                        strategy = 2;
                    }
                }

                rawRule = new RawNavigationRule(path, privileges, raw, strategy);
            }
        } catch (JSONException ignored) {
        }

        return rawRule;
    }

    public RawRuleParser() {
        // Binds to NavigationConfigParser.INSTANCE, which invoke reads back as its receiver.
        super(1, NavigationConfigParser.INSTANCE, NavigationConfigParser.class, "parseRawRule",
                "parseRawRule(Lorg/json/JSONObject;)Ljp/alverex/android/espwebappbase/data/uiconfig/RawNavigationRule;", 0);
    }
}
