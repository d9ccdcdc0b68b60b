/*
 * Turns a list index into a content type by applying the captured contentType function to that
 * element.
 */
package app.mellaren.mobile

import kotlin.jvm.functions.Function1

class MarketScreenMarketScreenLambdaInlinedItemsDefaultClosure20x1x0x11(
  private val contentType: Function1<Any?, Any?>,
  private val items: List<Any?>,
) : Function1<Int, Any?> {
  override fun invoke(index: Int) = contentType(items[index])
}
