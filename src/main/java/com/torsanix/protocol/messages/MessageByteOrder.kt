/*
 * The byte order of every number in a simulator message body (the packet header's sequence
 * number and the UUIDs are big-endian and are read apart from it).
 */
package com.torsanix.protocol.messages

import java.nio.ByteOrder

val MESSAGE_BYTE_ORDER: ByteOrder = ByteOrder.LITTLE_ENDIAN
