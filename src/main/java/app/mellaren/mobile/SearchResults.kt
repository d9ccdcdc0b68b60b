/*
 * Holds token and tweet matches side by side as two separate lists.
 */
package app.mellaren.mobile

data class SearchResults(
    val tokens: List<TokenBasic>,
    val tweets: List<TweetResult>,
)
