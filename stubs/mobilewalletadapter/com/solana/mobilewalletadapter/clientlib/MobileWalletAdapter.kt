// Stand-in for the Solana Mobile Wallet Adapter client (clientlib-ktx), which no registry here serves.
// It also plays the wallet app on the phone: a wallet that approves every request. Only the members
// that WalletController calls are here, written from those calls.
package com.solana.mobilewalletadapter.clientlib

import android.net.Uri
import androidx.activity.ComponentActivity
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.UUID

/** Stands for the link to the wallet app that the activity starts. */
class ActivityResultSender(val activity: ComponentActivity)

class ConnectionIdentity(val identityUri: Uri, val iconUri: Uri, val identityName: String)

enum class Solana { Mainnet }

class AuthorizedAccount(val publicKey: ByteArray, val accountLabel: String?)

class AuthorizationResult(val authToken: String, val accounts: List<AuthorizedAccount>)

class SignAndSendTransactionsResult(val signatures: Array<ByteArray>)

sealed class TransactionResult<T> {
    class Success<T>(val payload: T, val authResult: AuthorizationResult) : TransactionResult<T>()
    class NoWalletFound<T>(val message: String) : TransactionResult<T>()
    class Failure<T>(val message: String, val e: Exception) : TransactionResult<T>()
}

/** What the dapp may ask the wallet for once it is authorized. */
class AdapterOperations internal constructor() {
    suspend fun signAndSendTransactions(transactions: Array<ByteArray>): SignAndSendTransactionsResult =
        SignAndSendTransactionsResult(transactions.map { WalletApp.sign(it) }.toTypedArray())
}

class MobileWalletAdapter(val connectionIdentity: ConnectionIdentity) {
    var blockchain: Solana = Solana.Mainnet
    var authToken: String? = null

    suspend fun <T> transact(
        sender: ActivityResultSender,
        block: suspend AdapterOperations.(AuthorizationResult) -> T,
    ): TransactionResult<T> {
        if (!WalletApp.installed) return TransactionResult.NoWalletFound("No compatible wallet app found on this device")
        val auth = WalletApp.authorize(authToken)
        authToken = auth.authToken
        return try {
            TransactionResult.Success(AdapterOperations().block(auth), auth)
        } catch (e: Exception) {
            TransactionResult.Failure(e.message ?: "Wallet request failed", e)
        }
    }

    suspend fun disconnect(sender: ActivityResultSender) {
        authToken?.let { WalletApp.deauthorize(it) }
        authToken = null
    }
}

/** The wallet app: one Ed25519 account of its own, the auth tokens it has issued. */
object WalletApp {
    /** False plays a phone without a wallet app; only a test sets it. */
    @Volatile var installed = true

    private val keyPair by lazy { KeyPairGenerator.getInstance("Ed25519").generateKeyPair() }
    private val tokens = mutableSetOf<String>()

    // The raw 32-byte key is the tail of the X.509 encoding.
    private val publicKey: ByteArray get() = keyPair.public.encoded.takeLast(32).toByteArray()

    @Synchronized
    fun authorize(authToken: String?): AuthorizationResult {
        val token = authToken?.takeIf { it in tokens } ?: UUID.randomUUID().toString().also { tokens += it }
        return AuthorizationResult(token, listOf(AuthorizedAccount(publicKey, "Stand-in Wallet")))
    }

    @Synchronized
    fun deauthorize(authToken: String) {
        tokens -= authToken
    }

    fun sign(transaction: ByteArray): ByteArray =
        Signature.getInstance("Ed25519").run {
            initSign(keyPair.private)
            update(transaction)
            sign()
        }
}
