/*
 * Holds every argument of one buildToolsScreenContent call so Compose can rerun that call later
 * with a fresh Composer. The constructor captures thirteen screen values plus three int flag
 * words, and invoke passes them back by position in the same order. Only the first two flag words
 * go through updateChangedFlags; the third is passed on as captured.
 */
package com.torsanix.ui.linkpoint2.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for the build tools screen: recomposes it with the captured arguments.
 */
public final class BuildToolsScreenRestartLambda implements Function2<Composer, Integer, Unit> {
    /**
     * Each field from here through modifier goes back unchanged as the matching argument on every
     * rerun.
     */
    public final String title;
    public final String subtitle;
    public final BuildTool tool;
    public final Triple<Float, Float, Float> vector;
    public final boolean isActive;
    public final boolean isVisible;
    public final Function0<Unit> onClose;
    public final Function2<? super Composer, ? super Integer, Unit> content;
    public final Function1<? super BuildTool, Unit> onToolSelected;
    public final Function1<? super Triple<Float, Float, Float>, Unit> onValueChanged;
    public final Function1<? super Float, Unit> onScaleChanged;
    public final Function1<? super String, Unit> onTextureChanged;
    public final Modifier modifier;
    /**
     * dirty, dirty1 and dirty2 are flag words recorded at construction and read only by invoke.
     */
    public final int dirty;
    public final int dirty1;
    public final int dirty2;

    /**
     * The last three arguments map to dirty, dirty1 and dirty2 in that order, and invoke passes
     * them on by position.
     */
    public BuildToolsScreenRestartLambda(String title, String subtitle, BuildTool tool,
            Triple<Float, Float, Float> vector, boolean isActive, boolean isVisible, Function0<Unit> onClose,
            Function2<? super Composer, ? super Integer, Unit> content,
            Function1<? super BuildTool, Unit> onToolSelected,
            Function1<? super Triple<Float, Float, Float>, Unit> onValueChanged,
            Function1<? super Float, Unit> onScaleChanged, Function1<? super String, Unit> onTextureChanged,
            Modifier modifier, int dirty, int dirty1, int dirty2) {
        this.title = title;
        this.subtitle = subtitle;
        this.tool = tool;
        this.vector = vector;
        this.isActive = isActive;
        this.isVisible = isVisible;
        this.onClose = onClose;
        this.content = content;
        this.onToolSelected = onToolSelected;
        this.onValueChanged = onValueChanged;
        this.onScaleChanged = onScaleChanged;
        this.onTextureChanged = onTextureChanged;
        this.modifier = modifier;
        this.dirty = dirty;
        this.dirty1 = dirty1;
        this.dirty2 = dirty2;
    }

    @Override
    public final Unit invoke(Composer composer, Integer changed) {
        // The incoming changed value is unused; dirty gets its lowest bit set before
        // updateChangedFlags, so for example 4 becomes 5 and 5 stays 5.
        BuildToolsScreenKt.buildToolsScreenContent(this.title, this.subtitle, this.tool, this.vector, this.isActive, this.isVisible, this.onClose, this.content, this.onToolSelected, this.onValueChanged, this.onScaleChanged, this.onTextureChanged, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.dirty | 1), RecomposeScopeImplKt.updateChangedFlags(this.dirty1), this.dirty2);
        return Unit.INSTANCE;
    }
}
