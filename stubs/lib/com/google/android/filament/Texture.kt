/*
 * Replacement for Filament's Texture (com.google.android.filament, an Android library with native
 * code that can't be loaded here): the renderer's handle to one uploaded texture, with the size,
 * the GPU format and the bytes it was given. Only what the project's render code uses.
 */
package com.google.android.filament

class Texture(val width: Int, val height: Int, val format: String, val data: ByteArray)
