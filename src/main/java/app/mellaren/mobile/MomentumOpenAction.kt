/*
 * Opens a momentum item by passing its TokenDetail conversion to onOpenToken.
 */
package app.mellaren.mobile

internal class MomentumOpenAction(
    private val onOpenToken: (TokenDetail) -> Unit,
    private val item: MomentumItem,
) : () -> Unit {
    override fun invoke() {
        onOpenToken(item.toTokenDetail())
    }
}
