/*
 * Turns a per-pack content-type function into an index-based one; a null content type passes
 * through unchanged.
 */
package com.torsanix.ui.theme

internal class ThemeSelectorItemContentType(
    private val contentType: (ThemePack) -> Any?,
    private val items: List<ThemePack>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
