package app.mellaren.mobile

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.StubBackend

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val backend = StubBackend.start().also { System.setProperty(ApiClient.API_BASE_PROPERTY, it.baseUrl) }

    @After
    fun stop() = backend.close()

    @Test
    fun feedsAreParsedIntoTheDeclaredFields() = runBlocking {
        val feed = ApiClient.getTakeovers()
        val bonkr = feed.takeovers.first()
        assertEquals("cto-bonkr" to "BONKR", bonkr.id to bonkr.symbol)
        assertEquals("Bonkr Revival", bonkr.name)
        assertEquals(0.00421, bonkr.price!!, 1e-12)
        assertNull(feed.takeovers.last().sourceUrl)
        val tide = feed.momentum.first { it.symbol == "TIDE" }
        assertEquals("Tide Token" to 50.0, tide.name to tide.boostAmount)
        assertNull(feed.momentum.first { it.symbol == "MOODENG2" }.priceChange24h)

        val market = ApiClient.getMarketFeed()
        assertEquals(listOf("top", "recent", "cto"), listOf(market.topBoosted, market.recentlyBoosted, market.ctoTokens).map { it.first().section })

        val found = ApiClient.search("tide").tokens
        assertEquals(listOf("Tide Token", "Slerf Tide"), found.map { it.name })

        val detail = ApiClient.getTokenDetail("GE3sAxvD1cBvXbE7T6urdkVaFc1EMdYX1RwfVhSMecmY")
        assertEquals(1.42, detail.price!!, 1e-9)
        assertEquals("5XT4VcTCvHvmvQPzrvM8cUSqPx3RXXZxQk8Thfrw8fGz", detail.poolAddress)
        assertEquals("Rides the takeover wave.", detail.description)
        assertNull(detail.sourceUri)
    }

    @Test
    fun aNon2xxAnswerGivesApiExceptionWithItsStatus() = runBlocking {
        val notFound = runCatching { ApiClient.getTokenDetail("NoSuchMint") }.exceptionOrNull() as ApiClient.ApiException
        assertEquals(404, notFound.statusCode)
        assertTrue(notFound.message!!.contains("Token not found: NoSuchMint"))
        val refused = runCatching {
            ApiClient.prepareBuy("wallet", 0.0, "GE3sAxvD1cBvXbE7T6urdkVaFc1EMdYX1RwfVhSMecmY")
        }.exceptionOrNull() as ApiClient.ApiException
        assertEquals(400, refused.statusCode)
        assertTrue(refused.message!!.contains("amountSol must be a positive number"))
    }

    @Test
    fun payloadIsTheDataObjectWhenThereIsOne() {
        val inner = JSONObject().put("sol", 1)
        assertEquals(inner, payloadObject(JSONObject().put("data", inner)))
        val bare = JSONObject().put("sol", 2)
        assertEquals(bare, payloadObject(bare))
    }

    @Test
    fun optNullableDoubleIsNullWhenAbsentNullOrNotANumber() {
        val json = JSONObject("""{"price": 0.5, "none": null, "text": "n/a"}""")
        assertEquals(0.5, optNullableDouble(json, "price")!!, 0.0)
        assertNull(optNullableDouble(json, "none"))
        assertNull(optNullableDouble(json, "missing"))
        assertNull(optNullableDouble(json, "text"))
    }

    @Test
    fun watchlistKeepsOnlySavedMints() {
        val store = WatchlistStore(ApplicationProvider.getApplicationContext())
        store.toggle("A")
        store.toggle("B")
        store.toggle("B")
        assertTrue(store.isSaved("A"))
        assertFalse(store.isSaved("B"))
        assertEquals(listOf("A"), store.getAll())
        assertEquals(1, store.count())
        store.remove("A")
        assertEquals(0, store.count())
    }
}
