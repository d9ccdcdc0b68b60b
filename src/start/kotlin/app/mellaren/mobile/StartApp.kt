package app.mellaren.mobile

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.StubBackend

// The start (README): MainActivity under Robolectric, its host here, against the stand-in backend;
// prints what the screen shows (the Compose semantics tree) once the first tab has settled.
@RunWith(RobolectricTestRunner::class)
class StartApp {
    private val backend = StubBackend.start().also { System.setProperty(ApiClient.API_BASE_PROPERTY, it.baseUrl) }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stop() = backend.close()

    @Test
    fun start() {
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Active Takeovers").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        println(compose.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }
}
