/*
 * A change to the rendered scene that the app publishes to the render engine.
 */
package com.torsanix.render.scene.commands

import java.util.UUID

sealed class SceneRenderCommand {
    /** Take the entity (an avatar, by its agent id and, when known, its local id) out of the scene. */
    data class RemoveEntity(val localId: Int, val agentId: UUID) : SceneRenderCommand()
}
