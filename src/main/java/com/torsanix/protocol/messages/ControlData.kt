/*
 * One ScriptControlChange block: whether a script takes the control bits or releases them, and
 * whether the agent still acts on them.
 */
package com.torsanix.protocol.messages

data class ControlData(val takeControls: Boolean, val controls: Int, val passToAgent: Boolean)
