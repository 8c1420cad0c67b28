/*
 * Builds the mute toggle composable for native video ads by configuring the shared VAST
 * muteButton.
 */
package com.moloco.sdk.internal.publisher.nativead.ui;

import androidx.compose.foundation.layout.BoxScope;

import a1.e2_2;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.MuteButtonKt;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.UserEventService;
import com.moloco.sdk.DrawableIds;

import kotlin.jvm.functions.Function7;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * It chooses a colour and the twotone volume-off and volume-up icons. The call must run inside
 * composition, since it loads painters through the given Composer.
 */
public final class NativeVideoMuteButtonKt {

    /**
     * Returns a composable function rather than drawing; the caller supplies the scope, two flags,
     * a button-interaction callback and a mute-change callback.
     */
    public static final Function7<BoxScope, Boolean, Boolean, Function2<? super UserEventService.UserInteraction.Button, ? super UserEventService.UserInteraction.Button.ButtonType, Unit>, Function1<? super Boolean, Unit>, Composer, Integer, Unit> nativeVideoMuteButton(Composer composer, int changed) {
        // Must be matched by endReplaceableGroup before returning; the fixed key identifies this
        // group across recompositions.
        composer.startReplaceableGroup(-1062465295);
        // Tracing is recorded only while a trace is active, tagged with the source location
        // string.
        if ( ComposerKt.isTraceInProgress()) ComposerKt.traceEventStart(-1062465295, changed, -1, "com.moloco.sdk.internal.publisher.nativead.ui.nativeVideoMuteButton (NativeVideoMuteButton.kt:11)");
        long color = e2_2.b.g();
        // The painters are resolved here, in this composition, and captured by the returned button
        // function.
        Function7 result = MuteButtonKt.muteButton(0L, 0L, null, 0L, v0.a_2.a.m(), null, color, androidx.compose.ui.res.PainterResources_androidKt.painterResource(DrawableIds.moloco_twotone_volume_off_24, composer, 0), androidx.compose.ui.res.PainterResources_androidKt.painterResource(DrawableIds.moloco_twotone_volume_up_24, composer, 0), null, composer, 1597440, 559);
        if ( ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
        // Closes the group opened at the start, after the optional trace end.
        composer.endReplaceableGroup();
        return result;
    }
}
