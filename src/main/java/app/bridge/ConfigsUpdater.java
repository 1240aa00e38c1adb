/*
 * Deferred action that, when invoked, hands a list of accessory action configs to the fragment
 * currently shown by the owner's activity so it can display accessory views. The owner's activity
 * is read at call time, not at construction, so the configs go to whichever fragment is current
 * when the action finally runs.
 */
package app.bridge;

import java.util.List;
import java.util.Objects;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import app.action.AccessoryActionConfig;
import app.bottombar.AppFragmentBase;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ConfigsUpdater extends Lambda implements Function0 {
    public final WebMessageHandler owner;
    public final List<AccessoryActionConfig> configs;

    public ConfigsUpdater(WebMessageHandler owner, List<AccessoryActionConfig> configs) {
        super(0);
        this.owner = owner;
        this.configs = configs;
    }

    @Override // Function0
    public Object invoke() {
        AppActivityBase appActivityBase = this.owner.getActivity();
        List<AccessoryActionConfig> configs = this.configs;
        Objects.requireNonNull(appActivityBase);
        Intrinsics.checkNotNullParameter(configs, "configs");
        AppFragmentBase currentFragment = appActivityBase.currentFragment;
        // With no current fragment the configs are dropped silently.
        if (currentFragment != null) {
            currentFragment.showAccessoryViews(configs);
        }
        return Unit.INSTANCE;
    }
}
