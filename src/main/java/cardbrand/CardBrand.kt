package cardbrand

import io.oneqr.android.app.smartcooler.R

/**
 * A card brand as the card screen knows it: the number prefixes that identify it, the groups the number is shown in
 * (the digit index each group ends at; a space follows each of them), the number of digits, the CVC length and the
 * preview's brand drawable.
 */
sealed class CardBrand(
    @JvmField val prefixes: Array<String>,
    groupEnds: IntArray,
    @JvmField val maxDigits: Int,
    @JvmField val cvcLength: Int,
    @JvmField val icon: Int
) {
    /**
     * Each group is followed by a space, so group i's space sits at end + i. For Amex (4, 10) that
     * is 4 and 11: "3782 822463 10005", 15 + 2 = 17 characters.
     */
    @JvmField
    val groups = Array(groupEnds.size) { CardGroup(groupEnds[it], groupEnds[it] + it) }

    /** Length of the number as shown, with its spaces. */
    fun formattedLength(): Int = maxDigits + groups.size

    /**
     * With no prefixes it matches no number. It is shown 4-4-4-4 in 19 characters, and icon 0 is
     * no drawable.
     */
    object CardBrandUnknown : CardBrand(arrayOf(), intArrayOf(4, 8, 12), 16, 3, 0)

    object Visa : CardBrand(arrayOf("4"), intArrayOf(4, 8, 12), 16, 3, R.drawable.credit_card_brand_visa)

    object Mastercard : CardBrand(
        // 51-55 and 2221-2720.
        arrayOf("51", "52", "53", "54", "55", "2221", "2222", "2223", "2224", "2225", "2226", "2227", "2228", "2229",
            "223", "224", "225", "226", "227", "228", "229", "23", "24", "25", "26", "270", "271", "2720"), intArrayOf(4, 8, 12), 16, 3,
        R.drawable.credit_card_brand_mastercard
    )

    /**
     * Shown 4-6-5, with a 4-digit CVC.
     */
    object AmericanExpress : CardBrand(arrayOf("34", "37"), intArrayOf(4, 10), 15, 4, R.drawable.credit_card_brand_amex)

    object JCB : CardBrand(arrayOf("35"), intArrayOf(4, 8, 12), 16, 3, R.drawable.credit_card_brand_jcb)

    /**
     * Covers 6011, 644 to 649, and 65.
     */
    object Discover : CardBrand(arrayOf("6011", "644", "645", "646", "647", "648", "649", "65"), intArrayOf(4, 8, 12), 16, 3, R.drawable.credit_card_brand_discover)
}

/** One group of the number: the digit index it ends at (= position of the gap after it) and the index of its space in the shown text. */
class CardGroup(@JvmField val end: Int, @JvmField val spaceIndex: Int)
