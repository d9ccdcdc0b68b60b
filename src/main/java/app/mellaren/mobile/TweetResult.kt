/*
 * Value holder pairing an id and content with a hasToken flag.
 */
package app.mellaren.mobile

data class TweetResult(
    val id: String,
    val content: String,
    val hasToken: Boolean,
)
