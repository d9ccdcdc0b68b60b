package app.mellaren.mobile

// Default content type of a search result: none.
public object SearchResultContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
