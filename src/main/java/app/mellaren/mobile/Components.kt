/*
 * Shared building blocks for the screens: full-screen loading, error and empty states, a symbol
 * badge, section titles, label-value rows, and BackScaffold, the page frame that the about and
 * detail screens are built on. Two plain functions reach Android services through a Context:
 * copyToClipboard puts text on the clipboard and confirms with a toast, and openLink hands a URL
 * to whatever app handles ACTION_VIEW. None of these keep state of their own apart from
 * BackScaffold's remembered scroll position; colours come from the tt values and spacing is fixed
 * in dp.
 */
package app.mellaren.mobile

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LoadingState(text: String) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = ttPrimary)
        Spacer(Modifier.height(12.dp))
        Text(text, color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The Retry button only calls onRetry, so the caller decides what runs again; SearchScreen passes
 * its own search(), which reuses whatever query is in the field at that moment.
 */
@Composable
fun ErrorState(text: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text, color = ttError, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
        Spacer(Modifier.height(16.dp))
        Button(onClick = onRetry) { Text("Retry") }
    }
}

@Composable
fun EmptyState(title: String, subtitle: String) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = ttOnSurface, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        Spacer(Modifier.height(6.dp))
        Text(subtitle, color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}

// A round badge with the token's symbol; no image loader ships with the app, so imageUri is not drawn.
@Composable
fun TokenIcon(imageUri: String?, symbol: String, size: Int) {
    Box(
        modifier = Modifier.size(size.dp).clip(CircleShape).background(ttSurfaceVariant),
        contentAlignment = Alignment.Center,
    ) {
        // The badge text is the symbol's first letters, upper-cased: three at size 40 or more,
        // else two, at a quarter of size in sp. For example, "bonk" at 56 gives "BON" in 14sp, and
        // at 32 gives "BO" in 8sp.
        Text(
            text = symbol.take(if (size >= 40) 3 else 2).uppercase(),
            color = ttPrimary,
            fontWeight = FontWeight.Bold,
            fontSize = (size / 4).sp,
            maxLines = 1,
        )
    }
}

@Composable
fun SectionHeader(title: String, icon: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        icon()
        Spacer(Modifier.width(8.dp))
        SectionTitle(title)
    }
}

@Composable
fun SectionTitle(text: String) {
    Text(text, color = ttOnSurface, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
}

fun copyToClipboard(context: Context, label: String, text: String, confirmation: String) {
    // getSystemService returns a plain object, so it is cast; the new clip replaces whatever was
    // on the clipboard before.
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    Toast.makeText(context, confirmation, Toast.LENGTH_SHORT).show()
}

fun openLink(context: Context, url: String) {
    // If no installed app accepts the VIEW intent, startActivity throws ActivityNotFoundException,
    // which becomes a short toast naming the URL instead of a crash; no other exception is caught
    // here.
    try {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, "No app can open $url", Toast.LENGTH_SHORT).show()
    }
}

@Composable
fun StatRow(label: String, value: String) {
    // SpaceBetween pins the label to the left edge and the value to the right edge.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = ttOnSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
        Text(value, color = ttOnSurface, style = MaterialTheme.typography.bodyMedium)
    }
}

// A page with a top bar whose arrow goes back, and a scrolling column for its content.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackScaffold(
    title: String,
    onBack: () -> Unit,
    titleStyle: TextStyle = MaterialTheme.typography.titleLarge,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The Scaffold padding keeps content clear of the top bar. It is applied before
    // verticalScroll, so the bar stays fixed, while the inner 16dp comes after it and scrolls with
    // the content.
    Scaffold(
        containerColor = ttBackground,
        topBar = {
            TopAppBar(
                title = { Text(title, color = ttOnSurface, style = titleStyle) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The auto-mirrored arrow flips to point right in right-to-left layouts.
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
            content = content,
        )
    }
}
