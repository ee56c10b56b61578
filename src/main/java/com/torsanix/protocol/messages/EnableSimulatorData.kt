/*
 * EnableSimulator: a neighbouring simulator to open a circuit to.
 */
package com.torsanix.protocol.messages

import java.net.InetAddress

data class EnableSimulatorData(val regionHandle: Long, val ip: InetAddress, val port: Int)
