package app.mellaren.mobile

data class TokenDetail(
    val mintAddress: String,
    val poolAddress: String,
    val name: String,
    val symbol: String,
    val imageUri: String?,
    val description: String?,
    val mediaUrl: String?,
    val videoUrl: String?,
    val videoCoverUrl: String?,
    val sourceUri: String?,
    val twitterHandle: String?,
    val price: Double?,
    val marketCap: Double,
    val volume24h: Double,
    val holderCount: Double,
)
