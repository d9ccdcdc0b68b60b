/*
 * Shows a fixed page of three titled text sections, covering data sources, disclaimer and links,
 * inside BackScaffold, whose back arrow calls onBack. It keeps no state and loads nothing: every
 * sentence is a literal string here, so changing what the app says about its data only means
 * editing these texts.
 */
package app.mellaren.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun AboutScreen(onBack: () -> Unit) {
    // The title is long, so titleMedium is passed in place of BackScaffold's default titleLarge.
    BackScaffold("Data Sources, Disclaimer & Links", onBack, MaterialTheme.typography.titleMedium) {
        SectionTitle("Data Sources")
        Text(
            "Takeovers are community takeover (CTO) reports as the communities submit them. Prices, market cap, " +
                "volume, liquidity, boosts and recent trades are public Solana market data, gathered by the " +
                "Takeover Tide backend. Swaps are prepared by that backend and signed only in your wallet app.",
            color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
        )
        SectionTitle("Disclaimer")
        Text(
            "Self-reported / community-claimed — never verified, not endorsed. This app never handles funds.",
            color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
        )
        // This section points readers to the View Source button, which TakeoverDetailScreen shows
        // only when a takeover has a sourceUrl.
        SectionTitle("Links")
        Text(
            "Each takeover links to the source it was reported with: open a takeover and tap View Source.",
            color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
        )
    }
}
