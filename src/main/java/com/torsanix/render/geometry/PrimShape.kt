package com.torsanix.render.geometry

/**
 * Kinds of procedural prim geometry.
 */
enum class PrimShape { BOX, SPHERE, CYLINDER, TORUS, PRISM, RING, TUBE }
