/*
 * Resolves a navigation instruction into the fragment to show, paired with a string.
 */
package app.uiconfig;

import app.bottombar.AppFragmentBase;

import kotlin.Pair;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;

public interface NavigationProvider {
    Pair<AppFragmentBase, String> provide(NavigationInstruction navigationInstruction);
}
