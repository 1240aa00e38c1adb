package app.scan;

import java.util.Locale;

import lg.BarcodeFormat;
import p6.Intrinsics;
import qi.Function1;
import ri.LambdaBase;

/**
 * Parses a format name case-insensitively; "QR", "Qr" and "qr" all give QR_CODE.
 */
public final class BarcodeFormatParser extends LambdaBase implements Function1<String, BarcodeFormat> {
    public static final BarcodeFormatParser INSTANCE = new BarcodeFormatParser();

    public BarcodeFormatParser() {
        super(1);
    }

    @Override
    public final BarcodeFormat invoke(String it) {
        BarcodeFormat barcodeFormat;
        Intrinsics.checkNotNullParameter(it, "it");
        // Locale.ROOT keeps lowercasing independent of the device locale, so matching behaves the
        // same everywhere.
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        String toLowerCase = it.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(toLowerCase, "this as java.lang.String).toLowerCase(locale)");
        switch (toLowerCase) {
            case "code128":
                barcodeFormat = BarcodeFormat.CODE_128;
                break;
            case "code39":
                barcodeFormat = BarcodeFormat.CODE_39;
                break;
            case "ean13":
                barcodeFormat = BarcodeFormat.EAN_13;
                break;
            case "ean8":
                barcodeFormat = BarcodeFormat.EAN_8;
                break;
            case "qr":
                barcodeFormat = BarcodeFormat.QR_CODE;
                break;
            default:
                // Unrecognised names give null rather than throwing, so callers must handle a
                // missing format.
                barcodeFormat = null;
                break;
        }
        return barcodeFormat;
    }
}
