/*
 * Immutable record of one trade: its type, amount, price and timestamp, all kept as given.
 */
package app.mellaren.mobile

data class Trade(
    val type: String,
    val amount: Double,
    val price: Double,
    val timestamp: String,
)
