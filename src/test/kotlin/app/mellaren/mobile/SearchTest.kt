package app.mellaren.mobile

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val backend = StubBackend.start().also { System.setProperty(ApiClient.API_BASE_PROPERTY, it.baseUrl) }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = backend.close()

    private fun search(query: String) {
        compose.onNodeWithText("Search").performClick()
        compose.onNode(hasSetTextAction()).performTextInput(query)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun aQueryListsTheMatchingTokensAndOneOpens() {
        search("tide")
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
