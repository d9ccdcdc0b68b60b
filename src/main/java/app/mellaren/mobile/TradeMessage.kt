/*
 * Immutable record pairing a success flag with a title and message text.
 */
package app.mellaren.mobile

data class TradeMessage(
    val success: Boolean,
    val title: String,
    val message: String,
)
