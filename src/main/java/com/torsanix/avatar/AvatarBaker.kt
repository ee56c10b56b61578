/*
 * An avatar's baked textures, as its appearance (AvatarAppearance's TextureEntry) gives them: the
 * texture of each avatar face, indexed by face (the bakes sit at 8 head, 9 upper body, 10 lower
 * body, 11 eyes, 19 skirt, 20 hair).
 */
package com.torsanix.avatar

import java.util.UUID

class AvatarBaker {
    @Volatile var bakedTextures: List<UUID?>? = null
}
