package app.mellaren.mobile

// Maps a row index to the key of the momentum item at that index.
internal class TakeoverFeedScreenTakeoverFeedScreenLambdaInlinedItemsDefaultClosure18x1x0x6(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(it: Int): Any {
        // An out-of-range index throws; the key function alone sets row identity.
        return key(items[it])
    }
}
