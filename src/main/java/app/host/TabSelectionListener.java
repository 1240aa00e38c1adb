package app.host;

/** A screen with tabs that can be told to show the tab at an index. */
public interface TabSelectionListener {
    /**
     * Index range checks are left to implementers.
     */
    void onTabSelected(int index);
}
