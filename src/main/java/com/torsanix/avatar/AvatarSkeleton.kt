/*
 * An avatar's skeleton: its bones by name (none until a skeleton is loaded for it).
 */
package com.torsanix.avatar

class AvatarSkeleton(val bones: List<Bone> = emptyList())
