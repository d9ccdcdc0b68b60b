/*
 * Toggles the takeover's token address in the watchlist on every invocation.
 */
package app.mellaren.mobile

internal class TakeoverWatchToggle(
    private val watchlist: WatchlistStore,
    private val takeover: TakeoverItem,
) : () -> Unit {
    override fun invoke() {
        watchlist.toggle(takeover.tokenAddress)
    }
}
