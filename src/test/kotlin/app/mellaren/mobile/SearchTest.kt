package app.mellaren.mobile

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest : AppTest() {
    /**
     * hasSetTextAction assumes the Search tab has exactly one editable field; onNode fails if
     * several match. The IME action submits the query.
     */
    private fun search(query: String) {
        compose.onNodeWithText("Search").performClick()
        compose.onNode(hasSetTextAction()).performTextInput(query)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun aQueryListsTheMatchingTokensAndOneOpens() {
        search("tide")
        // "tide" matches names as well as symbols, so both Slerf Tide and Tide Token are expected
        // in the results.
        compose.waitForText("Slerf Tide")
        compose.onNodeWithText("Tide Token").assertExists()
        compose.onNodeWithText("Slerf Tide").performClick()
        compose.waitForText("SLERFT")
        compose.onNodeWithText("Recent Trades").assertExists()
    }

    @Test
    fun aQueryThatMatchesNothingSaysSo() {
        search("zzz")
        compose.waitForText("No tokens found")
    }
}
