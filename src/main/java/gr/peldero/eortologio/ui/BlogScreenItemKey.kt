package gr.peldero.eortologio.ui

private class BlogScreenItemKey(private val key: Function1<Any, Any>, private val items: List<Any>) : Function1<Int, Any> {
    /**
     * The index must lie within items. The key function receives the item, never its position.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
