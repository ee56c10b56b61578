/*
 * Adapts a per-item key function to lookup by index into items.
 */
package com.torsanix.ui.theme

class ThemePickerItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
