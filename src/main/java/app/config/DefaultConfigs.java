/*
 * Process-wide default config objects, held in mutable static fields.
 */
package app.config;

public final class DefaultConfigs {
    /**
     * Has no code types, so its barcodeFormats list is empty.
     */
    public static OneQRAppConfig appConfig = new OneQRAppConfig("", "", "", "", kotlin.collections.CollectionsKt.emptyList(), false, EmptyResultComposer.instance, "", "", true);
    public static final DefaultConfigs instance = new DefaultConfigs();
    public static OneQRResourceConfig resourceConfig = new OneQRResourceConfig();
    /**
     * Never assigned here, so it starts null.
     */
    public static BottomTabConstraints bottomTabConstraints;
}
