package app.mellaren.mobile

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import com.solana.mobilewalletadapter.clientlib.WalletApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TradeTest : AppTest() {
    /**
     * WalletApp.installed is shared static state; restoring it keeps a test that turns it off from
     * breaking the tests after it.
     */
    @After
    fun resetWallet() {
        WalletApp.installed = true
    }

    private fun openTide() {
        compose.onNodeWithText("Market").performClick()
        compose.waitForText("Tide Token")
        compose.onNodeWithText("Tide Token", substring = true).performClick()
        compose.waitForText("Recent Trades")
    }

    /**
     * performScrollTo needs the node to exist, so this waits for it first, then brings it into
     * view on the scrolling detail screen.
     */
    private fun show(text: String, substring: Boolean = false) {
        compose.waitForText(text, substring)
        compose.onNodeWithText(text, substring).performScrollTo()
    }

    @Test
    fun tokenDetailShowsPriceAndRecentTrades() {
        openTide()
        compose.onNodeWithText("$1.42").assertExists()
        // A market cap of 142,000,000 shown with two decimals and an M suffix.
        compose.onNodeWithText("$142.00M").assertExists()
        show("BUY 350.0000 @ $1.41")
        compose.onNodeWithText("7m ago").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Top Boosted")
    }

    @Test
    fun tradingConnectsTheWalletThenBuysAndShowsTheRefusal() {
        openTide()
        compose.onNodeWithText("Connect Wallet").performScrollTo().performClick()
        // A newly connected wallet starts with 5 SOL and none of the token.
        show("5.0000 SOL • 0.0000 TIDE", substring = true)
        compose.onNode(hasSetTextAction()).performTextReplacement("1")
        // The estimate appears once the amount field holds a value.
        show("You receive ≈")
        compose.onNodeWithText("Buy TIDE").performScrollTo().performClick()
        show("Signature:", substring = true)
        compose.onNodeWithText("Trade sent").assertExists()
        // After spending 1 SOL: 5 − 1 = 4.0000 SOL.
        show("4.0000 SOL", substring = true)
        // Zero is sent as it is, and the server's refusal text is expected on screen under "Trade
        // failed".
        compose.onNode(hasSetTextAction()).performTextReplacement("0")
        compose.onNodeWithText("Buy TIDE").performScrollTo().performClick()
        show("amountSol must be a positive number", substring = true)
        compose.onNodeWithText("Trade failed").assertExists()
    }

    @Test
    fun walletTabConnectsAndDisconnects() {
        compose.onNodeWithText("Wallet").performClick()
        compose.onNodeWithText("Connect Wallet").performClick()
        compose.waitForText("Disconnect — wallet connected for trading")
        // Once connected, some text holding "…" is expected to appear.
        compose.onNodeWithText("…", substring = true).assertExists()
        compose.onNodeWithText("Disconnect — wallet connected for trading").performClick()
        compose.waitForText("Connect Wallet")
    }

    @Test
    fun walletTabShowsTheErrorWhenNoWalletAppIsThere() {
        // Turned off before Connect is pressed, so the connect attempt sees no wallet app; the
        // @After method turns it back on.
        WalletApp.installed = false
        compose.onNodeWithText("Wallet").performClick()
        compose.onNodeWithText("Connect Wallet").performClick()
        compose.waitForText("No compatible wallet app found on this device")
    }

    @Test
    fun aFeedStarSavesByMintAndTheWatchlistRowOpensTheTokenAndRemovesIt() {
        compose.waitForText("New team of holders", substring = true)
        // The first star belongs to the first takeover row, which the later steps expect to be
        // Bonkr Revival.
        compose.onAllNodesWithContentDescription("Save to watchlist").onFirst().performClick()
        compose.onNodeWithContentDescription("Remove from watchlist").assertExists()
        compose.onNodeWithText("Wallet").performClick()
        compose.waitForText("Bonkr Revival")
        compose.onNodeWithText("Bonkr Revival", substring = true).performClick()
        compose.waitForText("Recent Trades")
        Espresso.pressBack()
        compose.waitForText("Bonkr Revival")
        // Clicking the row itself opens the token, so the remove control is reached as the row's
        // one clickable child.
        compose.onNodeWithText("Bonkr Revival", substring = true).onChildren().filterToOne(hasClickAction()).performClick()
        // After the removal the list is empty, and the empty-state text may sit below the fold, so
        // it is scrolled to.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("No tokens in your watchlist", substring = true))
    }
}
