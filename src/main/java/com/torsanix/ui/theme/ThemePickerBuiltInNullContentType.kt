/*
 * Returns null for every item, so no item gets its own content type.
 */
package com.torsanix.ui.theme

// Default content type for lazy list items: none.
object ThemePickerBuiltInNullContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
