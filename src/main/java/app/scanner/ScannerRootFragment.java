package app.scanner;

import app.bottombar.BottomBarFragment;
import events.EventSender;

/**
 * The bottom-tab root of the launcher activity: OneQRCoreActivity's tab factory gives its "/scanner" tab the camera
 * scanner; the other tabs are the configured pages.
 */
public class ScannerRootFragment extends BottomBarFragment {
    /** The sender of the tab on show, null while the root has no tabs. */
    public final EventSender currentSender() {
        // Checked first, so currentEventSender is only asked while there is a tab.
        return tabFragments.isEmpty() ? null : currentEventSender();
    }
}
