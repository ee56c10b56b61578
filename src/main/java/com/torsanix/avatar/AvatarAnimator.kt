/*
 * The animations an avatar plays, as the simulator last reported them (AvatarAnimation): each
 * animation id with its sequence number.
 */
package com.torsanix.avatar

import java.util.UUID

class AvatarAnimator {
    @Volatile var playing: List<Pair<UUID, Int>> = emptyList()
}
