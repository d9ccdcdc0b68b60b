/*
 * Plain value holder grouping an author's name, username and text content.
 */
package app.mellaren.mobile

data class TweetPreview(
    val authorName: String,
    val authorUsername: String,
    val content: String,
)
