/*
 * Holds the fixed pieces of the takeover detail screen: a title, a back-arrow icon, a
 * "Self-reported CTO" label, the content of a "View Source" outlined button, the content of a
 * "View Token" text button and a copy icon. Each field is built once by composableLambdaInstance
 * under its own integer key. The screen can then pass the same lambda object on every
 * recomposition instead of making a new one. None of the bodies reads local values, and each one
 * runs the same way: check shouldExecute, then either emit its UI or skip to the end of its group.
 */
package app.mellaren.mobile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

// Cached composable lambdas shared by the takeover detail screen.
@OptIn(InternalComposeApi::class)
internal object ComposableSingletonsTakeoverDetailScreenKt {
    /**
     * The key 680553527 names this lambda's group to the runtime and must stay unique within this
     * object. The false argument marks the lambda as untracked, which fits here because the body
     * takes its inputs only from constants and theme values.
     */
    internal val `lambda$680553527`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        680553527,
        false
    ) @Composable {
        val composer = currentComposer
        val `$changed` = 0
        // With `$changed` fixed at 0, the mask test gives 0 and 0x3 = 0, and 0 is not 0x2, so
        // shouldExecute gets true for "inputs may differ" and the body is asked to run.
        if (composer.shouldExecute((`$changed` and 0x3) != 0x2, `$changed` and 0x1)) {
            Text(
                text = "Takeover Detail",
                color = ttOnSurface,
                style = MaterialTheme.typography.titleLarge
            )
        } else {
            // Skipping keeps the UI this group emitted last time, so the runtime must stay
            // balanced: it either runs the body or skips the whole group.
            composer.skipToGroupEnd()
        }
        Unit
    } as Function2<Composer, Int, Unit>

    /**
     * The "Back" description is the only accessible label this bare icon has, so screen readers
     * depend on it.
     */
    internal val `lambda$137620472`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        137620472,
        false
    ) @Composable {
        val composer = currentComposer
        val `$changed` = 0
        if (composer.shouldExecute((`$changed` and 0x3) != 0x2, `$changed` and 0x1)) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back",
                tint = ttOnSurface
            )
        } else {
            composer.skipToGroupEnd()
        }
        Unit
    } as Function2<Composer, Int, Unit>

    /**
     * This label marks the takeover as self-reported, not as confirmed.
     */
    internal val `lambda$2061139060`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        2061139060,
        false
    ) @Composable {
        val composer = currentComposer
        val `$changed` = 0
        if (composer.shouldExecute((`$changed` and 0x3) != 0x2, `$changed` and 0x1)) {
            Text(
                text = "Self-reported CTO",
                color = ttOnSurfaceVariant
            )
        } else {
            composer.skipToGroupEnd()
        }
        Unit
    } as Function2<Composer, Int, Unit>

    /**
     * The RowScope receiver shows this lambda is the content slot of an OutlinedButton, so
     * whatever it emits is laid out left to right.
     */
    internal val `lambda$1218632935`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1218632935,
            false
        ) @Composable { `$this$OutlinedButton`: RowScope ->
            val composer = currentComposer
            val `$changed` = 0
            // Lambdas with a receiver use a wider mask: 0 and 0x11 = 0, which is not 0x10, so
            // again the body is asked to run.
            if (composer.shouldExecute((`$changed` and 0x11) != 0x10, `$changed` and 0x1)) {
                // The null description is acceptable here because the "View Source" text next to
                // it labels the button. The 4.dp end padding keeps the icon from touching that
                // text.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.OpenInNew,
                    contentDescription = null,
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 4.dp,
                        bottom = 0.dp
                    )
                )
                Text(text = "View Source")
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * This is the content slot of a TextButton. Its SemiBold primary-colored text is what makes it
     * look like a link.
     */
    internal val `lambda$1844139035`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1844139035,
            false
        ) @Composable { `$this$TextButton`: RowScope ->
            val composer = currentComposer
            val `$changed` = 0
            if (composer.shouldExecute((`$changed` and 0x11) != 0x10, `$changed` and 0x1)) {
                Text(
                    text = "View Token →",
                    color = ttPrimary,
                    fontWeight = FontWeight.Companion.SemiBold
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The 4.dp padding on every side makes the drawn area larger than the glyph. The description
     * tells screen readers what the tap copies.
     */
    internal val `lambda$-18875530`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -18875530,
        false
    ) @Composable {
        val composer = currentComposer
        val `$changed` = 0
        if (composer.shouldExecute((`$changed` and 0x3) != 0x2, `$changed` and 0x1)) {
            Icon(
                imageVector = Icons.Default.ContentCopy,
                contentDescription = "Copy mint address",
                modifier = Modifier.padding(4.dp),
                tint = ttPrimary
            )
        } else {
            composer.skipToGroupEnd()
        }
        Unit
    } as Function2<Composer, Int, Unit>
}
