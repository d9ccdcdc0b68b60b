/*
 * Immutable summary of one token: its mint address, names, optional image and market figures.
 */
package app.mellaren.mobile

data class TokenBasic(
    val mintAddress: String,
    val name: String,
    val symbol: String,
    val imageUri: String?,
    val marketCap: Double,
    val volume24h: Double,
)
