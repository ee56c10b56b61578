/*
 * Holds the fixed composable lambdas used by the system settings screens: back-arrow icons,
 * section headers emitted as lazy list items, and action icons for unblocking and for adding,
 * deleting and editing grids. Each field is created once with a fixed key and reused across
 * recompositions, so the composables that receive it see the identical lambda each time. Fields
 * typed Function2 serve as plain content slots. Fields typed Function3 with a LazyItemScope
 * receiver match the shape of lazy list item content. Every body checks whether it can skip, wraps
 * its content in optional trace events, and emits a single element.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.torsanix.ui.common.draw
import com.torsanix.ui.components.linkpoint2.primitives.L2SectionHeader

/**
 * Internal composable lambdas for [SystemSettingsScreensKt].
 */
internal object `ComposableSingletons$SystemSettingsScreensKt` {
  /**
   * The false argument is the tracked flag passed to composableLambdaInstance, and the cast fixes
   * the result to the two-argument slot type.
   */
  internal val `lambda$1508326962`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1508326962, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      // Rendering happens unless the low two bits of changed are exactly 0b10 while the composer
      // is skipping; changed = 2 with skipping true jumps to the group end, and any other case
      // draws the icon.
      if (isTraceInProgress()) {
        traceEventStart(1508326962, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$1508326962.<anonymous> (SystemSettingsScreens.kt:87)")
      }

      // This back icon is announced as Back by accessibility services; several fields below emit
      // the same icon under different keys.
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
      // Skipping keeps what this group emitted last time instead of calling Icon again.
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Lazy item content receives the LazyItemScope as its first argument, which moves the change
   * flags to the third argument; the scope itself is never used.
   */
  internal val `lambda$-1273894580`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(-1273894580, false) {
    itemScope: LazyItemScope,
    composer: Composer,
    changed: Int ->
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      // The mask 0b10001 tests bit 0 and bit 4 together; changed = 0b10000 with a skipping composer
      // skips, while a set bit 0 or a clear bit 4 forces the header to render.
      if (isTraceInProgress()) {
        traceEventStart(-1273894580, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$-1273894580.<anonymous> (SystemSettingsScreens.kt:99)")
      }

      // L2SectionHeader receives only a fixed title, so this item depends on no screen state.
      composer.draw { L2SectionHeader("Preset") }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }.let { erased<Function3<LazyItemScope, Composer, Int, Unit>>(it) }

  /**
   * This uses the same header-item pattern as the Preset field, with a different key and title.
   */
  internal val `lambda$-1786354713`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(-1786354713, false) {
    itemScope: LazyItemScope,
    composer: Composer,
    changed: Int ->
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1786354713, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$-1786354713.<anonymous> (SystemSettingsScreens.kt:167)")
      }

      composer.draw { L2SectionHeader("Shadow Hardware Tier") }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }.let { erased<Function3<LazyItemScope, Composer, Int, Unit>>(it) }

  /**
   * This is another back icon under its own key, used as a separate navigation slot.
   */
  internal val `lambda$2117009413`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(2117009413, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(2117009413, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$2117009413.<anonymous> (SystemSettingsScreens.kt:246)")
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

  internal val `lambda$-1904693461`: Function3<LazyItemScope, Composer, Int, Unit> =
      composableLambdaInstance(-1904693461, false) {
    itemScope: LazyItemScope,
    composer: Composer,
    changed: Int ->
    if (changed and 0b10001 != 0b10000 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1904693461, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$-1904693461.<anonymous> (SystemSettingsScreens.kt:255)")
      }

      // Like the other headers, it renders unconditionally once the skip check lets the body run.
      composer.draw { L2SectionHeader("Visibility") }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  }.let { erased<Function3<LazyItemScope, Composer, Int, Unit>>(it) }

  internal val `lambda$-1325007952`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1325007952, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1325007952, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$-1325007952.<anonymous> (SystemSettingsScreens.kt:278)")
      }

      // The Delete glyph carries the Unblock description, so screen readers announce the action
      // rather than the shape of the icon.
      composer.draw {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Unblock",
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
   * This back icon repeats the content of the earlier back fields with a distinct key.
   */
  internal val `lambda$-1293370894`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1293370894, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1293370894, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$-1293370894.<anonymous> (SystemSettingsScreens.kt:344)")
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

  internal val `lambda$919045043`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(919045043, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(919045043, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$919045043.<anonymous> (SystemSettingsScreens.kt:349)")
      }

      // This Add icon is announced as Add grid for accessibility.
      composer.draw {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Add grid",
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val `lambda$1475499753`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(1475499753, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(1475499753, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$1475499753.<anonymous> (SystemSettingsScreens.kt:382)")
      }

      // It shares the Delete glyph with the Unblock icon above; the two fields differ only in key
      // and description.
      composer.draw {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Delete grid",
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  internal val `lambda$-1408369202`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1408369202, false) { composer: Composer, changed: Int ->
    if (changed and 0b0011 != 0b0010 || !composer.skipping) {
      if (isTraceInProgress()) {
        traceEventStart(-1408369202, changed, -1,
            "com.torsanix.ui.linkpoint2.screens.ComposableSingletons\$SystemSettingsScreensKt.lambda\$-1408369202.<anonymous> (SystemSettingsScreens.kt:386)")
      }

      // The MoreVert glyph carries the Edit grid description, so assistive technology announces
      // the edit action.
      composer.draw {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = "Edit grid",
        )
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // In the skip branch the composer passes over this group, and the icon emitted earlier stays
      // on screen.
      composer.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>
}
