/*
 * Holds one avatar's mutable state (names, transform, motion flags and raw appearance bytes)
 * alongside the skeleton, animator and baker given at construction; callers assign every field
 * directly.
 */
package com.torsanix.avatar

import com.torsanix.protocol.types.LLQuaternion
import com.torsanix.protocol.types.LLVector3
import java.util.UUID

/**
 * Avatar - Represents an avatar with its skeleton, animation and appearance state.
 */
class Avatar(
    val agentId: UUID,
    val skeleton: AvatarSkeleton,
    val animator: AvatarAnimator,
    val baker: AvatarBaker
) {
    /**
     * Stays null until a caller assigns it.
     */
    var localId: Int? = null
    var userName: String? = null
    var displayName: String? = null
    var groupTitle: String? = null

    // State
    var position: LLVector3 = LLVector3.zero()
    var rotation: LLQuaternion = LLQuaternion.identity()
    var velocity: LLVector3 = LLVector3.zero()

    var isSitting: Boolean = false
    var isFlying: Boolean = false
    var isTyping: Boolean = false

    // Appearance data as received
    var visualParams: ByteArray? = null
    /**
     * Kept as raw bytes, and nothing here parses them.
     */
    var textureEntry: ByteArray? = null

    /**
     * Starts at zero, and no code here changes it.
     */
    var lastUpdate: Long = 0L
}
