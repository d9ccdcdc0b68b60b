/*
 * Keeps a Solana wallet session through the Mobile Wallet Adapter and persists it in
 * SharedPreferences. connect authorizes with the wallet and stores the Base58 key, account label
 * and auth token. load rebuilds state from those stored values without contacting the wallet.
 * disconnect wipes them, and signAndSendTransaction hands a serialized transaction to the wallet.
 */
package app.mellaren.mobile

import android.content.SharedPreferences
import android.net.Uri
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import com.solana.mobilewalletadapter.clientlib.ConnectionIdentity
import com.solana.mobilewalletadapter.clientlib.MobileWalletAdapter
import com.solana.mobilewalletadapter.clientlib.Solana
import com.solana.mobilewalletadapter.clientlib.TransactionResult

class WalletController(
    private val sender: ActivityResultSender,
    private val prefs: SharedPreferences,
) {
    private val adapter: MobileWalletAdapter = MobileWalletAdapter(
        connectionIdentity = ConnectionIdentity(
            identityUri = Uri.parse("https://dapp-identity.example"),
            iconUri = Uri.parse("favicon.ico"),
            identityName = "Takeover Tide",
        ),
    ).apply {
        blockchain = Solana.Mainnet
        // Seeds the adapter with the stored token, which is null before the first connect or after
        // disconnect.
        authToken = prefs.getString(KEY_AUTH_TOKEN, null)
    }

    fun load(): WalletState {
        val address = prefs.getString(KEY_PUBLIC_KEY, null).orEmpty()
        val label = prefs.getString(KEY_ACCOUNT_LABEL, null)
        // Only the stored public key decides whether the state counts as connected; a label alone
        // yields the default state.
        return if (address.isBlank()) {
            WalletState()
        } else {
            WalletState(publicKey = address, accountLabel = label, connected = true)
        }
    }

    suspend fun connect(): WalletState {
        // Authorization alone is enough here; no further wallet requests are made.
        return when (val result = adapter.transact(sender) { }) {
            is TransactionResult.Success -> {
                // first() throws if the wallet returns an empty account list.
                val account = result.authResult.accounts.first()
                // The raw public key bytes are stored and shown as a Base58 string.
                val address = Base58Codec.encode(account.publicKey)
                prefs.edit()
                    .putString(KEY_PUBLIC_KEY, address)
                    .putString(KEY_ACCOUNT_LABEL, account.accountLabel)
                    .putString(KEY_AUTH_TOKEN, result.authResult.authToken)
                    .apply()
                WalletState(publicKey = address, accountLabel = account.accountLabel, connected = true)
            }

            is TransactionResult.NoWalletFound -> WalletState(error = result.message)
            is TransactionResult.Failure -> WalletState(error = result.message)
        }
    }

    suspend fun disconnect(): WalletState {
        adapter.disconnect(sender)
        // clear() removes every entry in these preferences, not only the three keys below.
        prefs.edit().clear().apply()
        return WalletState()
    }

    suspend fun signAndSendTransaction(transaction: ByteArray): String {
        return when (val result = adapter.transact(sender) {
            signAndSendTransactions(arrayOf(transaction))
        }) {
            is TransactionResult.Success -> {
                // Only the first signature is returned. Its absence, NoWalletFound and Failure all
                // throw IllegalStateException through error(), so callers must catch it.
                result.payload.signatures.firstOrNull()?.let { Base58Codec.encode(it) }
                    ?: error("No signature returned from wallet")
            }

            is TransactionResult.NoWalletFound -> error(result.message)
            is TransactionResult.Failure -> error(result.message)
        }
    }

    companion object {
        private const val KEY_PUBLIC_KEY = "public_key"
        private const val KEY_ACCOUNT_LABEL = "account_label"
        private const val KEY_AUTH_TOKEN = "auth_token"
    }
}
