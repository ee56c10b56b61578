/*
 * Turns a per-avatar content-type function into an index lookup on items, and a null result passes
 * through as it is.
 */
package com.torsanix.ui.linkpoint2.screens

internal class OnboardingAvatarItemsContentType(
    private val contentType: (StarterAvatar) -> Any?,
    private val items: List<StarterAvatar>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
