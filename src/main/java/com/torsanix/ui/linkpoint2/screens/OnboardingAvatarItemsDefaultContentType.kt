package com.torsanix.ui.linkpoint2.screens

// Default content type of the avatar grid items.
internal object OnboardingAvatarItemsDefaultContentType : (StarterAvatar) -> Nothing? {
    /**
     * Returns null for every avatar, so all items share one value.
     */
    override fun invoke(item: StarterAvatar): Nothing? = null
}
