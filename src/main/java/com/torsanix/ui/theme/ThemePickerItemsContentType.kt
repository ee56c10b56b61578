/*
 * Adapts a per-item content-type function to lookup by index; an out-of-range index throws from
 * List.get.
 */
package com.torsanix.ui.theme

class ThemePickerItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
