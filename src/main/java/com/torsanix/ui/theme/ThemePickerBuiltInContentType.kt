/*
 * Turns an index into a content type via the item at that index; a bad index throws.
 */
package com.torsanix.ui.theme

class ThemePickerBuiltInContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
