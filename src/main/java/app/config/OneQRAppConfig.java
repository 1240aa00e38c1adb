package app.config;

import hashing.HashCombiner;

import text.StringBuilderExt;

import helpers.HashUtils;

import gi.h_2;

import lg.a_2;

import java.util.ArrayList;
import java.util.List;

import qi.l_2;

/**
 * Top-level app settings; barcodeFormats is derived from scannableCodeType once at construction.
 */
public final class OneQRAppConfig {
    public final String baseUrl;
    public final String appId;
    public final String webAppBaseScheme;
    public final String userAgentClientName;
    public final List<BarcodeType> scannableCodeType;
    public final boolean shouldKeepScanResult;
    public final l_2<String, String> routableResultComposer;
    public final String lineChannelId;
    /**
     * Fixed to an empty string and not a constructor parameter, so it is equal across all
     * instances yet still part of equals, hashCode and toString.
     */
    public final String googleApiKey = "";
    public final String dalnenorKey;
    public final boolean isGooglePayInTest;
    public final ArrayList barcodeFormats;

    public OneQRAppConfig(String baseUrl, String appId, String webAppBaseScheme, String userAgentClientName, List scannableCodeType, boolean shouldKeepScanResult, l_2 routableResultComposer, String lineChannelId, String dalnenorKey, boolean isGooglePayInTest) {
        p6.b_2.p(routableResultComposer, "routableResultComposer");
        this.baseUrl = baseUrl;
        this.appId = appId;
        this.webAppBaseScheme = webAppBaseScheme;
        this.userAgentClientName = userAgentClientName;
        this.scannableCodeType = scannableCodeType;
        this.shouldKeepScanResult = shouldKeepScanResult;
        this.routableResultComposer = routableResultComposer;
        this.lineChannelId = lineChannelId;
        this.dalnenorKey = dalnenorKey;
        this.isGooglePayInTest = isGooglePayInTest;
        // Initial capacity is taken from the size of the input list, so the derived list matches
        // it one to one.
        ArrayList arrayList = new ArrayList(hi.o_2.F(scannableCodeType, 10));
        // Map each configured code type to the scanner's own format constant.
        for (Object barcodeType : scannableCodeType) {
            a_2 format;
            // The cases follow BarcodeType declaration order, 0 for QR_CODE through 14 for
            // UPC_EAN_EXTENSION; adding or reordering constants requires editing this switch,
            // otherwise the default branch throws.
            switch (((BarcodeType) barcodeType).ordinal()) {
                case 0:
                    format = a_2.QR_CODE;
                    break;
                case 1:
                    format = a_2.CODABAR;
                    break;
                case 2:
                    format = a_2.CODE_128;
                    break;
                case 3:
                    format = a_2.CODE_39;
                    break;
                case 4:
                    format = a_2.DATA_MATRIX;
                    break;
                case 5:
                    format = a_2.EAN_13;
                    break;
                case 6:
                    format = a_2.EAN_8;
                    break;
                case 7:
                    format = a_2.ITF;
                    break;
                case 8:
                    format = a_2.MAXICODE;
                    break;
                case 9:
                    format = a_2.PDF_417;
                    break;
                case 10:
                    format = a_2.RSS_14;
                    break;
                case 11:
                    format = a_2.RSS_EXPANDED;
                    break;
                case 12:
                    format = a_2.UPC_A;
                    break;
                case 13:
                    format = a_2.UPC_E;
                    break;
                case 14:
                    format = a_2.UPC_EAN_EXTENSION;
                    break;
                default:
                    throw new h_2();
            }
            // Output order matches input order, and duplicates are kept.
            arrayList.add(format);
        }
        // barcodeFormats is left out of equals and hashCode because it follows entirely from
        // scannableCodeType.
        this.barcodeFormats = arrayList;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OneQRAppConfig)) {
            return false;
        }
        OneQRAppConfig oneQRAppConfig = (OneQRAppConfig) obj;
        // Every field except barcodeFormats is compared.
        if (p6.b_2.k(this.baseUrl, oneQRAppConfig.baseUrl) && p6.b_2.k(this.appId, oneQRAppConfig.appId) && p6.b_2.k(this.webAppBaseScheme, oneQRAppConfig.webAppBaseScheme) && p6.b_2.k(this.userAgentClientName, oneQRAppConfig.userAgentClientName) && p6.b_2.k(this.scannableCodeType, oneQRAppConfig.scannableCodeType) && this.shouldKeepScanResult == oneQRAppConfig.shouldKeepScanResult && p6.b_2.k(this.routableResultComposer, oneQRAppConfig.routableResultComposer) && p6.b_2.k(this.lineChannelId, oneQRAppConfig.lineChannelId) && p6.b_2.k(this.googleApiKey, oneQRAppConfig.googleApiKey) && p6.b_2.k(this.dalnenorKey, oneQRAppConfig.dalnenorKey) && this.isGooglePayInTest == oneQRAppConfig.isGooglePayInTest) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Four strings are folded in with 31 at each step, starting from baseUrl; baseUrl must be
        // non-null.
        int stringsHash = HashCombiner.combine(this.userAgentClientName, HashCombiner.combine(this.webAppBaseScheme, HashCombiner.combine(this.appId, this.baseUrl.hashCode() * 31, 31), 31), 31);
        int listHash = HashUtils.combineList(this.scannableCodeType, stringsHash, 31);
        int keepScanResult = this.shouldKeepScanResult ? 1 : 0;
        // The composer hash is added before the remaining strings are folded in, so every field
        // takes part in a fixed order.
        int restHash = HashCombiner.combine(this.dalnenorKey, HashCombiner.combine(this.googleApiKey, HashCombiner.combine(this.lineChannelId, (this.routableResultComposer.hashCode() + ((listHash + keepScanResult) * 31)) * 31, 31), 31), 31);
        int googlePayInTest = this.isGooglePayInTest ? 1 : 0;
        return restHash + googlePayInTest;
    }

    public final String toString() {
        StringBuilder sb = android.support.v4.media.b_2.b("OneQRAppConfig(baseUrl=");
        sb.append(this.baseUrl);
        sb.append(", appId=");
        sb.append(this.appId);
        sb.append(", webAppBaseScheme=");
        sb.append(this.webAppBaseScheme);
        sb.append(", userAgentClientName=");
        sb.append(this.userAgentClientName);
        sb.append(", scannableCodeType=");
        sb.append(this.scannableCodeType);
        sb.append(", shouldKeepScanResult=");
        sb.append(this.shouldKeepScanResult);
        sb.append(", routableResultComposer=");
        sb.append(this.routableResultComposer);
        sb.append(", lineChannelId=");
        sb.append(this.lineChannelId);
        sb.append(", googleApiKey=");
        sb.append(this.googleApiKey);
        sb.append(", dalnenorKey=");
        sb.append(this.dalnenorKey);
        sb.append(", isGooglePayInTest=");
        return StringBuilderExt.appendBooleanAndClose(sb, this.isGooglePayInTest, ')');
    }
}
