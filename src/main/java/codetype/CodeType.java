package codetype;

/**
 * The code types of the camera scanner, in ZXing's order; the analyzers and CameraScannerView switch on them.
 */
public enum CodeType {
    /**
     * Reordering changes the ordinals. Keep ZXing's order and add new types at the end.
     */
    QR_CODE, CODABAR, CODE_128, CODE_39, DATA_MATRIX, EAN_13, EAN_8, ITF, MAXICODE, PDF_417, RSS_14, RSS_EXPANDED,
    UPC_A, UPC_E, UPC_EAN_EXTENSION
}
