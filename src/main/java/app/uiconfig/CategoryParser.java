/*
 * Turns one JSON object from the "categories" array into a UICategory, working as a one-argument
 * function whose receiver is NavigationConfigParser.INSTANCE, which supplies the size, color,
 * decoration and navigation-target helpers. A category is built only when "url" is non-empty. If
 * the url is missing or empty, or any helper throws JSONException, invoke returns null.
 * NavigationConfigParser.parse passes a new instance of this class to its list parser for each
 * categories array.
 */
package app.uiconfig;

import android.util.Size;

import java.util.Objects;

import jp.alverex.android.espwebappbase.data.uiconfig.UICategory;

import navigation.RawNavigationTargetParam;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryParser extends FunctionReferenceImpl implements Function1 {
    @Override
    public final Object invoke(Object o) {
        JSONObject jsonConfig = (JSONObject)o;

        Intrinsics.checkNotNullParameter(jsonConfig, "p0");
        NavigationConfigParser receiver = (NavigationConfigParser)this.receiver;
        Objects.requireNonNull(receiver);

        UICategory category = null;
        try {
            String url = jsonConfig.optString("url");
            // optString gives "" for a missing key, so an absent url and an empty one both become
            // null here, and no category is built.
            if (url.length() == 0) {
                url = null;
            }
            if (url != null) {
                double fontSizeRaw;
                String strImg = jsonConfig.optString("image");
                String strHighlightedImg = jsonConfig.optString("selected-image");
                String strImageSize = jsonConfig.optString("image-size");
                // A missing or malformed "image-size" falls back to Size(-2, -2). A valid value
                // needs exactly two numeric comma-separated parts.
                Size imgSize = receiver.parseSize(strImageSize, new Size(-2, -2));
                fontSizeRaw = jsonConfig.optDouble("title-size", 12.0);
                Integer titleColor = null;
                // Colors are parsed only when their key exists. A value that is not a valid hex
                // string still leaves the color null, because parseColor returns null for it.
                if (jsonConfig.has("title-color")) {
                    String titleColorText = jsonConfig.optString("title-color", "");
                    Intrinsics.checkNotNullExpressionValue(titleColorText, "jsonConfig.optString(\"title-color\", \"\")");
                    titleColor = receiver.parseColor(titleColorText);
                }
                Integer highlightedTextColor = null;
                if (jsonConfig.has("selected-title-color")) {
                    String selectedTitleColor = jsonConfig.optString("selected-title-color", "");
                    Intrinsics.checkNotNullExpressionValue(selectedTitleColor, "jsonConfig.optString(\"selected-title-color\", \"\")");
                    highlightedTextColor = receiver.parseColor(selectedTitleColor);
                }
                int decoration = receiver.parseDecoration(jsonConfig);
                // Categories have no parent target, so every target field the object leaves out
                // stays null.
                RawNavigationTargetParam target = receiver.parseNavigationTarget(jsonConfig, null);
                Intrinsics.checkNotNullExpressionValue(strImg, "image");
                Intrinsics.checkNotNullExpressionValue(strHighlightedImg, "selectedImage");
                category = new UICategory(url, strImg, strHighlightedImg, imgSize, (float)fontSizeRaw, titleColor, highlightedTextColor, decoration, target.toParameter());
            }
        } catch (JSONException ignored) {
        }

        // Null means the entry produced no category: it had no url, or parsing threw a
        // JSONException.
        return category;
    }

    public CategoryParser() {
        super(1, NavigationConfigParser.INSTANCE, NavigationConfigParser.class, "parseCategory",
                "parseCategory(Lorg/json/JSONObject;)Ljp/alverex/android/espwebappbase/data/uiconfig/UICategory;", 0);
    }
}
