/*
 * Maps a barcode format name to a CodeType, ignoring case, and returns null for any name it does
 * not recognize. The shared INSTANCE can be passed wherever a one-argument function from String to
 * CodeType is expected.
 */
package app.scan;

import java.util.Locale;

import codetype.CodeType;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BarcodeFormatParser extends Lambda<CodeType> implements Function1<String, CodeType> {
    public static final BarcodeFormatParser INSTANCE = new BarcodeFormatParser();

    public BarcodeFormatParser() {
        super(1);
    }

    @Override
    public final CodeType invoke(String it) {
        CodeType barcodeFormat;
        Intrinsics.checkNotNullParameter(it, "it");
        Locale locale = Locale.ROOT;
        Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        // Lowercasing with Locale.ROOT keeps matching independent of the device language, so "QR",
        // "Qr" and "qr" all give QR_CODE.
        String toLowerCase = it.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(toLowerCase, "this as java.lang.String).toLowerCase(locale)");
        switch (toLowerCase) {
            case "code128":
                barcodeFormat = CodeType.CODE_128;
                break;
            case "code39":
                barcodeFormat = CodeType.CODE_39;
                break;
            case "ean13":
                barcodeFormat = CodeType.EAN_13;
                break;
            case "ean8":
                barcodeFormat = CodeType.EAN_8;
                break;
            case "qr":
                barcodeFormat = CodeType.QR_CODE;
                break;
            // Unrecognized names, such as "upca" or an empty string, yield null rather than an
            // exception, so callers must handle a null format.
            default:
                barcodeFormat = null;
                break;
        }
        return barcodeFormat;
    }
}
