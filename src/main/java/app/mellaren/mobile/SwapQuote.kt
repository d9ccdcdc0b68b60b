/*
 * Carries a swap quote's output amount and an optional price impact, both kept as strings.
 */
package app.mellaren.mobile

data class SwapQuote(
    val outputAmount: String,
    val priceImpact: String?
)
