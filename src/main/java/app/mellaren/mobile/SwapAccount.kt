/*
 * Describes one account that a swap instruction uses: its address, signer and writable flags, and
 * optional extra fields that default to null or false.
 */
package app.mellaren.mobile

data class SwapAccount(
    val address: String,
    val isSigner: Boolean = false,
    val isWritable: Boolean = false,
    val accountInfo: String? = null,
    val ataProgram: String? = null,
    val mint: String? = null,
    val owner: String? = null,
    val instructions: Map<String, String?>? = null,
)
