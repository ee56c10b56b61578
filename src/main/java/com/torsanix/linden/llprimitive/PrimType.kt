/*
 * PathType is an unsigned byte, so its values range from 0 to 255.
 */
package com.torsanix.linden.llprimitive

typealias PathType = UByte
