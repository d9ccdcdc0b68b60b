package app.mellaren.mobile

data class SearchResponse(
    val tokens: List<SearchResultToken>,
    val total: Int,
)
