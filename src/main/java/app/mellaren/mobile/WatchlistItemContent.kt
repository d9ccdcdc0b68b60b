/*
 * Renders one watchlist row for each lazy-list index with open and remove callbacks; remove
 * deletes the mint from the store, then rereads the store into the shared state.
 */
package app.mellaren.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class WatchlistItemContent(
    private val items: List<TokenDetail>,
    private val onOpenToken: (TokenDetail) -> Unit,
    private val watchlist: WatchlistStore,
    private val savedMintsDelegate: MutableState<List<String>>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val detail = items[index]
        // Remembered per detail, so the callback is rebuilt when this index shows a different
        // token.
        val onOpen = remember(onOpenToken, detail) { { onOpenToken(detail) } }
        val onRemove = remember(watchlist, detail) {
            {
                watchlist.remove(detail.mintAddress)
                savedMintsDelegate.value = watchlist.getAll()
            }
        }
        WatchlistRow(detail, onOpen, onRemove)
    }
}
