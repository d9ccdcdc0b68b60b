package app.mellaren.mobile

// Default content type of the momentum rows: none.
internal object TakeoverFeedScreenTakeoverFeedScreenLambdaInlinedItemsDefaultClosure18x1x0x5 : Function1<Any?, Nothing?> {
    /**
     * Returns null for any item, so momentum rows share one type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
