package gr.peldero.eortologio.ui

// Default content type of the lazy list items: none for every item.
private object BlogScreenNullContentType : (Any?) -> Nothing? {
    /**
     * The result type Nothing? lets this single object serve wherever a nullable content type is
     * expected.
     */
    override fun invoke(it: Any?): Nothing? = null
}
