package app.mellaren.mobile

import android.util.Base64

/**
 * Throws IllegalArgumentException when the text is blank or neither Base58 nor Base64 accepts it.
 */
fun decodeTransactionBytes(transaction: String): ByteArray {
    val wireText = transaction.trim()
    if (wireText.isBlank()) throw IllegalArgumentException("No transaction returned")
    // Base58 first, as lenient Base64 also takes most Base58 text; anything with 0, O, I, l, +, /, = or a line break is Base64
    return runCatching { Base58Codec.decode(wireText) }
        .getOrElse { Base64.decode(wireText, Base64.DEFAULT) }
}
