/*
 * Categories that separate avatars, objects, terrain, attachments and particles.
 */
package com.torsanix.world3d

enum class ModelType {
    AVATAR,
    OBJECT,
    TERRAIN,
    ATTACHMENT,
    PARTICLE
}
