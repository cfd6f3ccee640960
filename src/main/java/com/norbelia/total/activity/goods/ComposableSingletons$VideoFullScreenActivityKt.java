/*
 * Provides the close icon of the full-screen video screen as one Compose lambda, created once in a
 * static field and returned by a getter.
 */
package com.norbelia.total.activity.goods;

import com.norbelia.total.R;

import androidx.compose.material.icons.filled.CloseKt;
import unnamed.Color;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;
import unnamed.IconComponents;
import androidx.compose.material.icons.Icons;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.Unit;

/* Composable lambdas of the full-screen video screen, kept as singletons. */
public final class ComposableSingletons$VideoFullScreenActivityKt {
    public static final ComposableSingletons$VideoFullScreenActivityKt INSTANCE = new ComposableSingletons$VideoFullScreenActivityKt();
    /**
     * Key 1040711065 must match the key closeIcon passes to traceEventStart.
     */
    private static Function2 lambda$1040711065 = ComposableLambdaKt.composableLambdaInstance(1040711065, false,
            (Function2) (composer, changed) -> closeIcon((Composer) composer, (Integer) changed));

    /**
     * Draws the default Close icon in white with the close string as its content description. The
     * composer may skip it when the two low bits of changed equal 2.
     */
    public static Unit closeIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1040711065, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$VideoFullScreenActivityKt.lambda$1040711065.<anonymous> (VideoFullScreenActivity.kt:108)");
            }
            IconComponents.icon(CloseKt.getClose(Icons.INSTANCE.getDefault()),
                    StringResources_androidKt.stringResource(R.string.close, composer, 0), null, Color.Companion.getWhite(),
                    composer, 3072, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Always returns the same static lambda instance.
     */
    public final Function2 getLambda$1040711065$anguo() {
        return lambda$1040711065;
    }
}
