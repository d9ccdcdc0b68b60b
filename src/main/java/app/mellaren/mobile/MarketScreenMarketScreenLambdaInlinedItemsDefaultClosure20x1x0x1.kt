/*
 * Returns null for any item it gets, so every element shares one content type.
 */
package app.mellaren.mobile

import kotlin.jvm.functions.Function1

object MarketScreenMarketScreenLambdaInlinedItemsDefaultClosure20x1x0x1 : Function1<Any?, Nothing?> {
  override fun invoke(item: Any?): Nothing? = null
}
