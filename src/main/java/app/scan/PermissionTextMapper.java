/*
 * Converts raw Android permission names into localized labels from app resources, as used when
 * PaymentFailureDialog lists missing permissions. READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE
 * share one storage label, and READ_PHONE_STATE gets the phone label.
 */
package app.scan;

import android.content.res.Resources;

import resource.AppResources;
import io.oneqr.android.app.smartcooler.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Maps an Android permission name to a readable label; unknown permissions are returned unchanged.
 */
public final class PermissionTextMapper extends Lambda<String> implements Function1<String, String> {
    public static final PermissionTextMapper INSTANCE = new PermissionTextMapper();

    public PermissionTextMapper() {
        super(1);
    }

    @Override
    public final String invoke(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // id is set only on matched branches, so the initial 0 is never used to look up a string.
        int id = 0;
        // Each hash comparison picks a candidate name and equals then confirms it. A different
        // string whose hash collides still falls through to returning the input.
        int hashCode = it.hashCode();
        if (hashCode != -5573545) {
            if (hashCode != 1365911975) {
                if (hashCode == -406040016 && it.equals("android.permission.READ_EXTERNAL_STORAGE")) {
                    id = R.string.permission_storage;
                    // Every matched branch needs AppResources.resources initialized and throws
                    // IllegalStateException otherwise. An unmatched name never touches resources,
                    // so it is returned even before initialization.
                    Resources resources = AppResources.resources;
                    if (resources == null) {
                        throw new IllegalStateException("Not inited yet.");
                    }
                    String string = resources.getString(id);
                    Intrinsics.checkNotNullExpressionValue(string, "resources!!.getString(id)");
                    return string;
                }
            } else if (it.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                id = R.string.permission_storage;
                Resources resources = AppResources.resources;
                if (resources == null) {
                    throw new IllegalStateException("Not inited yet.");
                }
                String string = resources.getString(id);
                Intrinsics.checkNotNullExpressionValue(string, "resources!!.getString(id)");
                return string;
            }
        } else if (it.equals("android.permission.READ_PHONE_STATE")) {
            id = R.string.permission_phone;
            Resources resources = AppResources.resources;
            if (resources == null) {
                throw new IllegalStateException("Not inited yet.");
            }
            String string = resources.getString(id);
            Intrinsics.checkNotNullExpressionValue(string, "resources!!.getString(id)");
            return string;
        }
        return it;
    }
}
