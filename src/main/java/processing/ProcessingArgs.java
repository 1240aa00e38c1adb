package processing;

/** The scanner that hands content to a ScannedContentProcessor (CameraScannerView). */
public interface ProcessingArgs {
}
