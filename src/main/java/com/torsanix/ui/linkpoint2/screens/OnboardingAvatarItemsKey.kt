/*
 * Turns a per-avatar key function into an index lookup on items; an index out of range throws.
 */
package com.torsanix.ui.linkpoint2.screens

internal class OnboardingAvatarItemsKey(
    private val key: (StarterAvatar) -> Any,
    private val items: List<StarterAvatar>
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
