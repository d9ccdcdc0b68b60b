/*
 * Groups the takeover and momentum lists with a total count and a cachedAt value.
 */
package app.mellaren.mobile

data class TakeoverFeedResponse(
    val takeovers: List<TakeoverItem>,
    val momentum: List<MomentumItem>,
    val total: Int,
    val cachedAt: Long
)
