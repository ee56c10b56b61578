/*
 * Holds the fixed composable lambdas used by the places screens: back-arrow icons, a search
 * placeholder text and search icon, a small star icon, an overflow icon, and the icon-plus-label
 * content of a Teleport button. Each field is built once, when the object is first accessed, and
 * is then reused. Callers therefore pass the same lambda instance on every recomposition instead
 * of allocating a new one. Every lambda has the same shape: decide whether it may skip, optionally
 * wrap its body in trace events, then emit its content. The fields share no state with each other.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torsanix.ui.common.draw

/**
 * Internal composable lambdas for [PlacesScreensKt].
 */
internal object `ComposableSingletons$PlacesScreensKt` {
  /**
   * composableLambdaInstance wraps the block with its integer key and false for the tracked flag,
   * and the cast narrows the returned object to the two-argument function type that content slots
   * expect.
   */
  internal val `lambda$126766576`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      126766576, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      // The body runs unless the low two bits of changed equal 0b10 and the composer also reports
      // it may skip; for example, changed = 2 while skipping takes the else branch, while
      // changed = 3 or a non-skipping composer renders the icon.
      if (isTraceInProgress()) {
        traceEventStart(126766576, changed, -1, "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$PlacesScreensKt.lambda\$126766576.<anonymous> (PlacesScreens.kt:89)")
      }

      // A non-null description makes accessibility services announce this icon as Back; later
      // fields repeat the same icon under their own keys.
      composer.draw {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
        )
      }
      // Ending the trace is guarded by the same check as starting it, so start and end events stay
      // paired.
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // Skipping moves the composer past this lambda's group, leaving the previously emitted icon
      // in place.
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val `lambda$-1378938725`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1378938725, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1378938725, changed, -1, "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$PlacesScreensKt.lambda\$-1378938725.<anonymous> (PlacesScreens.kt:103)")
      }

      // No style arguments are given, so the placeholder takes whatever text style is current
      // where the lambda is invoked.
      composer.draw {
        Text(
            text = "Search places…",
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val `lambda$-1492549220`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -1492549220, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1492549220, changed, -1, "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$PlacesScreensKt.lambda\$-1492549220.<anonymous> (PlacesScreens.kt:104)")
      }

      // A null description marks the search icon as decorative, so accessibility services do not
      // announce it.
      composer.draw {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val `lambda$-592428262`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -592428262, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-592428262, changed, -1, "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$PlacesScreensKt.lambda\$-592428262.<anonymous> (PlacesScreens.kt:154)")
      }

      // The 12dp size modifier fixes the star at a small size instead of the default icon size.
      composer.draw {
        Icon(
            imageVector = Icons.Default.Star,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * This is the same back icon as the first field but under a different key, so each use keeps its
   * own composition identity.
   */
  internal val `lambda$45441305`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      45441305, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(45441305, changed, -1, "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$PlacesScreensKt.lambda\$45441305.<anonymous> (PlacesScreens.kt:187)")
      }

      composer.draw {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val `lambda$1311512090`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      1311512090, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(1311512090, changed, -1, "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$PlacesScreensKt.lambda\$1311512090.<anonymous> (PlacesScreens.kt:192)")
      }

      // This is an overflow icon that accessibility services announce as More.
      composer.draw {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "More",
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * The lambda takes a RowScope receiver, as row-shaped button content does, so it is typed
   * Function3; the scope is never read.
   */
  internal val `lambda$-414758056`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
      -414758056, false) { buttonScope: RowScope, composer: Composer, changed: Int ->
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      if (isTraceInProgress()) {
        // With the receiver added, the flag mask widens to 0b10001: the body is skipped only when
        // bit 0 is clear, bit 4 is set and the composer is skipping; for example, changed = 0b10000
        // skips, while 0b10001 always renders.
        traceEventStart(-414758056, changed, -1, "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$PlacesScreensKt.lambda\$-414758056.<anonymous> (PlacesScreens.kt:240)")
      }

      composer.draw {
        Icon(
            imageVector = Icons.Default.LocationOn,
            contentDescription = null,
        )
      }
      // The 6dp spacer separates the decorative location icon from the Teleport label inside the
      // row.
      composer.draw {
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "Teleport")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }.typed()

  /**
   * This is another back icon with its own key, following the same skip and trace pattern as the
   * fields above.
   */
  internal val `lambda$242482947`: Function2<Composer, Int, Unit> = composableLambdaInstance(
      242482947, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(242482947, changed, -1, "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$PlacesScreensKt.lambda\$242482947.<anonymous> (PlacesScreens.kt:267)")
      }

      composer.draw {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>
}

/**
 * The lambda object as the field's function type. Kotlin's checked cast to a function type asks the
 * object's arity, and a composable lambda object answers 2 whatever it takes, so a three-argument
 * one goes through this unchecked cast.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> ComposableLambda.typed(): T = this as T
