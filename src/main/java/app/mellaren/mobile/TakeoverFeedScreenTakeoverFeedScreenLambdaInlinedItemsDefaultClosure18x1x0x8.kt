/*
 * Draws one momentum row of a lazy list. It reads the MomentumItem at the given index, checks
 * whether its mint address is saved in the watchlist, and passes the card two remembered
 * callbacks. One callback toggles the mint address in the watchlist, and the other converts the
 * item with toTokenDetail and hands the result to onOpenToken. Each callback is kept in the
 * composer and reused until its inputs differ.
 */
package app.mellaren.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Renders one momentum row of the feed list.
@OptIn(InternalComposeApi::class)
internal class TakeoverFeedScreenTakeoverFeedScreenLambdaInlinedItemsDefaultClosure18x1x0x8(
    private val items: List<Any?>,
    private val watchlist: WatchlistStore,
    private val onOpenToken: (TokenDetail) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
      val composer = currentComposer
      val changed = 0
        sourceInformation(composer, "C178@8826L22:LazyDsl.kt#428nma")
        // Mark which parameters changed since the last composition
        var dirty =
            if ((changed and 0x6) == 0) {
                (if (composer.changed(scope)) 0x4 else 0x2) or changed
            } else changed
        // With changed fixed at 0, the composer decides each bit. For example, a new scope and an
        // unchanged index give 0x4 or 0x10, which is 0x14.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }
        if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // Every entry in items must be a MomentumItem, or this cast throws ClassCastException.
            val item = items[index] as MomentumItem
            composer.startReplaceGroup(-162341051)
            sourceInformation(composer, "CN(item)*154@6644L38,155@6722L37,151@6473L312:TakeoverFeedScreen.kt#72wwtq")
            // saved is read again on every execution and is not remembered.
            val saved = watchlist.isSaved(item.mintAddress)
            sourceInformationMarkerStart(composer, -1944894260, "CC(remember):TakeoverFeedScreen.kt#9igjgp")
            val invalid = with(composer) { changedInstance(watchlist) } or with(composer) { changed(item) }
            var value = composer.rememberedValue()
            if (invalid || value == Composer.Companion.Empty) {
                value = MomentumWatchToggle(watchlist, item)
                composer.updateRememberedValue(value)
            }
            val onWatchToggle = value as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            sourceInformationMarkerStart(composer, -1944891765, "CC(remember):TakeoverFeedScreen.kt#9igjgp")
            // The open action is rebuilt when onOpenToken or item differ, or while the slot is
            // still Empty. Slots are matched by call order, so both remember blocks must run in
            // the same order on every composition.
            val invalidOpen = with(composer) { changed(onOpenToken) } or with(composer) { changed(item) }
            var valueOpen = composer.rememberedValue()
            if (invalidOpen || valueOpen == Composer.Companion.Empty) {
                valueOpen = MomentumOpenAction(onOpenToken, item)
                composer.updateRememberedValue(valueOpen)
            }
            val onOpen = valueOpen as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            MomentumCard(item, saved, onWatchToggle, onOpen)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // A skipped execution leaves the row's previous output in place.
            composer.skipToGroupEnd()
        }
    }
}
