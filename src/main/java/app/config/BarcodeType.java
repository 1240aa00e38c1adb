package app.config;

/**
 * The code types a config may allow; OneQRAppConfig maps each to the scanner's own format.
 */
public enum BarcodeType {
    QR_CODE,
    CODABAR,
    CODE_128,
    CODE_39,
    DATA_MATRIX,
    EAN_13,
    EAN_8,
    ITF,
    MAXICODE,
    PDF_417,
    RSS_14,
    RSS_EXPANDED,
    UPC_A,
    UPC_E,
    UPC_EAN_EXTENSION
}
