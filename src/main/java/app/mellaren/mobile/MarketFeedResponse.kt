/*
 * Holds the market feed's three token lists together with a cachedAt number.
 */
package app.mellaren.mobile

data class MarketFeedResponse(
    val topBoosted: List<MomentumItem>,
    val recentlyBoosted: List<MomentumItem>,
    val ctoTokens: List<MomentumItem>,
    val cachedAt: Long,
)
