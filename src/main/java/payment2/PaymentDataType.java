package payment2;

/**
 * Kind of payment data; PaymentCommon.dataType holds ordinal + 1 (1 CHARGE, 2 SOURCE, 3 CHECKOUT).
 */
public enum PaymentDataType {
    /**
     * Ordinals are stored plus one, so reordering or inserting constants changes what stored
     * values mean.
     */
    CHARGE, SOURCE, CHECKOUT
}
