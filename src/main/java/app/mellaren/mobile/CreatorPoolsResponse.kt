/*
 * Pairs a list of CreatorPool entries with their total fees as text.
 */
package app.mellaren.mobile

data class CreatorPoolsResponse(val pools: List<CreatorPool>, val totalFees: String)
