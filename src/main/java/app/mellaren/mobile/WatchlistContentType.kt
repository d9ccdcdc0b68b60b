package app.mellaren.mobile

object WatchlistContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
