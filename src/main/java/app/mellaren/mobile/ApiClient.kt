/*
 * Calls the HTTP JSON backend and turns its replies into the app's feed, search, token, wallet and
 * swap models. Each public suspend call ends up on Dispatchers.IO, builds a path (URL-encoding the
 * mint, wallet and query values), and goes through getJson or postJson into request, which picks
 * the base URL, sends the call and throws ApiException for any non-2xx status. Parsing relies on
 * org.json opt* lookups, so absent keys become defaults such as 0.0, "UNKNOWN" or empty lists
 * rather than errors, while an array element that is not an object still throws JSONException. The
 * object keeps no state between calls beyond its constants.
 */
package app.mellaren.mobile

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

object ApiClient {
    /**
     * request always passes the HTTP status here, so the default of 0 appears only when other code
     * throws this exception without a status.
     */
    class ApiException(message: String, val statusCode: Int = 0) : Exception(message)
    /**
     * Used as the prefix of every request URL whenever the API_BASE_PROPERTY system property is
     * unset; endpoints start with a slash, so the base needs no trailing one.
     */
    private const val API_BASE = "https://backend.mobile-feed.example/api"
    // Points the client at another backend (the stand-in in stubs/backend on this machine)
    const val API_BASE_PROPERTY = "tide.api.base"

    /**
     * Reads both arrays from one response; either array may be absent, which yields an empty list,
     * while total and cachedAt fall back to 0.
     */
    suspend fun getTakeovers(): TakeoverFeedResponse = withContext(Dispatchers.IO) {
        val json = getJson("/takeovers")
        val takeovers = json.optJSONArray("takeovers") ?: JSONArray()
        val momentum = json.optJSONArray("momentum") ?: JSONArray()

        // buildList is sized to each array's length, and every element goes through parseTakeover
        // or parseMomentum in array order.
        TakeoverFeedResponse(
            takeovers = buildList(takeovers.length()) {
                for (i in 0 until takeovers.length()) add(parseTakeover(takeovers.getJSONObject(i)))
            },
            momentum = buildList(momentum.length()) {
                for (i in 0 until momentum.length()) add(parseMomentum(momentum.getJSONObject(i)))
            },
            total = json.optInt("total", 0),
            cachedAt = json.optLong("cachedAt", 0L)
        )
    }

    /**
     * The three sections share the momentum item shape, so each goes through parseMomentumArray; a
     * missing section becomes an empty list rather than failing the whole feed.
     */
    suspend fun getMarketFeed(): MarketFeedResponse = withContext(Dispatchers.IO) {
        val json = getJson("/feed/market")
        MarketFeedResponse(
            topBoosted = parseMomentumArray(json.optJSONArray("topBoosted") ?: JSONArray()),
            recentlyBoosted = parseMomentumArray(json.optJSONArray("recentlyBoosted") ?: JSONArray()),
            ctoTokens = parseMomentumArray(json.optJSONArray("ctoTokens") ?: JSONArray()),
            cachedAt = json.optLong("cachedAt", 0L)
        )
    }

    /**
     * The query is URL-encoded, so text such as "a b&c" reaches the server as one q parameter.
     * page and totalPages default to 1 and total to 0 when the server omits them.
     */
    suspend fun search(query: String): SearchResponse = withContext(Dispatchers.IO) {
        val json = getJson("/search?q=${java.net.URLEncoder.encode(query, "UTF-8")}")

        SearchResponse(
            tokens = parseMomentumArray(json.optJSONArray("tokens") ?: JSONArray()).map { it.toSearchResultToken() },
            total = json.optInt("total", 0),
            page = json.optInt("page", 1),
            totalPages = json.optInt("totalPages", 1)
        )
    }

    /**
     * Both id and mintAddress are taken from the same mintAddress key. Price figures come from the
     * nested market object, which becomes an empty object when absent so every market lookup falls
     * back to its default.
     */
    suspend fun getTokenDetail(mintAddress: String): TokenDetail = withContext(Dispatchers.IO) {
        val json = payloadObject(getJson("/tokens/${java.net.URLEncoder.encode(mintAddress, "UTF-8")}"))
        // Holding a non-null object here means market.toMap() below is always called, even when
        // the response has no market.
        val market = json.optJSONObject("market") ?: JSONObject()
        val trades = json.optJSONArray("trades") ?: JSONArray()

        TokenDetail(
            id = json.optString("mintAddress"),
            mintAddress = json.optString("mintAddress"),
            name = json.optString("name", "Unknown Token"),
            symbol = json.optString("symbol", "UNKNOWN"),
            imageUri = json.optString("imageUri").takeIf { it.isNotBlank() },
            price = optNullableDouble(market, "priceUsd"),
            marketCap = market.optDouble("marketCap", 0.0),
            volume24h = market.optDouble("volume24h", 0.0),
            priceChange24h = optNullableDouble(market, "priceChange24h"),
            liquidity = market.optDouble("liquidity", 0.0),
            info = json.optJSONObject("info")?.toMap(),
            market = market.toMap(),
            trades = buildList(trades.length()) {
                // Each trade becomes a plain map in which blank strings are turned into null and
                // amount and price default to 0.0.
                for (i in 0 until trades.length()) {
                    val trade = trades.getJSONObject(i)
                    add(
                        mapOf(
                            "type" to trade.optString("type").ifBlank { null },
                            "amount" to trade.optDouble("amount", 0.0),
                            "price" to trade.optDouble("price", 0.0),
                            "timestamp" to trade.optString("timestamp").ifBlank { null },
                            "wallet" to trade.optString("wallet").ifBlank { null },
                            "pair" to trade.optString("pair").ifBlank { null },
                            "txUrl" to trade.optString("txUrl").ifBlank { null }
                        )
                    )
                }
            },
            poolAddress = json.optString("poolAddress"),
            description = json.optString("description").takeIf { it.isNotBlank() && it != "null" },
            mediaUrl = json.optString("mediaUrl").takeIf { it.isNotBlank() && it != "null" },
            videoUrl = json.optString("videoUrl").takeIf { it.isNotBlank() && it != "null" },
            videoCoverUrl = json.optString("videoCoverUrl").takeIf { it.isNotBlank() && it != "null" },
            sourceUri = json.optString("sourceUrl").takeIf { it.isNotBlank() && it != "null" },
            twitterHandle = json.optString("twitterHandle").takeIf { it.isNotBlank() && it != "null" },
            holderCount = market.optDouble("holderCount", 0.0),
            history = json.optJSONObject("history")?.toMap()
        )
    }

    /**
     * Buy and sell differ only in endpoint; both send the amount under the amountSol key.
     */
    suspend fun prepareBuy(walletAddress: String, amount: Double, tokenMint: String): SwapPreparation {
        return prepareSwap("/swap/prepare-buy", walletAddress, amount, tokenMint)
    }

    suspend fun prepareSell(walletAddress: String, amount: Double, tokenMint: String): SwapPreparation {
        return prepareSwap("/swap/prepare-sell", walletAddress, amount, tokenMint)
    }

    /**
     * The quote comes back as strings, and outputAmount reads "0.00" when the server leaves it
     * out.
     */
    suspend fun getSwapQuote(tokenMint: String, type: String, amount: Double): SwapQuote = withContext(Dispatchers.IO) {
        val json = payloadObject(getJson("/swap/quote?tokenMint=${java.net.URLEncoder.encode(tokenMint, "UTF-8")}&type=$type&amount=$amount"))
        SwapQuote(
            outputAmount = json.optString("outputAmount", "0.00"),
            priceImpact = json.optString("priceImpact").ifBlank { null }
        )
    }

    /**
     * Posts the wallet, amount and mint as a JSON body, then maps the response into a
     * SwapPreparation.
     */
    private suspend fun prepareSwap(endpoint: String, walletAddress: String, amount: Double, tokenMint: String): SwapPreparation = withContext(Dispatchers.IO) {
        val body = JSONObject().apply {
            put("walletAddress", walletAddress)
            put("amountSol", amount)
            put("tokenMint", tokenMint)
        }
        val json = payloadObject(postJson(endpoint, body))
        // If the response has an instructions array, it is used and any accounts array is ignored;
        // only when it is missing is accounts parsed, and with neither key present the field is
        // null. Instruction accounts read pubkey and default isSigner and isWritable to false.
        SwapPreparation(
            instructions = json.optJSONArray("instructions")?.let { array ->
                buildList(array.length()) {
                    for (i in 0 until array.length()) {
                        val ix = array.getJSONObject(i)
                        val keys = ix.optJSONArray("keys") ?: JSONArray()
                        add(
                            SwapInstruction(
                                programId = ix.optString("programId"),
                                data = ix.optString("data"),
                                accounts = buildList(keys.length()) {
                                    for (j in 0 until keys.length()) {
                                        val key = keys.getJSONObject(j)
                                        add(
                                            SwapAccount(
                                                address = key.optString("pubkey"),
                                                isSigner = key.optBoolean("isSigner", false),
                                                isWritable = key.optBoolean("isWritable", false)
                                            )
                                        )
                                    }
                                }
                            )
                        )
                    }
                }
            } ?: json.optJSONArray("accounts")?.let { array ->
                buildList(array.length()) {
                    for (i in 0 until array.length()) {
                        val item = array.getJSONObject(i)
                        add(
                            SwapAccount(
                                address = item.optString("address"),
                                accountInfo = item.optString("accountInfo").ifBlank { null },
                                ataProgram = item.optString("ataProgram").ifBlank { null },
                                mint = item.optString("mint").ifBlank { null },
                                owner = item.optString("owner").ifBlank { null },
                                instructions = item.optJSONObject("instructions")?.let {
                                    mapOf(
                                        "programId" to it.optString("programId").ifBlank { null },
                                        "data" to it.optString("data").ifBlank { null }
                                    )
                                }
                            )
                        )
                    }
                }
            },
            transaction = json.optString("transaction"),
            expectedOutput = optNullableDouble(json, "expectedOutput"),
            isReadyForBroadcast = json.optBoolean("isReadyForBroadcast", false)
        )
    }

    /**
     * Both the wallet address and the mint are URL-encoded into the path and query; missing
     * balances read as 0.0.
     */
    suspend fun getWalletBalance(walletAddress: String, tokenMint: String): WalletBalance = withContext(Dispatchers.IO) {
        val json = payloadObject(getJson("/wallet/${java.net.URLEncoder.encode(walletAddress, "UTF-8")}/balance?tokenMint=${java.net.URLEncoder.encode(tokenMint, "UTF-8")}"))
        WalletBalance(
            sol = json.optDouble("sol", 0.0),
            tokenBalance = json.optDouble("token", 0.0)
        )
    }

    /**
     * Reuses the token detail endpoint and keeps only market.priceUsd, so a missing market object
     * or price gives 0.0.
     */
    suspend fun getTokenPrice(tokenMint: String): Double = withContext(Dispatchers.IO) {
        val json = payloadObject(getJson("/tokens/${java.net.URLEncoder.encode(tokenMint, "UTF-8")}"))
        json.optJSONObject("market")?.optDouble("priceUsd", 0.0) ?: 0.0
    }

    /**
     * Fetches the same token detail response as getTokenDetail but maps only the trades array into
     * Trade values.
     */
    suspend fun getRecentTrades(address: String, limit: Int): List<Trade> = withContext(Dispatchers.IO) {
        val json = payloadObject(getJson("/tokens/${java.net.URLEncoder.encode(address, "UTF-8")}"))
        val trades = json.optJSONArray("trades") ?: JSONArray()
        buildList(trades.length()) {
            // Stops at the smaller of the array length and limit: with 50 trades and a limit of
            // 10, only the first 10 are added, and a limit of 0 or less yields an empty list.
            for (i in 0 until minOf(trades.length(), limit)) {
                val trade = trades.getJSONObject(i)
                add(
                    Trade(
                        type = trade.optString("type"),
                        amount = trade.optDouble("amount", 0.0),
                        price = trade.optDouble("price", 0.0),
                        timestamp = formatTradeTime(trade.optString("timestamp"))
                    )
                )
            }
        }
    }

    /**
     * Token name and symbol come from the nested token object and figures from the nested market
     * object; either may be missing, leaving the defaults.
     */
    private fun parseTakeover(json: JSONObject): TakeoverItem {
        val token = json.optJSONObject("token") ?: JSONObject()
        val market = json.optJSONObject("market") ?: JSONObject()

        // The id falls back to tokenAddress when there is no id key. The sourceUrl and icon checks
        // also reject the literal text "null", so a JSON null does not end up as a link.
        return TakeoverItem(
            id = json.optString("id", json.optString("tokenAddress")),
            tokenAddress = json.optString("tokenAddress"),
            description = json.optString("description", ""),
            sourceUrl = json.optString("sourceUrl").takeIf { it.isNotBlank() && it != "null" },
            icon = json.optString("icon").takeIf { it.isNotBlank() && it != "null" },
            ctoFlag = json.optBoolean("ctoFlag", false),
            name = token.optString("name", "Unknown Token"),
            symbol = token.optString("symbol", "UNKNOWN"),
            price = optNullableDouble(market, "price"),
            priceChange24h = optNullableDouble(market, "priceChange24h"),
            marketCap = market.optDouble("marketCap", 0.0),
            volume24h = market.optDouble("volume24h", 0.0),
            liquidity = market.optDouble("liquidity", 0.0),
            ageHours = market.optDouble("ageHours", 0.0),
            venue = market.optString("venue", "Solana")
        )
    }

    /**
     * Unlike parseTakeover, every field is read from the top level of the item; section defaults
     * to "cto" and venue to "Solana".
     */
    private fun parseMomentum(json: JSONObject): MomentumItem {
        return MomentumItem(
            id = json.optString("id", json.optString("mintAddress")),
            mintAddress = json.optString("mintAddress"),
            name = json.optString("name", "Unknown Token"),
            symbol = json.optString("symbol", "UNKNOWN"),
            imageUri = json.optString("imageUri").takeIf { it.isNotBlank() && it != "null" },
            boostAmount = json.optDouble("boostAmount", 0.0),
            boostAmountUsd = json.optDouble("boostAmountUsd", 0.0),
            isCto = json.optBoolean("isCto", false),
            ctoFlag = json.optBoolean("ctoFlag", false),
            section = json.optString("section", "cto"),
            price = optNullableDouble(json, "price"),
            priceChange24h = optNullableDouble(json, "priceChange24h"),
            marketCap = json.optDouble("marketCap", 0.0),
            volume24h = json.optDouble("volume24h", 0.0),
            liquidity = json.optDouble("liquidity", 0.0),
            ageHours = json.optDouble("ageHours", 0.0),
            venue = json.optString("venue", "Solana"),
            sourceUrl = json.optString("sourceUrl").takeIf { it.isNotBlank() && it != "null" }
        )
    }

    /**
     * Used by the market feed and search so both map their arrays the same way.
     */
    private fun parseMomentumArray(array: JSONArray): List<MomentumItem> {
        return buildList(array.length()) {
            for (i in 0 until array.length()) add(parseMomentum(array.getJSONObject(i)))
        }
    }

    /**
     * Not a suspend function and does no dispatcher switch itself; callers wrap it in
     * withContext(Dispatchers.IO).
     */
    internal fun getJson(endpoint: String): JSONObject {
        return request(endpoint, "GET", null)
    }

    internal fun postJson(endpoint: String, body: JSONObject): JSONObject {
        return request(endpoint, "POST", body)
    }

    /**
     * Blocking round trip shared by GET and POST; it returns the parsed body or throws.
     */
    private fun request(endpoint: String, method: String, body: JSONObject?): JSONObject {
        // The system property is read on each call, so setting it at runtime redirects later
        // requests without rebuilding anything.
        val fullUrl = "${System.getProperty(API_BASE_PROPERTY) ?: API_BASE}$endpoint"
        // All headers and timeouts are set before the body is written, because opening the output
        // stream connects and later header changes would be rejected.
        val connection = (URL(fullUrl).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("x-api-key", "YOUR_API_KEY")
            connectTimeout = 30000
            readTimeout = 30000
            if (body != null) {
                doOutput = true
                // use closes the stream after writing, which completes the request body before the
                // response code is read.
                outputStream.use { os ->
                    os.write(body.toString().toByteArray(Charsets.UTF_8))
                }
            }
        }

        // Reading responseCode sends the request if it was not sent yet and waits for the status
        // line, bounded by the 30000 ms timeouts.
        val responseCode = connection.responseCode
        // Non-2xx responses carry their body on the error stream, which may be absent
        val stream = if (responseCode in 200..299) connection.inputStream else connection.errorStream
        // A missing stream or empty body both give an empty string here, so the later checks never
        // see null.
        val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()

        // The message keeps only the first 300 characters of the body, so a large error page does
        // not flood logs.
        if (responseCode !in 200..299) {
            throw ApiException("API error $responseCode at $fullUrl: ${text.take(300)}", responseCode)
        }

        // A blank 2xx body becomes an empty object so callers' opt* lookups return their defaults;
        // a body that is not a JSON object makes the constructor throw JSONException.
        return if (text.isBlank()) JSONObject() else JSONObject(text)
    }
}
