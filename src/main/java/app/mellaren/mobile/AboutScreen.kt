package app.mellaren.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBack: () -> Unit) {
    Scaffold(
        containerColor = ttBackground,
        topBar = {
            TopAppBar(
                title = { Text("Data Sources, Disclaimer & Links", color = ttOnSurface, style = MaterialTheme.typography.titleMedium) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = ttOnSurface)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ttSurface),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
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
            SectionTitle("Links")
            Text(
                "Each takeover links to the source it was reported with: open a takeover and tap View Source.",
                color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
