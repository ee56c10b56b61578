/*
 * Holds the app's fixed color palette as nested singleton objects of Compose colors, grouped by
 * role: glass surfaces, aurora gradient seeds, brand, status, general UI, editor chrome and scene.
 * Each value is built from a 32-bit ARGB literal whose top byte is alpha, so 0xFF is fully opaque.
 * Each value is created once, when its enclosing object is first accessed. Several entries share
 * the same literal but are separate vals, so editing one never changes another.
 */
package com.torsanix.ui.components.linkpoint2.tokens

import androidx.compose.ui.graphics.Color as ComposeColor

object GeneratedTokens {
    object Color {

        /**
         * Same ARGB value as OnSurfaceDim, but changing one leaves the other as it is.
         */
        val CoordColor: ComposeColor = ComposeColor(0xFFB5C7E9)
        val OnSurfaceDim: ComposeColor = ComposeColor(0xFFB5C7E9)
        val OutlineSubtle: ComposeColor = ComposeColor(0xFF334364)
        val UnreadBadge: ComposeColor = ComposeColor(0xFF6DE8FF)
        val OnUnreadBadge: ComposeColor = ComposeColor(0xFF03212A)
        /**
         * Alpha byte 0xAA is 170 of 255, about 67% opacity over black, so the HUD stays partly
         * see-through.
         */
        val HudBackground: ComposeColor = ComposeColor(0xAA000000)
        val HudStroke: ComposeColor = ComposeColor(0x33FFFFFF)


        object Glass {

            // Alpha 0x8C is 140 of 255, roughly 55%, so content behind the glass shows through the
            // fill.
            val Background: ComposeColor = ComposeColor(0x8C101C33)
            val Stroke: ComposeColor = ComposeColor(0x14FFFFFF)
        }

        object Aurora {

            /**
             * The low alpha here and in Color2 (0x38, about 22%) and Color3 (0x28, about 16%)
             * keeps the gradient seeds faint.
             */
            val Color1: ComposeColor = ComposeColor(0x386DE8FF)
            val Color2: ComposeColor = ComposeColor(0x388C7CFF)
            val Color3: ComposeColor = ComposeColor(0x287CFFD8)
        }

        object Brand {

            val Primary: ComposeColor = ComposeColor(0xFF007AFF)
            val Secondary: ComposeColor = ComposeColor(0xFF5856D6)
            val Accent: ComposeColor = ComposeColor(0xFFAF52DE)
        }

        object Status {

            val Online: ComposeColor = ComposeColor(0xFF4CAF50)
            val Offline: ComposeColor = ComposeColor(0xFFF44336)
            val Degraded: ComposeColor = ComposeColor(0xFFFF9800)
            val Unknown: ComposeColor = ComposeColor(0xFF9E9E9E)
            val Success: ComposeColor = ComposeColor(0xFF7CFFD8)
            val Warning: ComposeColor = ComposeColor(0xFFFFD56D)
            /**
             * Shares its ARGB value with Degraded but is a separate val.
             */
            val Unsaved: ComposeColor = ComposeColor(0xFFFF9800)
        }

        object Ui {

            val Text: ComposeColor = ComposeColor(0xFFFFFFFF)
            val TextMuted: ComposeColor = ComposeColor(0x99EBEBF5)
            val TextSecondary: ComposeColor = ComposeColor(0xFF8E8E93)
            val Background: ComposeColor = ComposeColor(0xFF000000)
            val Surface: ComposeColor = ComposeColor(0xFF1C1C1E)
            val CardBackground: ComposeColor = ComposeColor(0xFF2C2C2E)
            val Error: ComposeColor = ComposeColor(0xFFFF3B30)
            val Disabled: ComposeColor = ComposeColor(0xFF8E8E93)
            /**
             * Alpha 0x1A is 26 of 255, about 10%, which keeps the shadow faint.
             */
            val Shadow: ComposeColor = ComposeColor(0x1A000000)
            val ViewportPlaceholder: ComposeColor = ComposeColor(0x4D8E8E93)
        }

        object Editor {

            val AppbarBackground: ComposeColor = ComposeColor(0xFF252526)
            val Background: ComposeColor = ComposeColor(0xFF1E1E1E)
            val PanelBackground: ComposeColor = ComposeColor(0xFF2D2D2D)
            val Divider: ComposeColor = ComposeColor(0xFF3C3C3C)
            val Text: ComposeColor = ComposeColor(0xFFD4D4D4)
            val TextMuted: ComposeColor = ComposeColor(0xFFB0B0B0)
            val TextDim: ComposeColor = ComposeColor(0xFF808080)
        }

        object Scene {

            val Background: ComposeColor = ComposeColor(0xFF000000)
            val Shadow: ComposeColor = ComposeColor(0x88000000)
        }

    }

}
