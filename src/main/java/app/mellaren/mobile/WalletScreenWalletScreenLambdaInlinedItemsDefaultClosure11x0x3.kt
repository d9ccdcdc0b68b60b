package app.mellaren.mobile

class WalletScreenWalletScreenLambdaInlinedItemsDefaultClosure11x0x3(private val type: (Any?) -> Any?, val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = type(items[index])
}
