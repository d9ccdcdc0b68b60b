package app.mellaren.mobile

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Rule
import stub.backend.StubBackend

/** MainActivity as the app starts it, pointed at a stand-in backend of its own. */
abstract class AppTest {
    /**
     * Set while the test instance is built, which is before the rule below launches MainActivity,
     * so the app's first requests go to this test's own server and port.
     */
    protected val backend = StubBackend.start().also { System.setProperty(ApiClient.API_BASE_PROPERTY, it.baseUrl) }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @After
    fun stopBackend() = backend.close()
}

/**
 * Polls for up to 20 s for at least one matching node, and fails with a timeout if none appears.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** A loopback server that gives every request the same answer; the API base to reach it. */
fun fixedAnswer(status: Int, body: String): Pair<HttpServer, String> {
    // Port 0 lets the OS pick a free port, and backlog 0 takes the system default.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.createContext("/") { exchange ->
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
    server.start()
    // The "/" context answers any path, so the /api suffix only mirrors the shape of a normal API
    // base.
    return server to "http://127.0.0.1:${server.address.port}/api"
}
