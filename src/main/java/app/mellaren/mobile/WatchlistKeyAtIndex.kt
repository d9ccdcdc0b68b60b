package app.mellaren.mobile

// Maps a list index to the key of the item at that index.
class WatchlistKeyAtIndex(private val key: (TokenDetail) -> Any, val items: List<TokenDetail>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
