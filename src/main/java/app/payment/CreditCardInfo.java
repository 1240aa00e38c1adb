/*
 * Holds card details (number, expiry month and year, cvc) and converts them into the Stripe SDK's
 * CardParams. Equality, hashing and the text form cover all four fields.
 */
package app.payment;

import kotlin.jvm.internal.Intrinsics;

import com.stripe.android.model.CardParams;

public final class CreditCardInfo {
    public final String cvc;
    public final int month;
    public final String number;
    public final int year;

    public CreditCardInfo(String number, int month, int year, String cvc) {
        this.number = number;
        this.month = month;
        this.year = year;
        this.cvc = cvc;
    }

    public final CardParams toCardParams() {
        // The four card fields fill CardParams' leading positions in the same order, and the
        // optional object arguments after them are passed as null.
        return new CardParams(this.number, this.month, this.year, this.cvc, null, null, null, null, 240, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CreditCardInfo)) {
            return false;
        }
        CreditCardInfo other = (CreditCardInfo) obj;
        return Intrinsics.areEqual(this.number, other.number) && this.month == other.month && this.year == other.year && Intrinsics.areEqual(this.cvc, other.cvc);
    }

    @Override
    public final int hashCode() {
        // Folds number, month, year and cvc with multiplier 31. Example: number "1" (hash 49),
        // month 1, year 2, cvc "2" (hash 50) gives 49*31+1=1520, 1520*31+2=47122, then
        // 47122*31+50=1460832.
        return (((((this.number.hashCode() * 31) + this.month) * 31) + this.year) * 31) + this.cvc.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("CreditCardInfo(number=");
        sb.append(this.number);
        sb.append(", month=");
        sb.append(this.month);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(", cvc=");
        // The resulting text contains the card number and cvc exactly as stored.
        return sb.append(this.cvc).append(')').toString();
    }
}
