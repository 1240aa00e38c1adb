package webclient;

/** A page that failed to load: the WebViewClient error code, its description and the URL. */
public final class WebError {
    /**
     * One of WebViewClient's ERROR_ codes, as the failed request reported it.
     */
    public final int code;
    public final String description;
    public final String url;

    public WebError(int code, String description, String url) {
        this.code = code;
        this.description = description;
        this.url = url;
    }

    @Override
    public String toString() {
        // A null description or url prints as the word null.
        return "WebError(code=" + code + ", description=" + description + ", url=" + url + ')';
    }
}
