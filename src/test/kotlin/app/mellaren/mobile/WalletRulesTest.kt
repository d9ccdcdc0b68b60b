package app.mellaren.mobile

import android.content.Context
import com.solana.mobilewalletadapter.clientlib.ActivityResultSender
import com.solana.mobilewalletadapter.clientlib.WalletApp
import java.time.Instant
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletRulesTest {
    @After
    fun reset() {
        WalletApp.installed = true
    }

    @Test
    fun base58MatchesKnownVectorsAndKeepsLeadingZeros() {
        // Base58 vector for "Hello World!".
        assertEquals("2NEpo7TZRRrLZSi2U", Base58Codec.encode("Hello World!".toByteArray()))
        // Each leading zero byte encodes as one "1", so the three zeros here give "111" in front
        // and must come back on decoding.
        val zeros = byteArrayOf(0, 0, 0, 0x28, 0x7f, 0xb4.toByte(), 0xcd.toByte())
        assertEquals("111233QC4", Base58Codec.encode(zeros))
        assertArrayEquals(zeros, Base58Codec.decode("111233QC4"))
        // Only "1"s decode to that many zero bytes, with nothing after them.
        assertArrayEquals(ByteArray(3), Base58Codec.decode("111"))
        assertThrows(IllegalArgumentException::class.java) { Base58Codec.decode("0OIl") }
    }

    @Test
    fun transactionBytesAreBase58OrElseBase64AndNeverBlank() {
        // 'I' is no Base58 character, so this is Base64
        assertArrayEquals(byteArrayOf(1, 2, 3), decodeTransactionBytes(" AQID\n"))
        // 15 characters also pass as Base64, yet are Base58
        assertArrayEquals("Hello World".toByteArray(), decodeTransactionBytes("JxF12TrwUP45BMd"))
        // Input that is only whitespace is refused with this exact message rather than decoding to
        // an empty array; the surrounding whitespace in " AQID\n" above shows that input is
        // trimmed.
        val blank = assertThrows(IllegalArgumentException::class.java) { decodeTransactionBytes("  ") }
        assertEquals("No transaction returned", blank.message)
    }

    @Test
    fun tradeTimeIsTimeAgo() {
        // A fixed "now" keeps the output fixed: 45 s, 5 min and 3 h before it give "45s ago", "5m
        // ago" and "3h ago". Epoch milliseconds are read too, and text that cannot be parsed comes
        // back as it is.
        val now = Instant.parse("2026-12-10T12:00:00Z")
        assertEquals("45s ago", formatTradeTime("2026-12-10T11:59:15Z", now))
        assertEquals("5m ago", formatTradeTime("2026-12-10T11:55:00Z", now))
        assertEquals("3h ago", formatTradeTime("2026-12-10T09:00:00Z", now))
        assertEquals("2d ago", formatTradeTime(now.minusSeconds(2 * 86400).toEpochMilli().toString(), now))
        assertEquals("yesterday", formatTradeTime("yesterday", now))
    }

    @Test
    fun walletControllerStoresRestoresAndClearsTheAccount() = runBlocking {
        // ActivityResultSender needs a started activity. The separate "wallet-test" file keeps
        // this test from touching any stored account the app itself uses.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val prefs = activity.getSharedPreferences("wallet-test", Context.MODE_PRIVATE)
        val controller = WalletController(ActivityResultSender(activity), prefs)
        val connected = controller.connect()
        assertTrue(connected.connected)
        // A Solana public key is 32 bytes and a transaction signature 64, both Base58-encoded.
        assertEquals(32, Base58Codec.decode(connected.publicKey).size)
        // A second controller reading the same preferences gets the same account, so the
        // connection is stored in the preferences and not only in memory.
        assertEquals(connected, WalletController(ActivityResultSender(activity), prefs).load())
        assertEquals(64, controller.signAndSendTransaction(byteArrayOf(1, 2, 3)).let { Base58Codec.decode(it).size })

        assertFalse(controller.disconnect().connected)
        assertFalse(controller.load().connected)

        WalletApp.installed = false
        // With no wallet app, connect returns a disconnected state that carries the error instead
        // of throwing.
        val refused = controller.connect()
        assertFalse(refused.connected)
        assertEquals("No compatible wallet app found on this device", refused.error)
    }
}
