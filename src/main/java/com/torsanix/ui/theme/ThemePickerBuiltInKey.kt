/*
 * Turns an index into a key by applying the key function to that item.
 */
package com.torsanix.ui.theme

class ThemePickerBuiltInKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
