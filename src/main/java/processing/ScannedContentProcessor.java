package processing;

import android.content.Context;

/** Gets each scanned text from the scanner view and tells it how to go on. */
public interface ScannedContentProcessor {
    /**
     * This is called for each scanned text. The returned result decides whether the scanner keeps
     * going.
     */
    ProcessingResult process(String content, Context context, ProcessingArgs args);
}
