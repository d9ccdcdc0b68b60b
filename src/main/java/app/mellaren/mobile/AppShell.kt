/*
 * Runs the app's top-level navigation as plain Compose state rather than a navigation graph.
 * MellaRenApp holds the wallet, the selected tab and any open overlay (about, takeover detail,
 * token detail), and shows exactly one screen chosen by priority. MainShell draws the title,
 * bottom bar and tab content, and reports user choices back through callbacks that write into
 * MellaRenApp's state. launchMint runs in a coroutine when a takeover's pay action fires, and
 * replaces the open takeover with the loaded token's detail.
 */
package app.mellaren.mobile

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import kotlinx.coroutines.launch

@Composable
fun MellaRenApp(walletController: WalletController) {
    MellaRenTheme {
        Surface(color = ttBackground) {
            val scope = rememberCoroutineScope()
            // The wallet is loaded once per composition of this function and changes only through
            // onWalletChanged, which MainShell passes down to the wallet tab.
            var wallet by remember { mutableStateOf(walletController.load()) }
            // Only the tab uses rememberSaveable, so after a configuration change the chosen tab
            // is restored, while the about, token and takeover overlays reset to closed.
            var selectedTab by rememberSaveable { mutableStateOf(MainTab.Takeovers) }
            var selectedToken by remember { mutableStateOf<TokenDetail?>(null) }
            var selectedTakeover by remember { mutableStateOf<TakeoverItem?>(null) }
            var about by remember { mutableStateOf(false) }
            // Back handling is enabled only while an overlay is open, so at the tab level the
            // system handles back. The branches follow the same priority as the rendering below:
            // if a takeover and a token are both set, back clears the takeover first, which
            // reveals the token detail.
            BackHandler(enabled = about || selectedToken != null || selectedTakeover != null) {
                when {
                    about -> about = false
                    selectedTakeover != null -> selectedTakeover = null
                    selectedToken != null -> selectedToken = null
                }
            }

            when {
                // Screen priority is about, then takeover detail, then token detail, then the
                // tabbed shell; a higher overlay hides any lower one that is still set.
                about -> AboutScreen { about = false }
                // Delegated state properties cannot be smart-cast, so the non-null check in the
                // branch condition is repeated with the non-null assertion.
                selectedTakeover != null -> TakeoverDetailScreen(
                    takeover = selectedTakeover!!,
                    onBack = { selectedTakeover = null },
                    onPay = { mint ->
                        scope.launch {
                            // The launch runs in the composition's scope, so a pending load is
                            // cancelled if MellaRenApp leaves the composition.
                            launchMint(
                                token = mint,
                                selectedToken = { selectedToken = it },
                                selectedTakeover = { selectedTakeover = it },
                            )
                        }
                    },
                )
                // Reached only when neither about nor a takeover is open.
                selectedToken != null -> TokenDetailScreen(
                    wallet = wallet,
                    walletController = walletController,
                    token = selectedToken!!,
                    onBack = { selectedToken = null },
                )
                else -> MainShell(
                    selectedTab = selectedTab,
                    onSelectTab = { selectedTab = it },
                    wallet = wallet,
                    walletController = walletController,
                    onWalletChanged = { wallet = it },
                    onOpenToken = { selectedToken = it },
                    onOpenTakeover = { selectedTakeover = it },
                    onShowAbout = { about = true },
                )
            }
        }
    }
}

@Composable
fun MainShell(
    selectedTab: MainTab,
    onSelectTab: (MainTab) -> Unit,
    wallet: WalletState,
    walletController: WalletController,
    onWalletChanged: (WalletState) -> Unit,
    onOpenToken: (TokenDetail) -> Unit,
    onOpenTakeover: (TakeoverItem) -> Unit,
    onShowAbout: () -> Unit,
) {
    // The content padding from the scaffold is applied through the Box, which keeps tab content
    // clear of the top and bottom bars.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = when (selectedTab) {
                            // The Takeovers tab's title differs from its label, which the bottom
                            // bar shows.
                            MainTab.Takeovers -> "Takeover Tide"
                            MainTab.Market -> "Market"
                            MainTab.Search -> "Search"
                            MainTab.Wallet -> "Wallet"
                        },
                        style = MaterialTheme.typography.headlineSmall,
                        color = ttOnSurface,
                        fontWeight = FontWeight.SemiBold,
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ttSurface),
            )
        },
        bottomBar = {
            NavigationBar(containerColor = ttSurface) {
                // The bar lists tabs in enum declaration order. The title and icon whens are
                // expressions, so adding a MainTab without a branch in each one fails to compile.
                MainTab.entries.forEach { tab ->
                    NavigationBarItem(
                        selected = selectedTab == tab,
                        onClick = { onSelectTab(tab) },
                        icon = {
                            Icon(
                                imageVector = when (tab) {
                                    MainTab.Takeovers -> Icons.Default.Home
                                    MainTab.Market -> Icons.Default.TrendingUp
                                    MainTab.Search -> Icons.Default.Search
                                    MainTab.Wallet -> Icons.Default.Person
                                },
                                contentDescription = tab.label,
                                tint = if (selectedTab == tab) ttPrimary else ttOnSurfaceVariant,
                            )
                        },
                        label = {
                            Text(
                                tab.label,
                                color = if (selectedTab == tab) ttPrimary else ttOnSurfaceVariant,
                                style = MaterialTheme.typography.labelMedium,
                            )
                        },
                    )
                }
            }
        },
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Only the selected tab's screen is in the composition, so state that a tab screen
            // remembers is dropped when the user switches away from it.
            when (selectedTab) {
                MainTab.Takeovers -> TakeoverFeedScreen(
                    onOpenTakeover = onOpenTakeover,
                    onOpenToken = onOpenToken,
                )
                MainTab.Market -> MarketScreen(
                    onOpenToken = onOpenToken,
                )
                MainTab.Search -> SearchScreen(
                    onOpenToken = onOpenToken,
                )
                MainTab.Wallet -> WalletScreen(
                    wallet = wallet,
                    walletController = walletController,
                    onWalletChanged = onWalletChanged,
                    onOpenToken = onOpenToken,
                    onShowAbout = onShowAbout,
                )
            }
        }
    }
}

/**
 * The label is used as both the bar item's text and its icon's content description.
 */
enum class MainTab(val label: String) {
    Takeovers("Takeovers"),
    Market("Market"),
    Search("Search"),
    Wallet("Wallet"),
}

// Opens the token detail of a takeover's mint; the takeover stays open when the token can't be loaded.
suspend fun launchMint(
    token: String,
    selectedToken: (TokenDetail?) -> Unit,
    selectedTakeover: (TakeoverItem?) -> Unit,
) {
    // Both callbacks are needed on success: the takeover outranks the token in MellaRenApp, so
    // setting only the token would leave the takeover detail on screen. Failures are swallowed
    // without any message.
    runCatching { ApiClient.getTokenDetail(token) }
        .onSuccess {
            selectedToken(it)
            selectedTakeover(null)
        }
}
