/*
 * Draws one conversation row in a lazy list. It takes the ConversationSummary at the given index
 * and builds two text slots from it: the leading slot shows the first character of the name, and
 * the trailing slot shows the unread badge. It passes these, with a cached click handler, to
 * L2Row. Before drawing, it combines the caller's change flags with its own checks of scope and
 * index, and it skips the whole row when nothing changed. Tokens supply the typography and colors
 * for both slots.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.style.TextOverflow

import com.torsanix.ui.common.draw
import com.torsanix.ui.components.linkpoint2.primitives.L2Row
import com.torsanix.ui.components.linkpoint2.tokens.Linkpoint2Tokens

class IMListScreenItemContent(
    private val items: List<ConversationSummary>,
    private val onOpenConversation: (ConversationSummary) -> Unit,
    private val tokens: Linkpoint2Tokens
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // Merge the caller's change flags with fresh checks of the scope and the index
        var dirty = if ((changed and 0x6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // The index is checked only when the caller left bits 0x30 clear: it adds 32 if the index
        // changed and 16 if not.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skipping needs bit 0x80 from the caller, both the 2 and 16 results, and bit 0x1 clear.
        // For example, changed = 0x80 with scope and index unchanged gives 0x82 | 16 = 146, so the
        // row skips when the composer is skipping. If the scope changed instead, the result is
        // 0x84 | 16, which masks to 0x90 and forces a redraw.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }
            // This throws IndexOutOfBoundsException if index falls outside items.
            val item = this.items[index]
            // This group is closed by endReplaceGroup right after L2Row, and the two calls must
            // stay paired on the drawing path.
            composer.startReplaceGroup(845460073)
            // The slot redraws unless slotChanged & 0x3 equals 2 while its composer is skipping,
            // in which case it keeps its previous output.
            val leading = composableLambda(composer, -213612580, true, { slotComposer: Composer, slotChanged: Int ->
                if ((slotChanged and 0x3) == 2 && slotComposer.skipping) {
                    slotComposer.skipToGroupEnd()
                } else {
                    slotComposer.draw {
                        Text(
                            item.name.take(1),
                            style = this.tokens.typography.titleSecondary,
                            color = this.tokens.colorScheme.secondaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            })
            // A null unreadBadge shows as an empty string through orEmpty, so the trailing slot
            // always renders a Text.
            val trailing = composableLambda(composer, 518562875, true, { slotComposer: Composer, slotChanged: Int ->
                if ((slotChanged and 0x3) == 2 && slotComposer.skipping) {
                    slotComposer.skipToGroupEnd()
                } else {
                    slotComposer.draw {
                        Text(
                            item.unreadBadge?.toString().orEmpty(),
                            style = this.tokens.typography.titleSecondary,
                            color = this.tokens.colorScheme.secondaryText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            })
            // The click lambda is stored in the composer's remembered slot. It is rebuilt when the
            // callback or the item reports a change, or when the slot still holds Composer.Empty
            // on first composition. Otherwise L2Row gets the same instance back.
            val invalid = composer.changed(onOpenConversation) or composer.changed(item)
            var onClick: Any? = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = {
                    this.onOpenConversation(
                        item
                    )
                }
                composer.updateRememberedValue(onClick)
            }

            L2Row(item.name, null, item.lastMessage, leading, trailing, onClick as () -> Unit, composer, 27648, 2)
            composer.endReplaceGroup()
            // The trace event is ended only while tracing is in progress, which mirrors the start
            // check above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

/** The unread count, null when there is none. */
private val ConversationSummary.unreadBadge: Int? get() = unread.takeIf { it > 0 }
