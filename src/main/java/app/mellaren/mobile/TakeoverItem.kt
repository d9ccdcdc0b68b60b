/*
 * Immutable record for one takeover listing. Price and 24h change, source link and icon may be
 * null, while every other field is always present.
 */
package app.mellaren.mobile

data class TakeoverItem(
    val id: String,
    val tokenAddress: String,
    val description: String,
    val sourceUrl: String?,
    val icon: String?,
    val ctoFlag: Boolean,
    val name: String,
    val symbol: String,
    val price: Double?,
    val priceChange24h: Double?,
    val marketCap: Double,
    val volume24h: Double,
    val liquidity: Double,
    val ageHours: Double,
    val venue: String,
)
