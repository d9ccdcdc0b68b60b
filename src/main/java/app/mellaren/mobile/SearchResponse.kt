/*
 * One page of token matches; page and totalPages default to 1 when not passed to the constructor.
 */
package app.mellaren.mobile

data class SearchResponse(
    val tokens: List<SearchResultToken>,
    val total: Int,
    val page: Int = 1,
    val totalPages: Int = 1,
)
