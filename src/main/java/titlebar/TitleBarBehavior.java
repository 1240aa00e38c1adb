package titlebar;

/** A page's own top bar (not a Toolbar) that shows the page title. */
public interface TitleBarBehavior {
    /**
     * Implementations show the given title in the page's own bar, not an action bar.
     */
    void updateTitle(String title);
}
