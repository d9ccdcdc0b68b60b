package app.mellaren.mobile

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.espresso.Espresso
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FeedTest : AppTest() {
    /**
     * Scrolls the first scrollable container until a node containing the text is reached, so rows
     * further down exist in the tree before they are checked or clicked.
     */
    private fun scrollTo(text: String) =
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text, substring = true))

    @Test
    fun takeoversTabShowsTakeoversAndMomentum() {
        compose.waitForText("New team of holders", substring = true)
        compose.onNodeWithText("Community relaunch", substring = true).assertExists()
        scrollTo("50.00 SOL boosted")
        compose.onNodeWithText("Tide Token", substring = true).assertExists()
    }

    @Test
    fun pullToRefreshShowsTheErrorAndRetryLoads() {
        compose.waitForText("New team of holders", substring = true)
        // Repointed only after the first load succeeded, so the 500 answer affects only the
        // pull-to-refresh that follows.
        val (down, url) = fixedAnswer(500, """{"error":"down"}""")
        System.setProperty(ApiClient.API_BASE_PROPERTY, url)
        compose.onNode(hasScrollToNodeAction()).performTouchInput { swipeDown() }
        compose.waitForText("Could not load takeovers")
        down.stop(0)
        // The base must be back on the data server before Retry, or the retry would fail too.
        System.setProperty(ApiClient.API_BASE_PROPERTY, backend.baseUrl)
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("New team of holders", substring = true)
    }

    @Test
    fun emptyFeedShowsTheEmptyState() {
        // The property is changed after the app started, so leaving for Market and returning to
        // Takeovers is what makes the feed fetch again from this server, whose "{}" holds no
        // takeovers.
        val (empty, url) = fixedAnswer(200, "{}")
        System.setProperty(ApiClient.API_BASE_PROPERTY, url)
        compose.onNodeWithText("Market").performClick()
        compose.onNodeWithText("Takeovers").performClick()
        compose.waitForText("No takeovers right now")
        empty.stop(0)
    }

    @Test
    fun marketShowsItsSectionsAndACardOpensTheToken() {
        compose.onNodeWithText("Market").performClick()
        compose.waitForText("Top Boosted")
        // Each scroll fails if its text never appears, so these also check the sections and cards
        // in the order they sit.
        scrollTo("Recently Boosted")
        scrollTo("Tide Deck Momentum")
        scrollTo("Moo Deng Reborn")
        compose.onNodeWithText("Moo Deng Reborn", substring = true).performClick()
        compose.waitForText("MOODENG2")
        compose.onNodeWithText("Recent Trades").assertExists()
    }

    @Test
    fun takeoverDetailCopiesOpensSourceAndToken() {
        compose.waitForText("New team of holders", substring = true)
        compose.onNodeWithText("New team of holders", substring = true).performClick()
        compose.onNodeWithText("Takeover Detail").assertExists()
        compose.onNodeWithText("Self-reported CTO").assertExists()
        compose.onNodeWithContentDescription("Copy mint address").performScrollTo().performClick()
        val clipboard = compose.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The mint of the first takeover in the feed data; the copy button is expected to put
        // exactly this on the clipboard.
        assertEquals("2V13ZfQcQwHVz4T4PQaPnrQdsDpoav29KPYrG2j41XDN", clipboard.primaryClip!!.getItemAt(0).text)
        compose.onNodeWithText("View Source").performScrollTo().performClick()
        // Robolectric records the started activity instead of launching a browser;
        // nextStartedActivity takes that recorded intent.
        val opened = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://x.com/bonkrcto/status/1", opened.dataString)
        compose.onNodeWithText("View Token →").performScrollTo().performClick()
        compose.waitForText("The community picked Bonkr back up after the dev left.")
        // Back from the token screen is expected to land on the feed list; the detail is then
        // reopened to test the top bar's Back as well.
        Espresso.pressBack()
        compose.waitForText("Active Takeovers")
        compose.onNodeWithText("New team of holders", substring = true).performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Active Takeovers")
    }

    @Test
    fun aboutOpensFromTheWalletTabAndGoesBack() {
        compose.onNodeWithText("Wallet").performClick()
        scrollTo("Data Sources, Disclaimer & Links")
        compose.onNodeWithText("Data Sources, Disclaimer & Links").performClick()
        compose.onNodeWithText("Disclaimer").assertExists()
        compose.onNodeWithText("Data Sources").assertExists()
        Espresso.pressBack()
        // "Watchlist" sits on the Wallet tab, so this checks that Back returned there from About.
        compose.onNodeWithText("Watchlist").assertExists()
    }
}
