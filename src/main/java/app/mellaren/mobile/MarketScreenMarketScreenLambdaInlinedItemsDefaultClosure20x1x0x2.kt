/*
 * Maps a list index to a key by applying the captured key function to the element at that index.
 */
package app.mellaren.mobile

import kotlin.jvm.functions.Function1

class MarketScreenMarketScreenLambdaInlinedItemsDefaultClosure20x1x0x2(
  private val key: Function1<Any?, Any>,
  private val items: List<Any?>,
) : Function1<Int, Any> {
  override fun invoke(index: Int) = key(items[index])
}
