/*
 * A named joint of an avatar skeleton, as a JointState refers to it.
 */
package com.torsanix.linden.llcharacter

class Joint(val name: String)
