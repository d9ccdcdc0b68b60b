/*
 * Loads a market feed and shows it as up to three card sections, each of which can open a token.
 * MarketScreen keeps three item lists and loading, refreshing and error flags in remembered state.
 * One loader coroutine writes that state, on first composition, on pull-to-refresh or on retry. A
 * when block then shows exactly one view from it, in priority order: loading, error, empty or
 * list. MarketCard draws one MomentumItem and, when tapped, passes it to onOpenToken after
 * converting it with toTokenDetail.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun MarketScreen(onOpenToken: (TokenDetail) -> Unit) {
    // The lists start empty and only change on a successful load, because onFailure sets just the
    // error. A failed refresh therefore keeps the previous items in memory.
    val topBoosted = remember { mutableStateOf<List<MomentumItem>>(emptyList()) }
    val recentlyBoosted = remember { mutableStateOf<List<MomentumItem>>(emptyList()) }
    val ctoTokens = remember { mutableStateOf<List<MomentumItem>>(emptyList()) }
    // Starts true so the first frame shows LoadingState instead of the empty message, before the
    // LaunchedEffect has fetched anything.
    val loading = remember { mutableStateOf(true) }
    val refreshing = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // isRefresh picks which flag drives the spinner. A refresh shows the PullToRefreshBox
    // indicator and keeps the current content. A normal load swaps the whole content for
    // LoadingState. Each call launches its own coroutine in the composition scope, with no check
    // for a load already running.
    fun loadData(isRefresh: Boolean = false) {
        scope.launch {
            if (isRefresh) refreshing.value = true else loading.value = true
            // Cleared before fetching so a refresh that follows an error can fall through to the
            // list or empty view once loading is false.
            error.value = null
            // Success replaces all three lists at once from a single response, so the sections
            // never mix data from different fetches.
            runCatching { ApiClient.getMarketFeed() }
                .onSuccess { response ->
                    topBoosted.value = response.topBoosted
                    recentlyBoosted.value = response.recentlyBoosted
                    ctoTokens.value = response.ctoTokens
                }
                .onFailure { error.value = it.message ?: "Could not load market data" }
            // Placed after the whole runCatching chain so both flags are cleared on success and on
            // failure alike. Otherwise the spinner or loading view would stay up forever after an
            // error.
            loading.value = false
            refreshing.value = false
        }
    }

    // The Unit key runs this once when the screen enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        loadData()
    }

    PullToRefreshBox(
        isRefreshing = refreshing.value,
        onRefresh = { loadData(isRefresh = true) },
        modifier = Modifier.fillMaxSize(),
    ) {
        // Order matters: loading wins over error, and error wins over empty. For example, a failed
        // refresh leaves loading false and error set, so ErrorState appears even though old items
        // are still held. Its retry calls loadData() without isRefresh, which shows the full
        // loading view.
        when {
            loading.value -> LoadingState("Loading market")
            error.value != null -> ErrorState("Could not load market data") { loadData() }
            // The empty message appears only when all three lists are empty. If any one list has
            // items, the LazyColumn is shown instead.
            topBoosted.value.isEmpty() && recentlyBoosted.value.isEmpty() && ctoTokens.value.isEmpty() -> {
                EmptyState("No momentum data", "Check back soon")
            }
            else -> {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Each section's header and cards are emitted only for a non-empty list, so a
                    // missing section leaves no stray header.
                    if (topBoosted.value.isNotEmpty()) {
                        item {
                            SectionHeader(
                                title = "Top Boosted",
                                icon = {
                                    Icon(
                                        imageVector = Icons.Filled.Star,
                                        contentDescription = null,
                                        tint = ttPrimary,
                                        modifier = Modifier.size(20.dp),
                                    )
                                },
                            )
                        }
                        // The section prefix keeps keys distinct across sections, so a token with
                        // id 7 can appear as "top-7" and "recent-7" in the same LazyColumn. Within
                        // one section, ids must be distinct for keys to stay unique.
                        items(topBoosted.value, key = { "top-${it.id}" }) { item ->
                            MarketCard(item, showBoost = true, onOpenToken = onOpenToken)
                        }
                    }

                    if (recentlyBoosted.value.isNotEmpty()) {
                        item {
                            SectionHeader(
                                title = "Recently Boosted",
                                icon = {
                                    Icon(
                                        imageVector = Icons.Filled.Timer,
                                        contentDescription = null,
                                        tint = ttPrimary,
                                        modifier = Modifier.size(20.dp),
                                    )
                                },
                            )
                        }
                        items(recentlyBoosted.value, key = { "recent-${it.id}" }) { item ->
                            MarketCard(item, showBoost = true, onOpenToken = onOpenToken)
                        }
                    }

                    if (ctoTokens.value.isNotEmpty()) {
                        item {
                            SectionHeader(
                                title = "Tide Deck Momentum",
                                icon = {
                                    Icon(
                                        imageVector = Icons.Filled.Campaign,
                                        contentDescription = null,
                                        tint = ttPrimary,
                                        modifier = Modifier.size(20.dp),
                                    )
                                },
                            )
                        }
                        // Cards in this section never show the boost line, whatever boostAmount
                        // holds.
                        items(ctoTokens.value, key = { "cto-${it.id}" }) { item ->
                            MarketCard(item, showBoost = false, onOpenToken = onOpenToken)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows one item as a tappable row: icon, then symbol, name and optional boost, then price, 24h
 * change and market cap aligned to the end.
 */
@Composable
fun MarketCard(
    item: MomentumItem,
    showBoost: Boolean,
    onOpenToken: (TokenDetail) -> Unit,
) {
    Card(
        onClick = { onOpenToken(item.toTokenDetail()) },
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = ttSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TokenIcon(item.imageUri, item.symbol, 40)

            Spacer(modifier = Modifier.width(12.dp))

            // weight(1f) gives this column the width left after the icon and the price column, so
            // a long name is cut with an ellipsis rather than pushing the numbers off screen.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        item.symbol,
                        color = ttOnSurface,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The CTO chip appears if either of the two flags is true.
                    if (item.isCto || item.ctoFlag) {
                        Spacer(modifier = Modifier.width(6.dp))
                        AssistChip(
                            onClick = {},
                            label = { Text("CTO") },
                            shape = RoundedCornerShape(6.dp),
                            colors = AssistChipDefaults.assistChipColors(
                                containerColor = ttSurfaceVariant,
                                labelColor = ttOnSurfaceVariant,
                            ),
                        )
                    }
                }
                Text(
                    item.name,
                    color = ttOnSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Shown only when the caller asks for it and the amount is positive. With 12.5 the
                // text is "12.50 SOL" in ttPrimary; with 3.456 it is "3.46 SOL" in
                // ttOnSurfaceVariant, since the threshold is 10.0. String.format uses the default
                // locale, so the decimal mark may be a comma.
                if (showBoost && item.boostAmount > 0) {
                    Text(
                        "%.2f SOL".format(item.boostAmount),
                        color = if (item.boostAmount >= 10.0) ttPrimary else ttOnSurfaceVariant,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }

            Column(horizontalAlignment = Alignment.End) {
                Text(
                    formatPrice(item.price),
                    color = ttOnSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Copied to a local val so the null test in the when below smart-casts pct. That
                // is what allows pct >= 0 to compile. A change of exactly 0 counts as a gain and
                // gets ttTertiary.
                val pct = item.priceChange24h
                Text(
                    formatPercent(pct),
                    color = when {
                        pct == null -> ttOnSurfaceVariant
                        pct >= 0 -> ttTertiary
                        else -> ttError
                    },
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    formatCurrency(item.marketCap),
                    color = ttOnSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
