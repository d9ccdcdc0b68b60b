/*
 * Holds one transaction string, which is never null, unlike ClaimFeeResponse.
 */
package app.mellaren.mobile

data class CreationResponse(val transaction: String)
