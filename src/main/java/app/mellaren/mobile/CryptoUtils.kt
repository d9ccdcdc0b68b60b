package app.mellaren.mobile

import android.util.Base64

fun decodeTransactionBytes(transaction: String): ByteArray {
    val wireText = transaction.trim()
    if (wireText.isBlank()) throw IllegalArgumentException("No transaction returned")
    // Base64 first; anything that fails to decode is treated as Base58
    return runCatching { Base64.decode(wireText, Base64.DEFAULT) }
        .getOrElse { Base58Codec.decode(wireText) }
}
