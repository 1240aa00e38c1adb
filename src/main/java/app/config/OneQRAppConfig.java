/*
 * Holds the app's startup settings: base URL, app id, web scheme, user-agent name, the allowed
 * code types, a keep-scan-result flag, a String-to-String result composer, and several keys and
 * flags. The constructor also turns the allowed BarcodeType list into a parallel list of scanner
 * CodeType values, one per entry and in the same order, and stores it in barcodeFormats. Equality,
 * hashing and printing use every field except barcodeFormats, which follows from
 * scannableCodeType.
 */
package app.config;

import kotlin.NoWhenBranchMatchedException;

import codetype.CodeType;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class OneQRAppConfig {
    public final String baseUrl;
    public final String appId;
    public final String webAppBaseScheme;
    public final String userAgentClientName;
    public final List<BarcodeType> scannableCodeType;
    public final boolean shouldKeepScanResult;
    public final Function1<String, String> routableResultComposer;
    public final String lineChannelId;
    /**
     * Always the empty string. It is not a constructor argument, yet it still takes part in
     * equals, hashCode and toString.
     */
    public final String googleApiKey = "";
    public final String dalnenorKey;
    public final boolean isGooglePayInTest;
    /**
     * A raw list of CodeType values built once in the constructor; later changes to the
     * scannableCodeType list do not update it.
     */
    public final ArrayList barcodeFormats;

    /**
     * Only routableResultComposer is null-checked; the other reference arguments are stored as
     * given, and scannableCodeType is kept without copying.
     */
    public OneQRAppConfig(String baseUrl, String appId, String webAppBaseScheme, String userAgentClientName, List scannableCodeType, boolean shouldKeepScanResult, Function1 routableResultComposer, String lineChannelId, String dalnenorKey, boolean isGooglePayInTest) {
        // A null composer throws here, before any field is assigned.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(routableResultComposer, "routableResultComposer");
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
        // The capacity is the list's size when it is a Collection and 10 otherwise; for example,
        // three code types give capacity 3.
        ArrayList formats = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(scannableCodeType, 10));
        // Map each configured code type to the scanner's own format constant.
        for (Object barcodeType : scannableCodeType) {
            // A null entry in scannableCodeType makes the enum switch below throw
            // NullPointerException, while an empty list leaves barcodeFormats empty.
            CodeType format;
            // A BarcodeType added without a case here throws in the default branch.
            switch ((BarcodeType) barcodeType) {
                case QR_CODE:
                    format = CodeType.QR_CODE;
                    break;
                case CODABAR:
                    format = CodeType.CODABAR;
                    break;
                case CODE_128:
                    format = CodeType.CODE_128;
                    break;
                case CODE_39:
                    format = CodeType.CODE_39;
                    break;
                case DATA_MATRIX:
                    format = CodeType.DATA_MATRIX;
                    break;
                case EAN_13:
                    format = CodeType.EAN_13;
                    break;
                case EAN_8:
                    format = CodeType.EAN_8;
                    break;
                case ITF:
                    format = CodeType.ITF;
                    break;
                case MAXICODE:
                    format = CodeType.MAXICODE;
                    break;
                case PDF_417:
                    format = CodeType.PDF_417;
                    break;
                case RSS_14:
                    format = CodeType.RSS_14;
                    break;
                case RSS_EXPANDED:
                    format = CodeType.RSS_EXPANDED;
                    break;
                case UPC_A:
                    format = CodeType.UPC_A;
                    break;
                case UPC_E:
                    format = CodeType.UPC_E;
                    break;
                case UPC_EAN_EXTENSION:
                    format = CodeType.UPC_EAN_EXTENSION;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Duplicates are kept, so [QR_CODE, QR_CODE] yields two QR_CODE formats.
            formats.add(format);
        }
        // Assigned only after every entry has mapped; if any entry throws, construction fails and
        // no object is returned.
        this.barcodeFormats = formats;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OneQRAppConfig)) {
            return false;
        }
        OneQRAppConfig oneQRAppConfig = (OneQRAppConfig) obj;
        // barcodeFormats is left out because it is derived from scannableCodeType; the composer is
        // compared with its own equals.
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.baseUrl, oneQRAppConfig.baseUrl) && kotlin.jvm.internal.Intrinsics.areEqual(this.appId, oneQRAppConfig.appId) && kotlin.jvm.internal.Intrinsics.areEqual(this.webAppBaseScheme, oneQRAppConfig.webAppBaseScheme) && kotlin.jvm.internal.Intrinsics.areEqual(this.userAgentClientName, oneQRAppConfig.userAgentClientName) && kotlin.jvm.internal.Intrinsics.areEqual(this.scannableCodeType, oneQRAppConfig.scannableCodeType) && this.shouldKeepScanResult == oneQRAppConfig.shouldKeepScanResult && kotlin.jvm.internal.Intrinsics.areEqual(this.routableResultComposer, oneQRAppConfig.routableResultComposer) && kotlin.jvm.internal.Intrinsics.areEqual(this.lineChannelId, oneQRAppConfig.lineChannelId) && kotlin.jvm.internal.Intrinsics.areEqual(this.googleApiKey, oneQRAppConfig.googleApiKey) && kotlin.jvm.internal.Intrinsics.areEqual(this.dalnenorKey, oneQRAppConfig.dalnenorKey) && this.isGooglePayInTest == oneQRAppConfig.isGooglePayInTest) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Starts the 31-multiplier fold over the four leading strings; for example, hashes 1, 0, 0
        // and 0 give 31, 961, 29791 and finally 923521.
        int stringsHash = (((((this.baseUrl.hashCode() * 31 + this.appId.hashCode()) * 31) + this.webAppBaseScheme.hashCode()) * 31) + this.userAgentClientName.hashCode()) * 31;
        int listHash = (stringsHash + this.scannableCodeType.hashCode()) * 31;
        // Booleans enter the hash as 1 for true and 0 for false.
        int keepScanResult = this.shouldKeepScanResult ? 1 : 0;
        // Continues the fold in field order through the composer, lineChannelId, googleApiKey and
        // dalnenorKey; isGooglePayInTest is then added last without a further multiply.
        int restHash = ((((((this.routableResultComposer.hashCode() + ((listHash + keepScanResult) * 31)) * 31 + this.lineChannelId.hashCode()) * 31) + this.googleApiKey.hashCode()) * 31) + this.dalnenorKey.hashCode()) * 31;
        int googlePayInTest = this.isGooglePayInTest ? 1 : 0;
        return restHash + googlePayInTest;
    }

    /**
     * Prints every field except barcodeFormats, in declaration order.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("OneQRAppConfig(baseUrl=");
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
        sb.append(this.isGooglePayInTest);
        sb.append(')');
        return sb.toString();
    }
}
