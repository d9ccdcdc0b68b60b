/*
 * Shows one token and lets a connected wallet buy or sell it. Four LaunchedEffects run beside the
 * UI: a price poll every 30 s, recent trades and the wallet balance reloaded whenever tradeCount
 * changes, and a debounced quote that follows side and amount. submit() asks the backend to
 * prepare the swap, decodes it with decodeTransactionBytes, and has WalletController sign and send
 * it. It then stores a result message and bumps tradeCount so trades and balance reload. Without a
 * connection, the trade controls are replaced by WalletConnectScreen, whose action updates the
 * local walletState.
 */
package app.mellaren.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val PRICE_REFRESH_MS = 30_000L

@Composable
fun TokenDetailScreen(wallet: WalletState, walletController: WalletController, token: TokenDetail, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The wallet argument only seeds local state. remember has no key, so a different wallet
    // passed in later is ignored, and only the connect action below changes walletState.
    var walletState by remember { mutableStateOf(wallet) }
    // Starts from the token's own price and is overwritten by each successful poll.
    var price by remember { mutableStateOf(token.price) }
    var trades by remember { mutableStateOf<List<Trade>>(emptyList()) }
    var balance by remember { mutableStateOf<WalletBalance?>(null) }
    // side holds "buy" or "sell"; the quote, field label, button text and prepare call all compare
    // against these exact strings.
    var side by remember { mutableStateOf("buy") }
    var amount by remember { mutableStateOf("") }
    var quote by remember { mutableStateOf<SwapQuote?>(null) }
    var submitting by remember { mutableStateOf(false) }
    var message by remember { mutableStateOf<TradeMessage?>(null) }
    // Bumped after each trade, so the balance and the trades are read again
    var tradeCount by remember { mutableIntStateOf(0) }

    // Keyed on the mint, so the loop restarts only for another token and runs until the screen
    // leaves composition. A failed fetch keeps the last price.
    LaunchedEffect(token.mintAddress) {
        while (true) {
            runCatching { ApiClient.getTokenPrice(token.mintAddress) }.onSuccess { price = it }
            delay(PRICE_REFRESH_MS)
        }
    }
    // Fetches the 20 latest trades; a failed fetch keeps the previous list.
    LaunchedEffect(token.mintAddress, tradeCount) {
        runCatching { ApiClient.getRecentTrades(token.mintAddress, 20) }.onSuccess { trades = it }
    }
    // Also keyed on the public key, so connecting from this screen loads the balance. With no
    // connection nothing is fetched and any earlier balance stays.
    LaunchedEffect(walletState.publicKey, tradeCount) {
        if (walletState.connected) {
            runCatching { ApiClient.getWalletBalance(walletState.publicKey, token.mintAddress) }.onSuccess { balance = it }
        }
    }
    // Each change of side or amount restarts this effect and cancels the pending wait, so typing
    // "0.5" quickly makes one quote call, 300 ms after the last keystroke. The quote is cleared
    // first so a stale one is never shown.
    LaunchedEffect(side, amount) {
        quote = null
        // Empty or non-numeric text leaves no quote and makes no call.
        val value = amount.toDoubleOrNull() ?: return@LaunchedEffect
        delay(300)
        // A failed quote leaves the quote row empty and shows no error.
        quote = runCatching { ApiClient.getSwapQuote(token.mintAddress, side, value) }.getOrNull()
    }

    fun submit() {
        scope.launch {
            submitting = true
            // Any exception from preparing, decoding or signing becomes a failed message carrying
            // the exception's text.
            message = runCatching {
                // Amount text that doesn't parse is sent as 0.0.
                val value = amount.toDoubleOrNull() ?: 0.0
                val swap = if (side == "buy") {
                    ApiClient.prepareBuy(walletState.publicKey, value, token.mintAddress)
                } else {
                    ApiClient.prepareSell(walletState.publicKey, value, token.mintAddress)
                }
                // The prepared swap's transaction string is decoded to bytes for the wallet, and
                // the value returned by signAndSendTransaction is shown as the signature.
                val signature = walletController.signAndSendTransaction(decodeTransactionBytes(swap.transaction))
                TradeMessage(true, "Trade sent", "Signature: $signature")
            }.getOrElse { TradeMessage(false, "Trade failed", it.message ?: "Unknown error") }
            submitting = false
            // Bumped after failures as well as successes, so trades and balance reload either way.
            tradeCount++
        }
    }

    BackScaffold(token.symbol, onBack) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TokenIcon(token.imageUri, token.symbol, 56)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(token.name, color = ttOnSurface, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
                Text(token.symbol, color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }
            Text(formatPrice(price), color = ttOnSurface, style = MaterialTheme.typography.titleMedium)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(shortAddress(token.mintAddress), color = ttOnSurfaceVariant, modifier = Modifier.weight(1f))
            IconButton(onClick = { copyToClipboard(context, "mint", token.mintAddress, "Mint address copied") }) {
                Icon(Icons.Default.ContentCopy, contentDescription = "Copy mint address", tint = ttPrimary)
            }
        }
        // The change row appears only when the token has a 24h change.
        token.priceChange24h?.let { StatRow("24h change", formatPercent(it)) }
        StatRow("Market cap", formatCurrency(token.marketCap))
        StatRow("Volume 24h", formatCurrency(token.volume24h))
        token.description?.let { Text(it, color = ttOnSurface, style = MaterialTheme.typography.bodyMedium) }
        token.sourceUri?.let { url ->
            OutlinedButton(onClick = { openLink(context, url) }) {
                Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = null, modifier = Modifier.padding(end = 4.dp))
                Text("View Source")
            }
        }

        SectionTitle("Trade")
        if (!walletState.connected) {
            WalletConnectScreen(walletState) {
                // The connect action runs in this screen's scope and reports the new state through
                // the callback. That replaces walletState, which restarts the balance effect.
                scope.launch(block = WalletConnectAction({ walletState = it }, walletState, walletController))
            }
        } else {
            // Both amounts show four decimals: 1.5 SOL and 2000 tokens read as "1.5000 SOL •
            // 2000.0000" followed by the symbol.
            balance?.let { StatRow("Balance", "%.4f SOL • %.4f %s".format(it.sol, it.tokenBalance, token.symbol)) }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(selected = side == "buy", onClick = { side = "buy" }, label = { Text("Buy") })
                FilterChip(selected = side == "sell", onClick = { side = "sell" }, label = { Text("Sell") })
            }
            OutlinedTextField(
                value = amount,
                onValueChange = { amount = it },
                label = { Text(if (side == "buy") "Amount (SOL)" else "Amount (${token.symbol})") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth(),
            )
            quote?.let {
                // The output is the other asset, the token for a buy and SOL for a sell, and
                // outputAmount is shown as it was received.
                StatRow("You receive ≈", "${it.outputAmount} ${if (side == "buy") token.symbol else "SOL"}")
                it.priceImpact?.let { impact -> StatRow("Price impact", impact) }
            }
            // Disabled while a submit runs, which blocks a second swap until the wallet request
            // finishes.
            Button(onClick = { submit() }, enabled = !submitting, modifier = Modifier.fillMaxWidth()) {
                Text(if (submitting) "Waiting for wallet…" else if (side == "buy") "Buy ${token.symbol}" else "Sell ${token.symbol}")
            }
            message?.let {
                Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = ttSurface)) {
                    Column(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
                        Text(it.title, color = if (it.success) ttTertiary else ttError, fontWeight = FontWeight.SemiBold)
                        Text(it.message, color = ttOnSurface, style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }

        SectionTitle("Recent Trades")
        if (trades.isEmpty()) Text("No recent trades", color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        trades.forEach {
            // For a buy of 12.5 at price 0.0523, the label reads "BUY 12.5000 @ $0.0523"; the
            // timestamp is shown as stored in the Trade.
            StatRow("${it.type.uppercase()} %.4f @ %s".format(it.amount, formatPrice(it.price)), it.timestamp)
        }
    }
}
