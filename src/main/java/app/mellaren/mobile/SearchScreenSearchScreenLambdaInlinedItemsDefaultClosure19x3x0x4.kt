package app.mellaren.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

public class SearchScreenSearchScreenLambdaInlinedItemsDefaultClosure19x3x0x4(
    private val items: List<SearchResultToken>,
    private val onOpenToken: Function1<SearchResultToken, Unit>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val token = items[index]
        SearchResultCard(token, onOpenToken)
    }
}
