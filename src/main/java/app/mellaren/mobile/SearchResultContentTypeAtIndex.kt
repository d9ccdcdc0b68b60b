/*
 * Adapts a per-token content-type function into a lookup by list index over a fixed token list.
 */
package app.mellaren.mobile

public class SearchResultContentTypeAtIndex(
    private val contentType: Function1<SearchResultToken, Any?>,
    private val items: List<SearchResultToken>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException.
        return this.contentType(items[index])
    }
}
