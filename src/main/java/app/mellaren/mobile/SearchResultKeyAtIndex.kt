/*
 * Maps an index to the String key of the token at that position in items.
 */
package app.mellaren.mobile

public class SearchResultKeyAtIndex(
    private val key: Function1<SearchResultToken, String>,
    private val items: List<SearchResultToken>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key(items[index])
    }
}
