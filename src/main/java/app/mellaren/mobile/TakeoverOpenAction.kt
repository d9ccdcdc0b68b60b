/*
 * Forwards the stored takeover to onOpenTakeover each time it is invoked.
 */
package app.mellaren.mobile

internal class TakeoverOpenAction(
    private val onOpenTakeover: (TakeoverItem) -> Unit,
    private val takeover: TakeoverItem,
) : () -> Unit {
    override fun invoke() {
        onOpenTakeover(takeover)
    }
}
