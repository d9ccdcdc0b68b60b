package app.mellaren.mobile

// Maps a row index to the content type of the takeover at that index.
internal class TakeoverFeedScreenTakeoverFeedScreenLambdaInlinedItemsDefaultClosure18x1x0x3(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(it: Int): Any? {
        // The index must lie within items; the type only groups rows for reuse.
        return contentType(items[it])
    }
}
