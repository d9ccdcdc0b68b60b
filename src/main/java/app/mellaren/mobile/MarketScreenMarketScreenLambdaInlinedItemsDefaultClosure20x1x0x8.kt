/*
 * Renders a lazy-list row by casting the element at the given index to MomentumItem and drawing it
 * with MarketCard, passing true and the captured onOpenToken callback. The body runs only when the
 * composer accepts the dirty mask built from the scope and index checks; otherwise the group is
 * skipped.
 */
package app.mellaren.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.functions.Function4

@OptIn(InternalComposeApi::class)
class MarketScreenMarketScreenLambdaInlinedItemsDefaultClosure20x1x0x8(
  private val items: List<Any?>,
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
    // With changed fixed at 0, dirty comes only from the two composer checks: scope sets 0b0100 or
    // 0b0010, and index sets 0b00100000 or 0b00010000.
    var dirty = changed
    if (changed and 0b0110 == 0) {
      dirty = dirty or if (composer.changed(scope)) 0b0100 else 0b0010
    }
    if (changed and 0b00110000 == 0) {
      dirty = dirty or if (composer.changed(index)) 0b00100000 else 0b00010000
    }
    // Skip recomposition when neither the scope nor the index changed.
    if (composer.shouldExecute(dirty and 0b10010011 != 0b10010010, dirty and 1)) {
      if (isTraceInProgress()) {
        traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
      }
      // An out-of-range index, or an element of another type, makes this line throw.
      val item = items[index] as MomentumItem
      composer.startReplaceGroup(372778735)
      sourceInformation(composer, "CN(item)*93@4143L68:MarketScreen.kt#72wwtq")
      MarketCard(item, true, onOpenToken)
      composer.endReplaceGroup()
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
