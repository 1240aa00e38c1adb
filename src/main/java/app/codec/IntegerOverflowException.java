/*
 * Exception with the fixed message "Integer overflow" and no other state.
 */
package app.codec;

import errors.BaseException;

public final class IntegerOverflowException extends BaseException {

    public IntegerOverflowException() {
        super("Integer overflow");
    }
}
