/*
 * Ignores its argument and returns null, so all items share one type.
 */
package com.torsanix.ui.theme

// Default content type for lazy list items: none.
object ThemePickerItemsNullContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
