/*
 * How a piece in Compose's compiled form (a plain function given the composer) draws: it invokes a
 * composable lambda in its compiled form, Function2<Composer, Int, Unit>, with that composer.
 */
package com.torsanix.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs [content] with this composer and the [changed] mask. */
@Suppress("UNCHECKED_CAST")
internal fun Composer.draw(changed: Int = 0, content: @Composable () -> Unit) =
    (content as Function2<Composer, Int, Unit>).invoke(this, changed)
