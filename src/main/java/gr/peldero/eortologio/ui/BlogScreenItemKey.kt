/*
 * Turns a per-item key function into an index-based one; indices outside the list throw.
 */
package gr.peldero.eortologio.ui

private class BlogScreenItemKey(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
