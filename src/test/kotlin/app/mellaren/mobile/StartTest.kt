package app.mellaren.mobile

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val backend = StubBackend.start().also { System.setProperty(ApiClient.API_BASE_PROPERTY, it.baseUrl) }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = backend.close()

    @Test
    fun bottomBarTabsPutTheirTitleInTheTopBar() {
        compose.onNodeWithText("Takeover Tide").assertExists()
        for (tab in listOf("Market", "Search", "Wallet")) {
            compose.onAllNodesWithText(tab).assertCountEquals(1)
            compose.onNodeWithText(tab).performClick()
            compose.onAllNodesWithText(tab).assertCountEquals(2)
        }
        compose.onNodeWithText("Takeovers").performClick()
        compose.onNodeWithText("Takeover Tide").assertExists()
    }
}
