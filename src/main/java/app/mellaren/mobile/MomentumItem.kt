/*
 * Immutable record of one token listing, pairing boost amounts with market figures, age, venue and
 * a section label; data-class equality compares every field.
 */
package app.mellaren.mobile

data class MomentumItem(
    val id: String,
    val mintAddress: String,
    val name: String,
    val symbol: String,
    val imageUri: String?,
    val boostAmount: Double,
    val boostAmountUsd: Double,
    val isCto: Boolean,
    val ctoFlag: Boolean,
    val section: String,
    val price: Double?,
    val priceChange24h: Double?,
    val marketCap: Double,
    val volume24h: Double,
    val liquidity: Double,
    val ageHours: Double,
    val venue: String,
    val sourceUrl: String?,
)
