/*
 * The session's connection state, as the login screen, the world screen and the connection event
 * handling read and write it through SessionManager.
 */
package com.torsanix.network.events

enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    ERROR,
}
