package app.mellaren.mobile

// Default item key: always null
public object SearchScreenSearchScreenLambdaInlinedItemsDefaultClosure19x3x0x1 : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
