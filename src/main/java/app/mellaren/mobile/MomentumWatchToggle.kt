/*
 * Toggles the item's mint address in the watchlist each time it is invoked.
 */
package app.mellaren.mobile

internal class MomentumWatchToggle(
    private val watchlist: WatchlistStore,
    private val item: MomentumItem,
) : () -> Unit {
    override fun invoke() {
        watchlist.toggle(item.mintAddress)
    }
}
