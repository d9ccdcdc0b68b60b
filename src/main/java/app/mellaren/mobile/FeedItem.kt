/*
 * Holds one feed entry joining a post's author and content with token market figures.
 */
package app.mellaren.mobile

/**
 * Among the numbers only price may be null, and holderCount is a Double.
 */
data class FeedItem(
    val id: String,
    val authorName: String,
    val authorUsername: String,
    val authorAvatar: String?,
    val content: String,
    val mediaUrl: String?,
    val videoUrl: String?,
    val videoCoverUrl: String?,
    val sourceUrl: String?,
    val mintAddress: String,
    val tokenName: String,
    val symbol: String,
    val imageUri: String?,
    val price: Double?,
    val marketCap: Double,
    val volume24h: Double,
    val holderCount: Double,
)
