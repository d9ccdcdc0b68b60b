/*
 * Lets the user search tokens by text and open one of them. The query, results, loading flag,
 * error and running job live in remembered state. search() starts a coroutine that calls
 * ApiClient.search and writes back either results or an error, and the body then picks a loading,
 * error, prompt, no-match or list view from that state. Tapping a card converts the result with
 * toTokenDetail and hands it to onOpenToken, so navigation stays with the caller.
 */
package app.mellaren.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

@Composable
fun SearchScreen(onOpenToken: (TokenDetail) -> Unit) {
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf("") }
    // Null means no search has run yet, while an empty list means a search matched nothing; the
    // two show different empty states.
    var results by remember { mutableStateOf<List<SearchResultToken>?>(null) }
    var loading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var searchJob by remember { mutableStateOf<Job?>(null) }

    fun search() {
        // A blank query is ignored, so whatever results are already there stay on screen.
        if (query.isBlank()) return
        // A newer search replaces one still running, so a slower, older reply never lands
        searchJob?.cancel()
        searchJob = scope.launch {
            loading = true
            error = null
            // The query is trimmed before sending. runCatching also catches the
            // CancellationException of a job cancelled by a newer search, which is why the next
            // line is needed.
            val outcome = runCatching { ApiClient.search(query.trim()) }
            // Throws if this job was cancelled while waiting, so a superseded search writes
            // neither results nor error and leaves the loading flag to the newer search.
            ensureActive()
            outcome
                .onSuccess { results = it.tokens }
                .onFailure { error = it.message ?: "Search failed" }
            loading = false
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            label = { Text("Name, symbol or mint address") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { search() }),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
        // The list is copied to a local so it can be smart-cast to non-null in the branches below;
        // a delegated var can't be smart-cast.
        val tokens = results
        // Branch order matters: loading hides any old error or list, and an error hides results
        // kept from an earlier search.
        when {
            loading -> LoadingState("Searching")
            // The exception's message is stored but not shown here; only a fixed text appears.
            error != null -> ErrorState("Search failed") { search() }
            tokens == null -> EmptyState("Search Solana tokens", "Find a token by its name, symbol or mint address")
            // The message quotes the current field text, which may have been edited since the
            // search ran.
            tokens.isEmpty() -> EmptyState("No tokens found", "Nothing matches \"$query\"")
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each tapped result is converted to a TokenDetail before it reaches onOpenToken.
                val open: (SearchResultToken) -> Unit = { onOpenToken(it.toTokenDetail()) }
                // The key and content type come from helpers given the token list, with the key
                // helper also given each token's mintAddress.
                items(
                    tokens.size,
                    key = SearchResultKeyAtIndex({ it.mintAddress }, tokens),
                    contentType = SearchResultContentTypeAtIndex(SearchResultContentType, tokens),
                    itemContent = { SearchResultItemContent(tokens, open)(this, it) },
                )
            }
        }
    }
}

/**
 * Tapping the card passes this token back. The right column shows price, 24h change and market cap
 * through the Formatting helpers.
 */
@Composable
fun SearchResultCard(token: SearchResultToken, onOpenToken: (SearchResultToken) -> Unit) {
    Card(
        onClick = { onOpenToken(token) },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = ttSurface),
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            TokenIcon(token.imageUri, token.symbol, 40)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(token.symbol, color = ttOnSurface, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
                Text(token.name, color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(formatPrice(token.price), color = ttOnSurface, style = MaterialTheme.typography.bodyMedium)
                val change = token.priceChange24h
                Text(
                    formatPercent(change),
                    color = when {
                        change == null -> ttOnSurfaceVariant
                        change >= 0 -> ttTertiary
                        else -> ttError
                    },
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(formatCurrency(token.marketCap), color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}
