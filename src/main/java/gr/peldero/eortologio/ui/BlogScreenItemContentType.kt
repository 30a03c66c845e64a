/*
 * Turns a per-item content-type function into an index-based one over a fixed list.
 */
package gr.peldero.eortologio.ui

private class BlogScreenItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
