package app.uiconfig;

import app.bottombar.AppFragmentBase;

import base.Pair;

import jp.alverex.android.espwebappbase.data.uiconfig.NavigationInstruction;

/**
 * Maps a navigation instruction to a fragment paired with a string.
 */
public interface NavigationProvider {
    Pair<AppFragmentBase, String> mapInstruction(NavigationInstruction navigationInstruction);
}
