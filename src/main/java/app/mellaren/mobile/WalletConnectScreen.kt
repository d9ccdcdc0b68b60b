/*
 * Renders a centered onboarding screen with a circular wallet icon, a title, a description and a
 * full-width button that calls onConnect. walletState alone drives what changes: while connecting
 * is true, the button is disabled, its label switches and a spinner appears under it. A non-null
 * error is shown as small text at the bottom.
 */
package app.mellaren.mobile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Holds no state of its own and only reports taps through onConnect, so the caller must update
 * walletState for the screen to change.
 */
@Composable
fun WalletConnectScreen(
    walletState: WalletState,
    onConnect: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is 44dp inside this 88dp circle, so it spans half the circle's width.
        Box(
            modifier = Modifier
                .size(88.dp)
                .clip(CircleShape)
                .background(ttSurfaceVariant),
            contentAlignment = Alignment.Center,
        ) {
            // The null content description marks the icon as decorative, so accessibility services
            // skip it.
            Icon(Icons.Default.AccountBalanceWallet, null, Modifier.size(44.dp), tint = ttPrimary)
        }
        Spacer(Modifier.height(24.dp))
        Text("Welcome to Takeover Tide", color = ttOnSurface, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(12.dp))
        Text(
            "The live desk for Solana community takeovers — who took over which token today, the story, the momentum, and a real wallet-approved swap path.",
            color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyLarge,
        )
        Spacer(Modifier.height(28.dp))
        // Disabling the button during a connect attempt stops repeat taps from calling onConnect
        // again until connecting turns false.
        Button(onClick = onConnect, modifier = Modifier.fillMaxWidth(), enabled = !walletState.connecting) {
            Text(if (walletState.connecting) "Connecting…" else "Connect Wallet")
        }
        // The spacer sits inside the same branch as the spinner, so the gap appears only while the
        // spinner does.
        if (walletState.connecting) {
            Spacer(Modifier.height(12.dp))
            CircularProgressIndicator(modifier = Modifier.size(24.dp), color = ttPrimary, strokeWidth = 2.dp)
        }
        // Runs only for a non-null error and is independent of connecting, so the error text and
        // the spinner can show together.
        walletState.error?.let {
            Spacer(Modifier.height(12.dp))
            Text(it, color = ttError, style = MaterialTheme.typography.bodySmall)
        }
    }
}
