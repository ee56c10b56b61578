/*
 * ObjectProperties: the properties of each object the simulator reports.
 */
package com.torsanix.protocol.messages

data class ObjectPropertiesData(val objects: List<ObjectPropertyEntry>)
