/*
 * Holds a prepared swap transaction, with no instructions and not ready for broadcast by default.
 */
package app.mellaren.mobile

data class SwapPreparation(
    val transaction: String,
    val expectedOutput: Double?,
    val instructions: List<Any>? = null,
    val isReadyForBroadcast: Boolean = false,
)
