/*
 * Lists the five kinds of target a mute entry's type can be.
 */
package com.torsanix.users

enum class MuteType { AGENT, OBJECT, BY_NAME, GROUP, EXTERNAL }
