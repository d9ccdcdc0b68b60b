/*
 * Immutable wallet snapshot whose defaults describe a disconnected wallet with no key and no
 * error.
 */
package app.mellaren.mobile

data class WalletState(
    val publicKey: String = "",
    val accountLabel: String? = null,
    val connected: Boolean = false,
    val connecting: Boolean = false,
    val error: String? = null
)
