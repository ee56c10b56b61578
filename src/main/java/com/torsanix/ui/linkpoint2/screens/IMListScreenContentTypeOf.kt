/*
 * Turns a per-item content-type function into a lookup by index over a fixed list of items.
 */
package com.torsanix.ui.linkpoint2.screens

class IMListScreenContentTypeOf(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * An index outside items throws before contentType runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
