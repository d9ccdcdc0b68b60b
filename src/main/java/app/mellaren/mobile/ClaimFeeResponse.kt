/*
 * Holds a success flag with an optional transaction text and error message.
 */
package app.mellaren.mobile

data class ClaimFeeResponse(val success: Boolean, val transaction: String?, val error: String?)
