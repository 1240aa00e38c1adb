/*
 * Turns one element of the "rules" array into a RawNavigationRule, working as a one-argument
 * function whose receiver is NavigationConfigParser.INSTANCE. The rule's own target is parsed
 * first. Each privilege is then parsed with that target as parent so unset fields are inherited,
 * and finally the merge strategy is read. Entries without a "path", or whose parsing throws
 * JSONException, yield null.
 */
package app.uiconfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationTargetParameter;

import navigation.NavigationPrivilege;
import navigation.RawNavigationRule;
import navigation.RawNavigationTargetParam;

import org.json.JSONArray;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class RawRuleParser extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object o) {
        JSONObject jsonObject = (JSONObject)o;

        Intrinsics.checkNotNullParameter(jsonObject, "p0");
        NavigationConfigParser receiver = (NavigationConfigParser)this.receiver;
        Objects.requireNonNull(receiver);
        RawNavigationRule rawRule = null;
        try {
            String path = jsonObject.optString("path");
            boolean isEmpty = path.length() == 0;
            if (!isEmpty) {
                // The rule's own target has no parent, so fields it omits stay null.
                RawNavigationTargetParam raw = receiver.parseNavigationTarget(jsonObject, null);
                JSONArray privilegesArr = jsonObject.optJSONArray("privileges");
                List privileges;
                if (privilegesArr == null) {
                    privileges = null;
                } else {
                    // The converted target becomes the parent of every privilege in this rule, so
                    // a preferred target only needs to state what differs.
                    NavigationTargetParameter target = raw.toParameter();
                    ArrayList list = new ArrayList<>();
                    privileges = list;
                    Iterator iterator = RangesKt.until(0, privilegesArr.length()).iterator();
                    while (iterator.hasNext()) {
                        // Non-object elements and privileges that parseRule rejects are skipped,
                        // so the list can be shorter than the array.
                        JSONObject privilegeJSON = privilegesArr.optJSONObject(((IntIterator) iterator).nextInt());
                        NavigationPrivilege privilege;
                        if (privilegeJSON == null) {
                            privilege = null;
                        } else {
                            privilege = NavigationConfigParser.INSTANCE.parseRule(privilegeJSON, target);
                        }
                        if (privilege == null) {
                            continue;
                        }
                        list.add(privilege);
                    }
                }

                // A missing "privileges" array gives an empty list rather than null.
                if (privileges == null) {
                    privileges = CollectionsKt.emptyList();
                }
                String strategyRaw = jsonObject.optString("merge-strategy", "");
                Intrinsics.checkNotNullExpressionValue(strategyRaw, "");
                // Strategy 1 is the default. Only "replace" or "override", in any letter case,
                // select 2, and any other text stays 1.
                int strategy = 1;
                if (strategyRaw.length() > 0) {
                    Locale locale = Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                    String strategyRawLowercase = strategyRaw.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(strategyRawLowercase, "this as java.lang.String).toLowerCase(locale)");
                    if (Intrinsics.areEqual(strategyRawLowercase, "replace") || Intrinsics.areEqual(strategyRawLowercase, "override")) {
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
        super(1, NavigationConfigParser.INSTANCE, NavigationConfigParser.class, "parseRawRule",
                "parseRawRule(Lorg/json/JSONObject;)Ljp/alverex/android/espwebappbase/data/uiconfig/RawNavigationRule;", 0);
    }
}
