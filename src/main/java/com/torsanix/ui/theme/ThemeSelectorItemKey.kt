/*
 * Turns a per-pack key function into an index-based one by looking up items[index]; an
 * out-of-range index throws.
 */
package com.torsanix.ui.theme

internal class ThemeSelectorItemKey(
    private val key: (ThemePack) -> Any,
    private val items: List<ThemePack>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
