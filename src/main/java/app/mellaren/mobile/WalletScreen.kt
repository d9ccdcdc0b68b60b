/*
 * Renders the wallet tab as one scrolling list: a wallet card, the watchlist, then a settings
 * card. The saved mints are read from a WatchlistStore once into a state holder, and a
 * LaunchedEffect keyed on that value fetches each token's details into watchlistTokens. The row
 * content gets the same store and state holder, so any change it makes to the saved set restarts
 * that load. Connect and disconnect run as actions on a composition-scoped coroutine and are
 * handed the current wallet, the controller and onWalletChanged. WatchlistRow draws a single token
 * card with open and remove callbacks.
 */
package app.mellaren.mobile

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * The screen only reads wallet; any new wallet state must come back in from the caller through
 * this parameter, since nothing here stores one.
 */
@Composable
fun WalletScreen(wallet: WalletState,
                 walletController: WalletController,
                 onWalletChanged: (WalletState) -> Unit,
                 onOpenToken: (TokenDetail) -> Unit,
                 onShowAbout: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps a single store for the life of this composition instead of building a new one
    // on every recomposition.
    val store = remember { WatchlistStore(context) }
    // getAll runs only on first composition because remember runs its lambda once. Later changes
    // must be written into savedMintsState, which is kept as an object so it can be passed to the
    // row content.
    val savedMintsState = remember { mutableStateOf(store.getAll()) }
    val savedMints by savedMintsState
    var watchlistTokens by remember { mutableStateOf<List<TokenDetail>>(emptyList()) }
    var watchlistLoading by remember { mutableStateOf(false) }

    // The effect restarts whenever savedMints becomes a different value, cancelling any load still
    // in progress.
    LaunchedEffect(savedMints) {
        // An empty set clears the list without touching the loading flag or calling the API.
        if (savedMints.isEmpty()) { watchlistTokens = emptyList(); return@LaunchedEffect }
        // While this is true, the loading branch below hides the list entirely. A reload therefore
        // shows the spinner even when old rows exist.
        watchlistLoading = true
        // A token that fails to load stays listed, so it can still be opened or removed
        val results = savedMints.map { mint -> runCatching { ApiClient.getTokenDetail(mint) }
            .getOrElse { SearchResultToken(mint, "Couldn't load this token", shortAddress(mint), null, null, null, 0.0, 0.0).toTokenDetail() } }
        // runCatching also takes the cancellation when the saved set changes; the newer load writes instead
        ensureActive()
        // The whole list is replaced in one write, in the order of savedMints. map runs the
        // fetches one after another, so the spinner lasts for their combined time.
        watchlistTokens = results
        // The flag is cleared only after the new list is in place, so the list branch never shows
        // a half-built result.
        watchlistLoading = false
    }

    LazyColumn(modifier = Modifier.fillMaxSize(),
               contentPadding = PaddingValues(16.dp),
               verticalArrangement = Arrangement.spacedBy(14.dp)) {
        item {
            Card(shape = RoundedCornerShape(12.dp),
                 colors = CardDefaults.cardColors(containerColor = ttSurface)) {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp),
                       horizontalAlignment = Alignment.CenterHorizontally) {
                    // The card shows either the connect flow or the connected wallet, depending
                    // only on wallet.connected.
                    if (!wallet.connected) {
                        Spacer(Modifier.height(8.dp))
                        Text("Connect your Solana Mobile wallet to trade",
                             color = ttOnSurfaceVariant,
                             style = MaterialTheme.typography.bodyMedium)
                        Spacer(Modifier.height(16.dp))
                        // The action runs in the screen's coroutine scope, so leaving the screen
                        // cancels it. Disabling the button while connecting stops a second connect
                        // from being launched.
                        Button(onClick = { scope.launch(block = WalletConnectAction(onWalletChanged, wallet, walletController)) },
                               modifier = Modifier.fillMaxWidth(),
                               enabled = !wallet.connecting) {
                            Icon(Icons.Default.AccountBalanceWallet, null, modifier = Modifier.padding(end = 8.dp))
                            Text(if (wallet.connecting) "Connecting…" else "Connect Wallet")
                        }
                        if (wallet.connecting) {
                            Spacer(Modifier.height(12.dp))
                            CircularProgressIndicator(modifier = Modifier.size(24.dp),
                                                      color = ttPrimary,
                                                      strokeWidth = 2.dp)
                        }
                        // Errors appear only while disconnected, beneath the connect button.
                        wallet.error?.let {
                            Spacer(Modifier.height(12.dp))
                            Text(text = it, color = ttError,
                                 style = MaterialTheme.typography.bodySmall)
                        }
                    } else {
                        Text("Wallet", color = ttOnSurface,
                             fontWeight = FontWeight.SemiBold,
                             style = MaterialTheme.typography.titleMedium)
                        Spacer(Modifier.height(8.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The weight gives the address all the width left over after the copy
                            // button.
                            Text(text = shortAddress(wallet.publicKey),
                                 modifier = Modifier.weight(1f),
                                 color = ttOnSurface, fontWeight = FontWeight.Medium)
                            // The full publicKey is copied, not the shortened text that is shown,
                            // under the clip label "wallet".
                            IconButton(onClick = {
                                val cm = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE)
                                        as android.content.ClipboardManager
                                cm.setPrimaryClip(android.content.ClipData.newPlainText(
                                    "wallet", wallet.publicKey))
                                Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show()
                            }) { Icon(Icons.Default.ContentCopy, null, tint = ttOnSurfaceVariant) }
                        }
                        // Unlike connect, this button has no enabled guard, so repeated taps each
                        // launch a new disconnect action.
                        OutlinedButton(onClick = { scope.launch(block = WalletDisconnectAction(onWalletChanged, wallet, walletController)) },
                                       modifier = Modifier.fillMaxWidth()) {
                            Text("Disconnect — wallet connected for trading")
                        }
                    }
                }
            }
        }

        item {
            Text("Watchlist", color = ttOnSurface,
                 fontWeight = FontWeight.SemiBold,
                 style = MaterialTheme.typography.titleMedium,
                 modifier = Modifier.padding(bottom = 4.dp))
        }

        when {
            // The order of the branches matters. Loading wins over everything, and the empty
            // message is shown only when nothing is loading. Because the effect clears an empty
            // set without setting the flag, emptying the watchlist goes straight to the message.
            watchlistLoading -> item {
                Box(modifier = Modifier.fillMaxWidth().padding(24.dp),
                    contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = ttPrimary)
                }
            }
            // The check uses savedMints rather than watchlistTokens, so the message follows the
            // stored set even before any fetch has finished.
            savedMints.isEmpty() -> item {
                Text("No tokens in your watchlist. Star tokens on the Explore tab.",
                     color = ttOnSurfaceVariant,
                     style = MaterialTheme.typography.bodySmall)
            }
            else -> {
                // Watchlist rows, keyed by mint address
                val tokens = watchlistTokens
                // tokens is one local snapshot, so the key, content type and row content all index
                // the same list. LazyColumn needs unique keys, so each mintAddress may appear only
                // once; the key also lets rows keep their state when entries are removed.
                items(tokens.size,
                      key = WatchlistKeyAtIndex({ it.mintAddress }, tokens),
                      contentType = WatchlistContentTypeAtIndex(WatchlistContentType, tokens),
                      itemContent = { WatchlistItemContent(tokens, onOpenToken, store, savedMintsState)(this, it) })
            }
        }

        // Header for the settings card, with extra top padding to separate it from the watchlist
        // rows.
        item { Text("Settings", color = ttOnSurface, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 6.dp, bottom = 4.dp)) }
        item {
            Card(shape = RoundedCornerShape(12.dp), colors = CardDefaults.cardColors(containerColor = ttSurface)) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("Self-reported / community-claimed — never verified, not endorsed. This app never handles funds.",
                         color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                    Spacer(Modifier.height(12.dp))
                    // The whole row is the tap target for onShowAbout, not just the text.
                    Row(modifier = Modifier.fillMaxWidth().clickable { onShowAbout() },
                        verticalAlignment = Alignment.CenterVertically) {
                        Text("Data Sources, Disclaimer & Links", color = ttPrimary,
                             style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                        Icon(Icons.AutoMirrored.Filled.OpenInNew, null, tint = ttPrimary, modifier = Modifier.size(16.dp))
                    }
                    Spacer(Modifier.height(12.dp))
                    Text("Takeover Tide v1.0.0",
                         color = ttOnSurfaceVariant,
                         style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * Tapping the card calls onOpenToken. The star button handles its own tap and calls onRemove, so
 * removing a token does not also open it.
 */
@Composable
fun WatchlistRow(token: TokenDetail, onOpenToken: () -> Unit, onRemove: () -> Unit) {
    Card(onClick = onOpenToken,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = ttSurface)) {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically) {
            TokenIcon(token.imageUri, token.symbol, 32)
            Spacer(Modifier.width(12.dp))
            // Weight 1f gives the symbol and name column all the width the price and star do not
            // use. With maxLines 1 and an ellipsis, a long name is cut short instead of pushing
            // the price off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(token.symbol, color = ttOnSurface, fontWeight = FontWeight.Bold)
                Text(token.name, color = ttOnSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            // The price sits between the name column and the star, at its natural width.
            Text(formatPrice(token.price), color = ttOnSurface, style = MaterialTheme.typography.bodyMedium)
            IconButton(onClick = onRemove) {
                Icon(Icons.Default.StarBorder, null, tint = ttTertiary)
            }
        }
    }
}
