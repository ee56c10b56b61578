/*
 * One ObjectProperties block: ownership, permissions, sale terms and names of an object.
 */
package com.torsanix.protocol.messages

import java.util.UUID

/**
 * Being a data class with a ByteArray field, equals and hashCode compare textureId by reference.
 * Two entries decoded from identical bytes are therefore not equal. The masks are signed Ints, so
 * a set top bit reads as a negative value.
 */
data class ObjectPropertyEntry(
    val objectId: UUID,
    val creatorId: UUID,
    val ownerId: UUID,
    val groupId: UUID,
    val creationDate: Long,
    val baseMask: Int,
    val ownerMask: Int,
    val groupMask: Int,
    val everyoneMask: Int,
    val nextOwnerMask: Int,
    val ownershipCost: Int,
    val saleType: Int,
    val salePrice: Int,
    val aggregatePerms: Int,
    val aggregatePermTextures: Int,
    val aggregatePermTexturesOwner: Int,
    val category: Int,
    val inventorySerial: Int,
    val itemId: UUID,
    val folderId: UUID,
    val fromTaskId: UUID,
    val lastOwnerId: UUID,
    val name: String,
    val description: String,
    val touchName: String,
    val sitName: String,
    val textureId: ByteArray
)
