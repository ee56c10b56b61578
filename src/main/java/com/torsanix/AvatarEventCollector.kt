/*
 * Keeps the app's set of scene avatar ids in step with avatar events: added and updated events
 * both insert the agent id, and removed events drop it and publish a render command that removes
 * the entity.
 */
package com.torsanix

import com.torsanix.avatar.AvatarManager
import com.torsanix.render.scene.commands.SceneRenderCommand
import kotlinx.coroutines.flow.FlowCollector

/**
 * Applies avatar add/update/remove events to [LinkpointApp.sceneAvatarEntityIds] and publishes render removes.
 */
class AvatarEventCollector(
    private val app: LinkpointApp,
) : FlowCollector<AvatarManager.AvatarEvent> {
    override suspend fun emit(value: AvatarManager.AvatarEvent) {
        when (value) {
            is AvatarManager.AvatarEvent.Added ->
                app.sceneAvatarEntityIds.add(value.agentId)
            is AvatarManager.AvatarEvent.Updated ->
                app.sceneAvatarEntityIds.add(value.agentId)
            is AvatarManager.AvatarEvent.Removed -> {
                app.sceneAvatarEntityIds.remove(value.agentId)
                // A missing local id is sent as 0, so every removal still publishes a remove
                // command keyed by the agent id.
                app.publishRenderCommand(
                    SceneRenderCommand.RemoveEntity(
                        value.localId ?: 0,
                        value.agentId,
                    ),
                )
            }
        }
    }
}
