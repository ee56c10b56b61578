/*
 * ScriptControlChange: the controls scripts take or release.
 */
package com.torsanix.protocol.messages

data class ScriptControlChangeData(val controls: List<ControlData>)
