/*
 * Holds the fixed pieces of the takeover feed list: section headers and empty-state messages as
 * LazyItemScope item bodies, plus short "CTO" and "Solana" labels as plain composables. Each field
 * is made once by composableLambdaInstance under a distinct key, so the list can pass stable
 * objects to item() calls across recompositions. The feed reads as a "Live Takeovers" section
 * followed by a "Takeover-Adjacent Momentum" section, and each section has its own empty message.
 * None of the bodies reads local values, so each one draws the same way every time it runs.
 */
package app.mellaren.mobile

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Cached composable lambdas shared by the takeover feed screen.
@OptIn(InternalComposeApi::class)
internal object ComposableSingletonsTakeoverFeedScreenKt {
    /**
     * This is the body of an item in a lazy list, so the title, the spacer and the subtitle scroll
     * together as one list row.
     */
    internal val `lambda$1494982606`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1494982606,
            false
        ) @Composable { `$this$item`: LazyItemScope ->
            val composer = currentComposer
            val `$changed` = 0
            // The same masking holds for receiver lambdas: `$changed` 0 and 0x11 = 0, which is not
            // 0x10, so shouldExecute is told to run the body.
            if (composer.shouldExecute((`$changed` and 0x11) != 0x10, `$changed` and 0x1)) {
                SectionTitle("Live Takeovers")
                Spacer(
                    modifier = Modifier.height(4.dp)
                )
                // The subtitle states that the listed takeovers are self-reported and not
                // verified, which readers of the feed should know.
                Text(
                    text = "Community takeovers today — self-reported, never verified",
                    color = ttOnSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * This empty-state row points the reader to the momentum section further down the same list.
     */
    internal val `lambda$-2041675543`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -2041675543,
            false
        ) @Composable { `$this$item`: LazyItemScope ->
            val composer = currentComposer
            val `$changed` = 0
            if (composer.shouldExecute((`$changed` and 0x11) != 0x10, `$changed` and 0x1)) {
                Text(
                    text = "No takeovers right now — check the Momentum feed below",
                    color = ttOnSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The 12.dp spacer comes first so this second header sits apart from the last row of the
     * takeover section above it. The 4.dp spacer then repeats the spacing used between the first
     * section's title and subtitle.
     */
    internal val `lambda$-163352123`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -163352123,
            false
        ) @Composable { `$this$item`: LazyItemScope ->
            val composer = currentComposer
            val `$changed` = 0
            if (composer.shouldExecute((`$changed` and 0x11) != 0x10, `$changed` and 0x1)) {
                Spacer(
                    modifier = Modifier.height(12.dp)
                )
                SectionTitle("Takeover-Adjacent Momentum")
                Spacer(
                    modifier = Modifier.height(4.dp)
                )
                Text(
                    text = "Boosted tokens & CTO profiles near today's takeovers",
                    color = ttOnSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * This empty-state message belongs to the momentum section and mirrors the takeover section's
     * empty row.
     */
    internal val `lambda$-1572702176`: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1572702176,
            false
        ) @Composable { `$this$item`: LazyItemScope ->
            val composer = currentComposer
            val `$changed` = 0
            if (composer.shouldExecute((`$changed` and 0x11) != 0x10, `$changed` and 0x1)) {
                Text(
                    text = "No momentum data",
                    color = ttOnSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium
                )
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * This "CTO" label has the same content as the one under key -93195357, but each is its own
     * instance with its own key, so every call site keeps a separate group.
     */
    internal val `lambda$-1273752199`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1273752199,
        false
    ) @Composable {
        val composer = currentComposer
        val `$changed` = 0
        if (composer.shouldExecute((`$changed` and 0x3) != 0x2, `$changed` and 0x1)) {
            Text(
                text = "CTO",
                color = ttOnSurfaceVariant
            )
        } else {
            composer.skipToGroupEnd()
        }
        Unit
    } as Function2<Composer, Int, Unit>

    /**
     * This plain composable label has no receiver, so it can fill any slot typed as a two-argument
     * composable function.
     */
    internal val `lambda$-116191458`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -116191458,
        false
    ) @Composable {
        val composer = currentComposer
        val `$changed` = 0
        if (composer.shouldExecute((`$changed` and 0x3) != 0x2, `$changed` and 0x1)) {
            Text(
                text = "Solana",
                color = ttOnSurfaceVariant
            )
        } else {
            composer.skipToGroupEnd()
        }
        Unit
    } as Function2<Composer, Int, Unit>

    /**
     * This is a second "CTO" label. Its separate key -93195357 keeps it from sharing a group with
     * the first one.
     */
    internal val `lambda$-93195357`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -93195357,
        false
    ) @Composable {
        val composer = currentComposer
        val `$changed` = 0
        if (composer.shouldExecute((`$changed` and 0x3) != 0x2, `$changed` and 0x1)) {
            Text(
                text = "CTO",
                color = ttOnSurfaceVariant
            )
        } else {
            composer.skipToGroupEnd()
        }
        Unit
    } as Function2<Composer, Int, Unit>
}
