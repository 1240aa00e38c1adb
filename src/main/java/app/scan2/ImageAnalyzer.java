package app.scan2;

import androidx.camera.core.ImageAnalysis;

/** A frame analyzer of the scanner view that can be paused and closed. */
public interface ImageAnalyzer extends ImageAnalysis.Analyzer {
    void setEnabled(boolean enabled);

    /**
     * Unlike setEnabled(false), this ends the analyzer.
     */
    void close();
}
