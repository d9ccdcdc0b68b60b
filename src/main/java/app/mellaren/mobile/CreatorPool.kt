/*
 * Describes one pool by address and base mint, with its fee kept as text.
 */
package app.mellaren.mobile

data class CreatorPool(val poolAddress: String, val baseMint: String, val tokenName: String?, val tokenSymbol: String?, val creatorQuoteFee: String)
