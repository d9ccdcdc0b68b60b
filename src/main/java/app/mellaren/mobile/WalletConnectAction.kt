/*
 * Suspend action that reports wallet state twice: first marked connecting, then the result of the
 * controller's connect call.
 */
package app.mellaren.mobile

import kotlinx.coroutines.CoroutineScope

internal class WalletConnectAction(
    private val onWalletChanged: (WalletState) -> Unit,
    private val wallet: WalletState,
    private val walletController: WalletController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onWalletChanged(wallet.copy(connecting = true, error = null))
        runCatching { walletController.connect() }
            .onSuccess(onWalletChanged)
            .onFailure { err ->
                onWalletChanged(WalletState(error = err.message ?: "Wallet connection failed"))
            }
    }
}
