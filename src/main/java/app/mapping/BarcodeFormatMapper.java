package app.mapping;

import com.google.zxing.BarcodeFormat;

import codetype.CodeType;

public final class BarcodeFormatMapper {
    private BarcodeFormatMapper() {
    }

    /** The scanner's code type of a ZXing format by name; null for the ZXing formats it has none of (AZTEC, CODE_93). */
    public static CodeType toCodeType(BarcodeFormat format) {
        for (CodeType type : CodeType.values()) {
            // The match is by constant name, so a CodeType whose name differs from the ZXing
            // constant's maps to null.
            if (type.name().equals(format.name())) {
                return type;
            }
        }
        return null;
    }
}
