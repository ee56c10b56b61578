/*
 * Turns a per-item key function into a lookup by index over a fixed list of items.
 */
package com.torsanix.ui.linkpoint2.screens

class IMListScreenKeyOf(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Reads items[index] before calling key, so an out-of-range index throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
