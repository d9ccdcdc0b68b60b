/*
 * Holds one swap instruction: a program id, a data string, and the accounts it uses in list order.
 */
package app.mellaren.mobile

data class SwapInstruction(
    val programId: String,
    val data: String,
    val accounts: List<SwapAccount>,
)
