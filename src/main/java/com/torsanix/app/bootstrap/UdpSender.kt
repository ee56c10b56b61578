/*
 * Declares a single call, taking no arguments and returning nothing, that implementers must
 * provide.
 */
package com.torsanix.app.bootstrap

interface UdpSender {
    fun sendStartPingCheck()
}
