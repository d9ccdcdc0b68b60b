/*
 * Holds the wallet state, controller, token detail and back callback, and renders the token detail
 * screen from them.
 */
package app.mellaren.mobile

import androidx.compose.runtime.Composable

class TokenDetailRoute(
    private val wallet: WalletState,
    private val walletController: WalletController,
    private val token: TokenDetail,
    private val onBack: () -> Unit,
) {
    @Composable
    fun Content() {
        // Passes the stored values unchanged in constructor order on each recomposition.
        TokenDetailScreen(wallet, walletController, token, onBack)
    }
}
