/*
 * Pairs each channel type with its fixed string code value.
 */
package app.payment;

public enum ChannelType {
    ENDUSER("1"), SDK("6");
    public final String value;

    ChannelType(String value) {
        this.value = value;
    }
}
