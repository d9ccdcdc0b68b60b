package app.mellaren.mobile

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun bottomBarTabsPutTheirTitleInTheTopBar() {
        compose.onNodeWithText("Takeover Tide").assertExists()
        for (tab in listOf("Market", "Search", "Wallet")) {
            // Matching is exact, so before the click only the bottom-bar label has the text; after
            // it the top bar shows the same title, making two.
            compose.onAllNodesWithText(tab).assertCountEquals(1)
            compose.onNodeWithText(tab).performClick()
            compose.onAllNodesWithText(tab).assertCountEquals(2)
        }
        compose.onNodeWithText("Takeovers").performClick()
        compose.onNodeWithText("Takeover Tide").assertExists()
    }
}
