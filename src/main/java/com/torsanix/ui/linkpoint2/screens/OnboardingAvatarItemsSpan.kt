/*
 * Adapts a per-avatar span function, which is written as an extension on LazyGridItemSpanScope,
 * into the index-based form a lazy grid calls. It looks up the avatar at the index and runs the
 * function in the scope it is given.
 */
package com.torsanix.ui.linkpoint2.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class OnboardingAvatarItemsSpan(
    private val span: LazyGridItemSpanScope.(StarterAvatar) -> GridItemSpan,
    private val items: List<StarterAvatar>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan =
        scope.span(items[index])
}
