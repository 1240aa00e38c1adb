package app.uiconfig

import jp.alverex.android.espwebui.EleWebViewContainer

/** Web page containers of non-disposable pages, one per URL, kept while the program runs. */
object WebViewContainerPool {
    /**
     * This is a plain HashMap with no synchronization, and nothing here removes an entry.
     */
    @JvmField
    val containers = HashMap<String, EleWebViewContainer>()

    /** The container kept for the URL, or a new one from the factory, kept from now on. */
    fun retrieveWebContainer(url: String, factory: () -> EleWebViewContainer): EleWebViewContainer =
        containers.getOrPut(url, factory)
}
