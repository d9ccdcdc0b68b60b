/*
 * Value holder for two Double balances, sol and tokenBalance.
 */
package app.mellaren.mobile

data class WalletBalance(
    val sol: Double,
    val tokenBalance: Double,
)
