package app.dalnenor.creditcard

import app.payment.CreditCardInfo
import cardbrand.CardBrand
import jp.alverex.androidapp.dalnenor.DalnenorResult
import java.util.Calendar

/** Charges a card the card screen collected, for one payment. */
interface CreditCardProcessor {

    /** A card of one of the supported brands, with that brand's number and CVC length, not expired. */
    fun canProcess(creditCard: CreditCardInfo, supportedBrands: Array<CardBrand>): Boolean {
        // The first brand with a matching prefix wins, so the order of supportedBrands decides
        // overlapping prefixes.
        val brand = supportedBrands.firstOrNull { brand -> brand.prefixes.any { creditCard.number.startsWith(it) } } ?: return false
        val now = Calendar.getInstance()
        // Months are counted as year * 12 + month, and Calendar.MONTH is zero-based, hence + 1. A
        // 3/2030 card (24363) is valid through March 2030 and expired from April.
        val expired = creditCard.year * 12 + creditCard.month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
        return creditCard.number.length == brand.maxDigits && creditCard.cvc.length == brand.cvcLength && !expired
    }

    suspend fun processCard(creditCard: CreditCardInfo): DalnenorResult

    fun onDestroy()
}
