/*
 * Describes one muted entity, with a flags bitmask choosing which channels are silenced.
 */
package com.torsanix.users

import java.util.UUID

data class MuteListEntry(
    val id: UUID,
    val name: String,
    val type: MuteType,
    val flags: Int = 0xF
) {
    /**
     * The default of 0xF sets all four bits, which mutes every channel.
     */
    val muteChat: Boolean get() = (flags and 0x1) != 0
    val muteVoice: Boolean get() = (flags and 0x2) != 0
    val muteParticles: Boolean get() = (flags and 0x4) != 0
    val muteSounds: Boolean get() = (flags and 0x8) != 0
}
