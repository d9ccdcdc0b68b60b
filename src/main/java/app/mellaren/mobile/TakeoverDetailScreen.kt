/*
 * Shows one community takeover read-only: its badge and name, a self-reported CTO chip when
 * flagged, the description, market stats, the mint address with a copy button, an optional source
 * link, and a button leading to the token. It loads nothing and keeps no state, so every value
 * comes from the TakeoverItem passed in. The View Token button hands only the mint address to
 * onPay, leaving it to the caller to fetch and show that token.
 */
package app.mellaren.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// The same content as ComposableSingletonsTakeoverDetailScreenKt, whose compiled-form lambdas a screen can't call.
@Composable
fun TakeoverDetailScreen(takeover: TakeoverItem, onBack: () -> Unit, onPay: (String) -> Unit) {
    // The Context is read during composition because the click lambdas below need it for the
    // clipboard, toasts and intents.
    val context = LocalContext.current
    BackScaffold("Takeover Detail", onBack) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TokenIcon(takeover.icon, takeover.symbol, 56)
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(takeover.symbol, color = ttOnSurface, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
                Text(takeover.name, color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }
        }
        // The chip appears only when ctoFlag is set, and its empty onClick makes it a label, not
        // an action.
        if (takeover.ctoFlag) {
            AssistChip(
                onClick = {},
                label = { Text("Self-reported CTO", color = ttOnSurfaceVariant) },
                shape = RoundedCornerShape(6.dp),
                colors = AssistChipDefaults.assistChipColors(containerColor = ttSurfaceVariant),
            )
        }
        // A blank or whitespace-only description gets placeholder text instead of an empty line.
        Text(takeover.description.ifBlank { "No description provided" }, color = ttOnSurface, style = MaterialTheme.typography.bodyLarge)
        StatRow("Price", formatPrice(takeover.price))
        StatRow("24h change", formatPercent(takeover.priceChange24h))
        StatRow("Market cap", formatCurrency(takeover.marketCap))
        StatRow("Volume 24h", formatCurrency(takeover.volume24h))
        StatRow("Liquidity", formatCurrency(takeover.liquidity))
        // Hours are rounded to a whole number, so 36.6 shows as 37 h.
        StatRow("Age", "%.0f h".format(takeover.ageHours))
        StatRow("Venue", takeover.venue)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The address is shortened for display, but the button beside it copies the full
            // address.
            Text(shortAddress(takeover.tokenAddress), color = ttOnSurface, modifier = Modifier.weight(1f))
            IconButton(onClick = { copyToClipboard(context, "mint", takeover.tokenAddress, "Mint address copied") }) {
                Icon(Icons.Default.ContentCopy, contentDescription = "Copy mint address", modifier = Modifier.padding(4.dp), tint = ttPrimary)
            }
        }
        // The source button is left out entirely when the takeover has no sourceUrl.
        takeover.sourceUrl?.let { url ->
            OutlinedButton(onClick = { openLink(context, url) }) {
                Icon(Icons.AutoMirrored.Filled.OpenInNew, contentDescription = null, modifier = Modifier.padding(end = 4.dp))
                Text("View Source")
            }
        }
        // Only the mint address leaves this screen; the caller builds whatever token view follows.
        TextButton(onClick = { onPay(takeover.tokenAddress) }) {
            Text("View Token →", color = ttPrimary, fontWeight = FontWeight.SemiBold)
        }
    }
}
