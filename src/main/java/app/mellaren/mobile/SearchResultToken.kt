/*
 * Market snapshot of one search match; only image, price and 24h change are nullable.
 */
package app.mellaren.mobile

data class SearchResultToken(
    val mintAddress: String,
    val name: String,
    val symbol: String,
    val imageUri: String?,
    val price: Double?,
    val priceChange24h: Double?,
    val marketCap: Double,
    val volume24h: Double,
)
