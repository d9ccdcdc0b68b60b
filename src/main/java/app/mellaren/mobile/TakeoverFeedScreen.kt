/*
 * Shows a pull-to-refresh feed with two sections, active takeovers and boosted momentum tokens,
 * both filled by one ApiClient.getTakeovers call. TakeoverFeedScreen owns all state: the two
 * lists, loading/refreshing/error flags, and a set of saved addresses read from WatchlistStore. It
 * passes each card a saved flag and callbacks, so TakeoverCard and MomentumCard only draw and
 * report taps. After each star toggle the screen re-reads the whole store into the set, which
 * recomposes the affected star. Card taps go to the caller through onOpenTakeover or onOpenToken.
 */
package app.mellaren.mobile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TakeoverFeedScreen(
    onOpenTakeover: (TakeoverItem) -> Unit,
    onOpenToken: (TokenDetail) -> Unit,
) {
    // The context is needed here only to build the WatchlistStore.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // remember keeps one store per screen instance, so every toggle and re-read uses the same
    // object rather than a new one per recomposition.
    val store = remember { WatchlistStore(context) }
    val takeovers = remember { mutableStateOf(emptyList<TakeoverItem>()) }
    val momentum = remember { mutableStateOf(emptyList<MomentumItem>()) }
    // Starts true so the first frame shows the loading state before the LaunchedEffect below has
    // started the fetch.
    val loading = remember { mutableStateOf(true) }
    val refreshing = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Saved mint addresses, read again after each toggle so a star shows its new state at once
    val saved = remember { mutableStateOf(store.getAll().toSet()) }

    // Fetches both lists in one call and drives every state flag. A pull sets refreshing, which
    // keeps the current list visible under the indicator. An initial load or a retry sets loading,
    // which replaces the content with LoadingState.
    fun load(isRefresh: Boolean = false) {
        scope.launch {
            if (isRefresh) refreshing.value = true else loading.value = true
            // Clearing the error first means a retry or pull shows the list or spinner again
            // instead of the old error while the request runs.
            error.value = null
            // On failure the lists keep their previous values, so a failed refresh after a good
            // load leaves stale data in memory behind the error state. An exception without a
            // message falls back to the fixed text.
            runCatching { ApiClient.getTakeovers() }
                .onSuccess {
                    takeovers.value = it.takeovers
                    momentum.value = it.momentum
                }
                .onFailure { error.value = it.message ?: "Could not load takeovers" }
            // Both flags are reset on success and on failure alike, so neither spinner can stay
            // stuck after a finished request.
            loading.value = false
            refreshing.value = false
        }
    }

    // The Unit key runs the first fetch once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { load() }

    PullToRefreshBox(
        isRefreshing = refreshing.value,
        onRefresh = { load(true) },
        modifier = Modifier.fillMaxSize(),
    ) {
        // Branch order matters: loading wins over error, and error wins over data. For example,
        // loading=false, error="timeout" with 5 cached takeovers still shows ErrorState, not the
        // list.
        when {
            loading.value -> LoadingState("Loading takeovers")
            // The retry calls load() with the default false, so it shows the full loading state
            // rather than the pull indicator.
            error.value != null -> ErrorState("Could not load takeovers") { load() }
            // The empty state appears only when both lists are empty. If just one is empty, the
            // list is shown and that section shows its own placeholder line.
            takeovers.value.isEmpty() && momentum.value.isEmpty() -> EmptyState("No takeovers right now", "Check the Momentum feed below")
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                item {
                    Text(
                        text = "Active Takeovers",
                        style = MaterialTheme.typography.titleLarge,
                        color = ttOnSurface,
                        fontWeight = FontWeight.SemiBold,
                    )
                }

                if (takeovers.value.isEmpty()) {
                    item {
                        Text(
                            text = "No takeovers detected right now",
                            style = MaterialTheme.typography.bodyMedium,
                            color = ttOnSurface,
                        )
                    }
                } else {
                    // LazyColumn requires unique keys, so two takeovers with the same id would
                    // make the list throw. The star state matches on tokenAddress, while momentum
                    // cards below match on mintAddress, against the same saved set.
                    items(takeovers.value, key = { it.id }) { takeover ->
                        TakeoverCard(
                            takeover = takeover,
                            saved = takeover.tokenAddress in saved.value,
                            onToggleSave = { TakeoverWatchToggle(store, takeover)(); saved.value = store.getAll().toSet() },
                            onClick = { onOpenTakeover(takeover) },
                        )
                    }
                }

                // This extra 4dp adds to the 12dp spacedBy gap, setting the second section header
                // slightly further from the cards above.
                item {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "Top Boosted Takeover Tokens",
                        style = MaterialTheme.typography.titleLarge,
                        color = ttOnSurface,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = "Continuously updated",
                        style = MaterialTheme.typography.bodySmall,
                        color = ttOnSurfaceVariant,
                    )
                }

                if (momentum.value.isEmpty()) {
                    item {
                        Text(
                            text = "No momentum data right now",
                            style = MaterialTheme.typography.bodyMedium,
                            color = ttOnSurface,
                        )
                    }
                } else {
                    // Momentum ids share the key space of this LazyColumn with takeover ids, so an
                    // id present in both lists would also be a duplicate key. A tap converts the
                    // item with toTokenDetail before handing it to onOpenToken.
                    items(momentum.value, key = { it.id }) { item ->
                        MomentumCard(
                            item = item,
                            saved = item.mintAddress in saved.value,
                            onToggleSave = { MomentumWatchToggle(store, item)(); saved.value = store.getAll().toSet() },
                            onClick = { onOpenToken(item.toTokenDetail()) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one takeover row: icon, symbol with badges, a description of up to two lines, a star
 * button, and a footer with price stats and an optional source link. It keeps no state; the saved
 * flag and both callbacks come from the screen.
 */
@Composable
fun TakeoverCard(
    takeover: TakeoverItem,
    saved: Boolean,
    onToggleSave: () -> Unit,
    onClick: () -> Unit,
) {
    // Read during composition because the clickable lambda below cannot read a CompositionLocal;
    // openLink needs it to start the link.
    val context = LocalContext.current
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = ttSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                TokenIcon(imageUri = takeover.icon, symbol = takeover.symbol, size = 40)

                Spacer(modifier = Modifier.width(12.dp))

                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = takeover.symbol,
                            color = ttOnSurface,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold,
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        // The CTO chip appears only when ctoFlag is set. Its empty onClick makes
                        // it a label, not an action.
                        if (takeover.ctoFlag) {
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

                        // This spacer is drawn even without the CTO chip, so the gap before the
                        // Takeover chip is then 8dp plus 6dp, 14dp in total.
                        Spacer(modifier = Modifier.width(6.dp))

                        AssistChip(
                            onClick = {},
                            label = { Text("Takeover") },
                            shape = RoundedCornerShape(6.dp),
                            colors = AssistChipDefaults.assistChipColors(
                                containerColor = ttSurfaceVariant,
                                labelColor = ttOnSurfaceVariant,
                            ),
                        )
                    }

                    Spacer(modifier = Modifier.height(6.dp))

                    // ifBlank covers both an empty string and whitespace only: "  " shows "No
                    // description provided".
                    Text(
                        text = takeover.description.ifBlank { "No description provided" },
                        color = ttOnSurface,
                        style = MaterialTheme.typography.bodyLarge,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // The star button sits inside the Card but takes its own clicks, so tapping it
                // calls onToggleSave and not the card's onClick.
                IconButton(onClick = onToggleSave, modifier = Modifier.size(40.dp)) {
                    Icon(
                        imageVector = if (saved) Icons.Filled.Star else Icons.Outlined.StarBorder,
                        contentDescription = if (saved) "Remove from watchlist" else "Save to watchlist",
                        tint = if (saved) ttPrimary else ttOnSurfaceVariant,
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Price, 24h change and market cap are joined with bullets in a single line. Each
                // value is formatted by its own helper.
                Text(
                    text = "${formatPrice(takeover.price)} • ${formatPercent(takeover.priceChange24h)} • ${formatCurrency(takeover.marketCap)}",
                    color = ttOnSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )

                // The "View source" link is drawn only when sourceUrl is non-null, and the smart
                // cast lets the non-null value go straight to openLink.
                if (takeover.sourceUrl != null) {
                    Row(modifier = Modifier.clickable { openLink(context, takeover.sourceUrl) }, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.OpenInNew,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = ttPrimary,
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = "View source",
                            color = ttPrimary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Draws one momentum row in a single line: icon, symbol, name and boost on the left, price, change
 * and market cap right-aligned, then a star button. Like TakeoverCard, it keeps no state of its
 * own.
 */
@Composable
fun MomentumCard(
    item: MomentumItem,
    saved: Boolean,
    onToggleSave: () -> Unit,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = ttSurface),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TokenIcon(imageUri = item.imageUri, symbol = item.symbol, size = 40)

            Spacer(modifier = Modifier.width(12.dp))

            Column(modifier = Modifier.weight(1f)) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = item.symbol,
                        color = ttOnSurface,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )

                    // Either of the two flags shows the CTO chip. When both are false, no spacer
                    // is added either, so the symbol sits alone.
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
                    text = item.name,
                    color = ttOnSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // A zero or negative boost hides the line entirely.
                if (item.boostAmount > 0) {
                    // Two decimals using the default locale: 2.5 gives "2.50 SOL boosted" in the
                    // muted colour, while 12.0 gives "12.00 SOL boosted" in ttPrimary, because it
                    // is at least 10.0. In some locales the decimal point becomes a comma.
                    Text(
                        text = "${String.format("%.2f", item.boostAmount)} SOL boosted",
                        color = if (item.boostAmount >= 10.0) ttPrimary else ttOnSurfaceVariant,
                        style = MaterialTheme.typography.titleSmall,
                    )
                }
            }

            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = formatPrice(item.price),
                    color = ttOnSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // formatPercent receives the value even when it is null; only the colour is chosen
                // here.
                Text(
                    text = formatPercent(item.priceChange24h),
                    color = when {
                        // Null is checked first so the comparison below can smart-cast. A value of
                        // exactly 0.0 counts as non-negative and gets ttTertiary; -0.5 gets
                        // ttError.
                        item.priceChange24h == null -> ttOnSurfaceVariant
                        item.priceChange24h >= 0 -> ttTertiary
                        else -> ttError
                    },
                    style = MaterialTheme.typography.bodySmall,
                )
                Text(
                    text = formatCurrency(item.marketCap),
                    color = ttOnSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The star reflects only the saved flag passed in. Its state changes on screen only
            // after the caller updates that flag following onToggleSave.
            IconButton(onClick = onToggleSave, modifier = Modifier.size(40.dp)) {
                Icon(
                    imageVector = if (saved) Icons.Filled.Star else Icons.Outlined.StarBorder,
                    contentDescription = if (saved) "Remove from watchlist" else "Save to watchlist",
                    tint = if (saved) ttPrimary else ttOnSurfaceVariant,
                )
            }
        }
    }
}
