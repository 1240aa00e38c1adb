package app.action;

/** How a toolbar accessory item is shown ("preferred-assets-type" of the page's accessory-actions message). */
public enum AccessoryAssetTypes {
    IMAGE,
    FONT_ICON,
    TEXT,
    IMAGE_TEXT,
    FONT_ICON_TEXT
}
