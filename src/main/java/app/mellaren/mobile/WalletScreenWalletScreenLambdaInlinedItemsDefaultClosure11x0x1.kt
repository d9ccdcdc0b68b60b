package app.mellaren.mobile

object WalletScreenWalletScreenLambdaInlinedItemsDefaultClosure11x0x1 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
