/*
 * Turns numbers and timestamps into display text. Formats are pinned to Locale.US, so decimal
 * points and digit grouping don't change with the phone's language, and null prices or percentages
 * show as a dash.
 */
package app.mellaren.mobile

import java.time.Duration
import java.time.Instant
import java.util.Locale
import kotlin.math.abs

fun formatPrice(price: Double?): String = when {
    price == null -> "—"
    // Precision grows as the price shrinks: 1234.5 gives $1,234.50, 0.0523 gives $0.0523, and
    // 0.000012 gives $0.000012.
    price >= 1.0 -> String.format(Locale.US, "$%,.2f", price)
    price >= 0.01 -> String.format(Locale.US, "$%.4f", price)
    else -> String.format(Locale.US, "$%.6f", price)
}

fun formatPercent(percent: Double?): String =
    if (percent == null) "—" else String.format(Locale.US, "%+.2f%%", percent)

fun formatCurrency(amount: Double): String {
    val size = abs(amount)
    return when {
        // Bands are chosen by absolute value, so negatives scale too: 2500000 gives $2.50M and
        // -1500 gives $-1.50K.
        size >= 1e9 -> String.format(Locale.US, "$%.2fB", amount / 1e9)
        size >= 1e6 -> String.format(Locale.US, "$%.2fM", amount / 1e6)
        size >= 1e3 -> String.format(Locale.US, "$%.2fK", amount / 1e3)
        else -> String.format(Locale.US, "$%.2f", amount)
    }
}

fun shortAddress(address: String): String =
    if (address.length <= 10) address else "${address.take(4)}…${address.takeLast(4)}"

// "Time ago" text for an ISO-8601 instant or epoch milliseconds; other text is shown as it is.
fun formatTradeTime(timestamp: String, now: Instant = Instant.now()): String {
    val time = runCatching { Instant.parse(timestamp) }.getOrNull()
        ?: timestamp.toLongOrNull()?.let { Instant.ofEpochMilli(it) }
        ?: return timestamp
    // A time in the future counts as 0s ago. Division truncates, so 5400 seconds gives 1h ago and
    // 172799 seconds gives 1d ago.
    val seconds = Duration.between(time, now).seconds.coerceAtLeast(0)
    return when {
        seconds < 60 -> "${seconds}s ago"
        seconds < 3600 -> "${seconds / 60}m ago"
        seconds < 86400 -> "${seconds / 3600}h ago"
        else -> "${seconds / 86400}d ago"
    }
}
