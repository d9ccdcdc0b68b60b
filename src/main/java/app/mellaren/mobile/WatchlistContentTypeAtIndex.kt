package app.mellaren.mobile

class WatchlistContentTypeAtIndex(private val type: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = type(items[index])
}
