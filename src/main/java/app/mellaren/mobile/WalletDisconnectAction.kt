/*
 * Suspend action that publishes the state marked connecting with the error cleared, then publishes
 * whatever state the controller's disconnect returns.
 */
package app.mellaren.mobile

import kotlinx.coroutines.CoroutineScope

internal class WalletDisconnectAction(
    private val onWalletChanged: (WalletState) -> Unit,
    private val wallet: WalletState,
    private val walletController: WalletController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        onWalletChanged(wallet.copy(connecting = true, error = null))
        onWalletChanged(walletController.disconnect())
    }
}
