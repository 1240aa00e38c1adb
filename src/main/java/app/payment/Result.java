package app.payment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Either Success with data or Failure with error. Callers tell them apart with instanceof.
 */
public abstract sealed class Result<DataType, ErrorType> {

    // success result state with data value
    public static final class Success<DataType, Error> extends Result<DataType, Error> {
        public final DataType data;

        public Success(DataType dataType) {
            this.data = dataType;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Only another Success can be equal, so a Failure holding the same value never
            // matches.
            if (!(o instanceof Result.Success)) {
                return false;
            }
            Success<?, ?> that = (Success<?, ?>) o;
            return Intrinsics.areEqual(this.data, that.data);
        }

        /**
         * A null data value hashes to 0, so null-holding results can still be stored in hash sets.
         */
        @Override
        public final int hashCode() {
            DataType value = this.data;
            return value == null ? 0 : value.hashCode();
        }

        @Override
        public final String toString() {
            return new StringBuilder("Succeeded(data=").append(this.data).append(')').toString();
        }
    }

    // failure result with error value
    public static final class Failure<Data, ErrorType> extends Result<Data, ErrorType> {
        public final ErrorType error;

        public Failure(ErrorType errorType) {
            this.error = errorType;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Only another Failure can be equal, so a Success holding the same value never
            // matches.
            if (!(o instanceof Result.Failure)) {
                return false;
            }
            Failure<?, ?> that = (Failure<?, ?>) o;
            return Intrinsics.areEqual(this.error, that.error);
        }

        @Override
        public final int hashCode() {
            // A null error hashes to 0, the same as the null case in Success.
            ErrorType value = this.error;
            return value == null ? 0 : value.hashCode();
        }

        @Override
        public final String toString() {
            return new StringBuilder("Failed(error=").append(this.error).append(')').toString();
        }
    }
}
