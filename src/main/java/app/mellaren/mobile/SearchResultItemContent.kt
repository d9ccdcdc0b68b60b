/*
 * Renders the item at a given index as a SearchResultCard, passing the same open callback to every
 * card.
 */
package app.mellaren.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

public class SearchResultItemContent(
    private val items: List<SearchResultToken>,
    private val onOpenToken: Function1<SearchResultToken, Unit>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items throws IndexOutOfBoundsException.
        val token = items[index]
        SearchResultCard(token, onOpenToken)
    }
}
