// Stand-in for the Takeover Tide backend (ApiClient.API_BASE), which can't be reached here.
// A small HTTP server on 127.0.0.1 that serves the endpoints ApiClient calls, in the JSON shapes its
// parsers read, computing every answer from data.json beside this file. Swaps are settled against the
// balances it keeps per wallet when they are prepared, as it has no chain to watch.
package stub.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.util.Base64
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONObject

class StubBackend private constructor(private val server: HttpServer, data: JSONObject) : AutoCloseable {
    private class HttpError(val status: Int, message: String) : Exception(message)

    private val started = Instant.now()
    private val solPrice = data.getDouble("solPriceUsd")
    private val startingSol = data.getDouble("startingSol")
    private val tokens = data.getJSONArray("tokens").objects().associateBy { it.getString("mintAddress") }
    private val takeovers = data.getJSONArray("takeovers").objects()
    private val trades = data.getJSONArray("trades").objects().map { trade ->
        JSONObject(trade.toString()).put("timestamp", started.minusSeconds(trade.getLong("minutesAgo") * 60).toString())
    }.toMutableList()
    // wallet address -> (mint or "SOL") -> amount
    private val balances = mutableMapOf<String, MutableMap<String, Double>>()

    /** Where ApiClient should point: the value for its API_BASE_PROPERTY. */
    val baseUrl = "http://127.0.0.1:${server.address.port}/api"

    init {
        server.createContext("/api/") { exchange -> handle(exchange) }
        server.start()
    }

    override fun close() = server.stop(0)

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(exchange)
        } catch (e: HttpError) {
            e.status to JSONObject().put("error", e.message)
        } catch (e: Exception) {
            500 to JSONObject().put("error", e.message ?: "Internal error")
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): JSONObject {
        val path = exchange.requestURI.rawPath.removePrefix("/api")
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }.associate {
            it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val parts = path.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
        return when {
            exchange.requestMethod == "POST" && path == "/swap/prepare-buy" -> prepare("buy", exchange)
            exchange.requestMethod == "POST" && path == "/swap/prepare-sell" -> prepare("sell", exchange)
            exchange.requestMethod != "GET" -> throw HttpError(405, "Method not allowed")
            path == "/takeovers" -> takeoverFeed()
            path == "/feed/market" -> marketFeed()
            path == "/search" -> search(query["q"].orEmpty())
            path == "/swap/quote" -> JSONObject().put("data", quote(query))
            parts.size == 2 && parts[0] == "tokens" -> JSONObject().put("data", tokenDetail(token(parts[1])))
            parts.size == 3 && parts[0] == "wallet" && parts[2] == "balance" -> {
                val mint = token(query["tokenMint"].orEmpty()).getString("mintAddress")
                val wallet = wallet(parts[1])
                JSONObject().put("data", JSONObject().put("sol", wallet.getValue("SOL")).put("token", wallet[mint] ?: 0.0))
            }
            else -> throw HttpError(404, "No endpoint $path")
        }
    }

    private fun token(mint: String) = tokens[mint] ?: throw HttpError(404, "Token not found: $mint")

    private fun wallet(address: String) = balances.getOrPut(address) { mutableMapOf("SOL" to startingSol) }

    private fun momentum(token: JSONObject, section: String) = JSONObject()
        .put("id", token.getString("mintAddress"))
        .put("mintAddress", token.getString("mintAddress"))
        .put("name", token.getString("name"))
        .put("symbol", token.getString("symbol"))
        .put("boostAmount", token.getDouble("boostAmount"))
        .put("boostAmountUsd", token.getDouble("boostAmount") * solPrice)
        .put("isCto", token.getBoolean("isCto"))
        .put("ctoFlag", token.getBoolean("ctoFlag"))
        .put("section", section)
        .put("price", token.get("price"))
        .put("priceChange24h", token.get("priceChange24h"))
        .put("marketCap", token.getDouble("marketCap"))
        .put("volume24h", token.getDouble("volume24h"))
        .put("liquidity", token.getDouble("liquidity"))
        .put("ageHours", token.getDouble("ageHours"))
        .put("venue", token.getString("venue"))
        .put("sourceUrl", token.get("sourceUrl"))

    private fun takeoverFeed(): JSONObject {
        val items = takeovers.sortedBy { it.getLong("reportedMinutesAgo") }.map { takeover ->
            val token = token(takeover.getString("tokenAddress"))
            JSONObject(takeover.toString())
                .put("token", JSONObject().put("name", token.getString("name")).put("symbol", token.getString("symbol")))
                .put("market", momentum(token, "takeover"))
        }
        val momentum = tokens.values.filter { it.getDouble("boostAmount") > 0 || it.getBoolean("isCto") }
            .sortedWith(compareByDescending<JSONObject> { it.getDouble("boostAmount") }.thenByDescending { it.getDouble("marketCap") })
            .map { momentum(it, "momentum") }
        return JSONObject().put("takeovers", JSONArray(items)).put("momentum", JSONArray(momentum))
            .put("total", items.size).put("cachedAt", System.currentTimeMillis())
    }

    private fun marketFeed(): JSONObject {
        val boosted = tokens.values.filter { it.getDouble("boostAmount") > 0 }
        return JSONObject()
            .put("topBoosted", JSONArray(boosted.sortedByDescending { it.getDouble("boostAmount") }.map { momentum(it, "top") }))
            .put("recentlyBoosted", JSONArray(boosted.sortedBy { it.getLong("boostedMinutesAgo") }.map { momentum(it, "recent") }))
            .put("ctoTokens", JSONArray(tokens.values.filter { it.getBoolean("isCto") || it.getBoolean("ctoFlag") }
                .sortedByDescending { it.getDouble("marketCap") }.map { momentum(it, "cto") }))
            .put("cachedAt", System.currentTimeMillis())
    }

    private fun search(q: String): JSONObject {
        val text = q.trim()
        if (text.isEmpty()) throw HttpError(400, "Query parameter q is required")
        val found = tokens.values.filter {
            it.getString("mintAddress") == text || it.getString("name").contains(text, ignoreCase = true) ||
                it.getString("symbol").contains(text, ignoreCase = true)
        }.sortedByDescending { it.getDouble("marketCap") }
        return JSONObject().put("tokens", JSONArray(found.map { momentum(it, "search") }))
            .put("total", found.size).put("page", 1).put("totalPages", 1)
    }

    private fun tokenDetail(token: JSONObject): JSONObject {
        val mint = token.getString("mintAddress")
        val recent = trades.filter { it.getString("tokenMint") == mint }.sortedByDescending { Instant.parse(it.getString("timestamp")) }
        return JSONObject()
            .put("mintAddress", mint)
            .put("poolAddress", token.getString("poolAddress"))
            .put("name", token.getString("name"))
            .put("symbol", token.getString("symbol"))
            .put("description", token.get("description"))
            .put("sourceUrl", token.get("sourceUrl"))
            .put("twitterHandle", token.get("twitterHandle"))
            .put("market", JSONObject()
                .put("priceUsd", token.get("price"))
                .put("priceChange24h", token.get("priceChange24h"))
                .put("marketCap", token.getDouble("marketCap"))
                .put("volume24h", token.getDouble("volume24h"))
                .put("liquidity", token.getDouble("liquidity"))
                .put("holderCount", token.getDouble("holderCount")))
            .put("info", JSONObject().put("venue", token.getString("venue")).put("ageHours", token.getDouble("ageHours")))
            .put("trades", JSONArray(recent.map { JSONObject(it.toString()).put("pair", "${token.getString("symbol")}/SOL") }))
    }

    private fun positive(value: String?, name: String): Double =
        value?.toDoubleOrNull()?.takeIf { it > 0 } ?: throw HttpError(400, "$name must be a positive number")

    private fun quote(query: Map<String, String>): JSONObject {
        val token = token(query["tokenMint"].orEmpty())
        val type = query["type"]
        if (type != "buy" && type != "sell") throw HttpError(400, "type must be buy or sell")
        val (output, impact) = swapOutput(token, type, positive(query["amount"], "amount"))
        return JSONObject().put("outputAmount", "%.4f".format(output)).put("priceImpact", "%.2f%%".format(impact))
    }

    // Output of a swap and its price impact (% of the pool's liquidity that the trade takes).
    private fun swapOutput(token: JSONObject, type: String, amount: Double): Pair<Double, Double> {
        val price = token.getDouble("price")
        val valueUsd = if (type == "buy") amount * solPrice else amount * price
        val impact = valueUsd / max(token.getDouble("liquidity"), 1.0) * 100
        val output = if (type == "buy") valueUsd / price else valueUsd / solPrice
        return output * (1 - impact / 100).coerceAtLeast(0.0) to impact
    }

    // Buy spends amountSol SOL; sell spends that many tokens.
    private fun prepare(type: String, exchange: HttpExchange): JSONObject {
        val body = runCatching { JSONObject(exchange.requestBody.readBytes().decodeToString()) }
            .getOrElse { throw HttpError(400, "Body must be a JSON object") }
        val walletAddress = body.optString("walletAddress").ifBlank { throw HttpError(400, "walletAddress is required") }
        val token = token(body.optString("tokenMint"))
        val mint = token.getString("mintAddress")
        val amount = positive(body.opt("amountSol")?.toString(), "amountSol")
        val wallet = wallet(walletAddress)
        val spent = if (type == "buy") "SOL" else mint
        val have = wallet[spent] ?: 0.0
        if (amount > have) throw HttpError(400, "Insufficient ${if (type == "buy") "SOL" else token.getString("symbol")} balance: $have")
        val (output, _) = swapOutput(token, type, amount)
        val received = if (type == "buy") mint else "SOL"
        wallet[spent] = have - amount
        wallet[received] = (wallet[received] ?: 0.0) + output
        val now = Instant.now()
        trades += JSONObject().put("tokenMint", mint).put("type", type)
            .put("amount", if (type == "buy") output else amount).put("price", token.getDouble("price"))
            .put("timestamp", now.toString()).put("wallet", walletAddress)
        val transaction = ByteArrayOutputStream().also { bytes ->
            DataOutputStream(bytes).use {
                it.writeUTF("tide-swap/1")
                it.writeUTF(type)
                it.writeUTF(walletAddress)
                it.writeUTF(mint)
                it.writeDouble(amount)
                it.writeDouble(output)
                it.writeLong(now.toEpochMilli())
            }
        }.toByteArray()
        return JSONObject().put("data", JSONObject()
            .put("transaction", Base64.getEncoder().encodeToString(transaction))
            .put("expectedOutput", output)
            .put("isReadyForBroadcast", true))
    }

    companion object {
        /** Starts a backend on 127.0.0.1 (port 0: any free port) with the data of data.json. */
        fun start(port: Int = 0): StubBackend {
            val text = StubBackend::class.java.getResourceAsStream("data.json")!!.use { it.readBytes().decodeToString() }
            return StubBackend(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0), JSONObject(text))
        }

        private fun JSONArray.objects() = List(length()) { getJSONObject(it) }
    }
}
