package app.payment;

import intrinsics.Intrinsics;

/**
 * Either Succeeded with data or Failed with error. Callers tell them apart with instanceof.
 */
public abstract class Result<DataType, ErrorType> {

    // success result state with data value
    public static final class Succeeded<DataType, Error> extends Result<DataType, Error> {
        public final DataType data;

        public Succeeded(DataType dataType) {
            this.data = dataType;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Only another Succeeded can be equal, so a Failed holding the same value never
            // matches.
            if (!(o instanceof Result.Succeeded)) {
                return false;
            }
            Succeeded<?, ?> that = (Succeeded<?, ?>) o;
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
    public static final class Failed<Data, ErrorType> extends Result<Data, ErrorType> {
        public final ErrorType error;

        public Failed(ErrorType errorType) {
            this.error = errorType;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Only another Failed can be equal, so a Succeeded holding the same value never
            // matches.
            if (!(o instanceof Result.Failed)) {
                return false;
            }
            Failed<?, ?> that = (Failed<?, ?>) o;
            return Intrinsics.areEqual(this.error, that.error);
        }

        @Override
        public final int hashCode() {
            // A null error hashes to 0, the same as the null case in Succeeded.
            ErrorType value = this.error;
            return value == null ? 0 : value.hashCode();
        }

        @Override
        public final String toString() {
            return new StringBuilder("Failed(error=").append(this.error).append(')').toString();
        }
    }
}
