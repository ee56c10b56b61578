/*
 * Names nine body parts as a plain enum, declared from head down to feet.
 */
package com.torsanix.avatar

enum class BodyPart {
    HEAD, EYES, EARS, NOSE, MOUTH, CHIN, TORSO, LEGS, FEET
}
