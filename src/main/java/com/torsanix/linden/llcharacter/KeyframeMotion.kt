/*
 * Constants for keyframe motions: pixel-area threshold, chain length limit and format version
 * numbers.
 */
package com.torsanix.linden.llcharacter

const val MIN_REQUIRED_PIXEL_AREA_KEYFRAME = 40.0f

const val MAX_CHAIN_LENGTH = 4

const val KEYFRAME_MOTION_VERSION = 1
const val KEYFRAME_MOTION_SUBVERSION = 0
