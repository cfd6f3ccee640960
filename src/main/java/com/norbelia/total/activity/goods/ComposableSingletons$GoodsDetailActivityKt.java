/*
 * Builds the fixed, state-free pieces of the goods detail screen as Compose lambdas created once
 * in static fields. The pieces are a play-icon caption, plus and minus icons, a coin icon, copy
 * and exchange-now labels, a list spacer and a white back arrow. Each field wraps a static method
 * with composableLambdaInstance under a numeric key that the method repeats in traceEventStart,
 * and a getter returns the field. Five lambdas take only a composer and flags, and three also
 * receive a RowScope or LazyItemScope receiver and test a wider flag mask. The box and row methods
 * emit their layout node directly before drawing their children.
 */
package com.norbelia.total.activity.goods;

import com.norbelia.total.R;

import androidx.compose.material.icons.filled.MonetizationOnKt;
import androidx.compose.ui.Alignment;
import unnamed.Arrangement;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import unnamed.Color;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ComposablesKt;
import unnamed.ComposeUiNode;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ComposerKt;
import unnamed.Dp;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import unnamed.IconComponents;
import androidx.compose.material.icons.Icons;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.foundation.lazy.LazyItemScope;
import unnamed.MaterialTheme;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.material.icons.filled.RemoveKt;
import androidx.compose.ui.Modifier;
import unnamed.Paddings;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import unnamed.Sizes;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import unnamed.TextComponents;
import unnamed.TextUnits;
import kotlin.Unit;
import unnamed.Updater;
import androidx.compose.material.icons.filled.PlayCircleKt;

/* Composable lambdas of the goods detail screen, kept as singletons. */
public final class ComposableSingletons$GoodsDetailActivityKt {
    /**
     * Shared instance used only to reach the getters; every drawing method and lambda field is
     * static.
     */
    public static final ComposableSingletons$GoodsDetailActivityKt INSTANCE = new ComposableSingletons$GoodsDetailActivityKt();
    /**
     * The key passed here identifies the lambda's group across recompositions and must stay equal
     * to the key in the wrapped method's traceEventStart call. Two fields sharing a key would
     * confuse the composer's group matching.
     */
    private static Function2 _lambda$_454741839 = ComposableLambdaKt.composableLambdaInstance(-454741839, false,
            (Function2) (composer, changed) -> scanVideoRow((Composer) composer, (Integer) changed));
    private static Function2 lambda$1528079864 = ComposableLambdaKt.composableLambdaInstance(1528079864, false,
            (Function2) (composer, changed) -> minusIconBox((Composer) composer, (Integer) changed));
    private static Function2 lambda$1885688929 = ComposableLambdaKt.composableLambdaInstance(1885688929, false,
            (Function2) (composer, changed) -> plusIconBox((Composer) composer, (Integer) changed));
    private static Function2 _lambda$_1423446789 = ComposableLambdaKt.composableLambdaInstance(-1423446789, false,
            (Function2) (composer, changed) -> accentIconBox((Composer) composer, (Integer) changed));
    /**
     * Three-argument lambdas receive their scope receiver first, then the composer and the boxed
     * changed flags.
     */
    private static Function3 _lambda$_1802875750 = ComposableLambdaKt.composableLambdaInstance(-1802875750, false,
            (Function3) (scope, composer, changed) -> copyText((RowScope) scope, (Composer) composer,
                    (Integer) changed));
    private static Function3 _lambda$_608700565 = ComposableLambdaKt.composableLambdaInstance(-608700565, false,
            (Function3) (scope, composer, changed) -> itemSpacer((LazyItemScope) scope, (Composer) composer,
                    (Integer) changed));
    private static Function2 lambda$1282237053 = ComposableLambdaKt.composableLambdaInstance(1282237053, false,
            (Function2) (composer, changed) -> backIcon((Composer) composer, (Integer) changed));
    private static Function3 _lambda$_493143588 = ComposableLambdaKt.composableLambdaInstance(-493143588, false,
            (Function3) (scope, composer, changed) -> exchangeNowText((RowScope) scope, (Composer) composer,
                    (Integer) changed));

    /**
     * Draws the default Add icon at 16dp with the content description Plus, centered in a Box that
     * wraps it.
     */
    public static Unit plusIconBox(Composer composer, int changed) {
        // Two low bits of changed equal to 2 is the only case the composer may skip. For example,
        // changed 0 gives 0 and the body runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1885688929, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GoodsDetailActivityKt.lambda$1885688929.<anonymous> (GoodsDetailActivity.kt:627)");
            }
            Alignment alignment = Alignment.Companion.getCenter();
            Modifier.Companion companion = Modifier.Companion;
            // The same center alignment and false flag are used in minusIconBox and accentIconBox,
            // so all three boxes lay out their icon the same way.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            // The long key hash is folded to an int with Long.hashCode because the node stores an
            // int.
            int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, companion);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0 factory = uiNode.getConstructor();
            // A missing applier means no node can be emitted, so invalidApplier throws.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Emit the layout node, then apply its policy, locals, key hash and modifier
            composer.startReusableNode();
            // On insertion a new node comes from the factory; otherwise the node at this position
            // is reused and only changed values are written.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.of(composer);
            Updater.set(updater, measurePolicy, uiNode.getSetMeasurePolicy());
            Updater.set(updater, localMap, uiNode.getSetResolvedCompositionLocals());
            Updater.set(updater, keyHash, uiNode.getSetCompositeKeyHash());
            // init sits between the key hash and the modifier, matching the order Compose's own
            // Layout uses.
            Updater.init(updater, uiNode.getOnInit());
            Updater.set(updater, materialized, uiNode.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The content description is a fixed English string, unlike the back arrow below,
            // which reads its description from resources.
            IconComponents.icon(AddKt.getAdd(Icons.INSTANCE.getDefault()), "Plus", Sizes.size(companion, Dp.of(16.0F)),
                    0L, composer, 432, 8);
            // Pairs with startReusableNode; the node has to be closed before the trace ends.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws a row with 12dp and 6dp padding holding an 18dp white PlayCircle icon and the
     * simple_scan_video caption in 12sp medium white, 4dp apart.
     */
    public static Unit scanVideoRow(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-454741839, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GoodsDetailActivityKt.lambda$-454741839.<anonymous> (GoodsDetailActivity.kt:406)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // The row has no fillMaxWidth, so it wraps its children: its width is the horizontal
            // padding plus the 18dp icon, the 4dp gap and the text width.
            Modifier modifier = Paddings.symmetricPadding(companion, Dp.of(12.0F), Dp.of(6.0F));
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            // spacedBy(4dp) inserts the gap between the icon and the text, so no Spacer is needed.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.spacedBy(Dp.of(4.0F)),
                    verticalAlignment, composer, 54);
            int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0 factory = uiNode.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.of(composer);
            Updater.set(updater, measurePolicy, uiNode.getSetMeasurePolicy());
            Updater.set(updater, localMap, uiNode.getSetResolvedCompositionLocals());
            Updater.set(updater, keyHash, uiNode.getSetCompositeKeyHash());
            Updater.init(updater, uiNode.getOnInit());
            Updater.set(updater, materialized, uiNode.getSetModifier());
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            ImageVector icon = PlayCircleKt.getPlayCircle(Icons.INSTANCE.getDefault());
            Color.Companion colors = Color.Companion;
            // Fixed white rather than a theme color, so the icon and the caption keep the same
            // color in every theme.
            long white = colors.getWhite();
            // A null content description leaves the icon decorative, and the caption beside it
            // carries the meaning.
            IconComponents.icon(icon, null, Sizes.size(companion, Dp.of(18.0F)), white, composer, 3504, 0);
            // The caption is looked up from string resources on each composition, so it follows
            // locale changes.
            TextComponents.text(StringResources_androidKt.stringResource(R.string.simple_scan_video, composer, 0), null,
                    colors.getWhite(), null, TextUnits.sp(12), null, FontWeight.Companion.getMedium(), null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 1597824, 0, 262058);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Same layout as plusIconBox with the Remove icon and the content description Minus, also 16dp
     * in a center-aligned box.
     */
    public static Unit minusIconBox(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1528079864, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GoodsDetailActivityKt.lambda$1528079864.<anonymous> (GoodsDetailActivity.kt:598)");
            }
            Alignment alignment = Alignment.Companion.getCenter();
            Modifier.Companion companion = Modifier.Companion;
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, companion);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0 factory = uiNode.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.of(composer);
            Updater.set(updater, measurePolicy, uiNode.getSetMeasurePolicy());
            Updater.set(updater, localMap, uiNode.getSetResolvedCompositionLocals());
            Updater.set(updater, keyHash, uiNode.getSetCompositeKeyHash());
            Updater.init(updater, uiNode.getOnInit());
            Updater.set(updater, materialized, uiNode.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // This call uses the same size and arguments as the Plus icon, so both buttons render
            // at matching dimensions.
            IconComponents.icon(RemoveKt.getRemove(Icons.INSTANCE.getDefault()), "Minus",
                    Sizes.size(companion, Dp.of(16.0F)), 0L, composer, 432, 8);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Emits a 16dp tall spacer as a lazy list item. It sets no width, so only its height affects
     * the list.
     */
    public static Unit itemSpacer(LazyItemScope scope, Composer composer, int changed) {
        // The receiver widens the mask to 0x11, and skipping is allowed only when the result is
        // 16. For example, changed 0x10 gives 16 and may skip, while 0x11 gives 17 and runs.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-608700565, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GoodsDetailActivityKt.lambda$-608700565.<anonymous> (GoodsDetailActivity.kt:796)");
            }
            // The spacer's modifier starts from the empty Modifier, so the item carries no padding
            // or background.
            SpacerKt.Spacer(Sizes.height(Modifier.Companion, Dp.of(16.0F)), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the exchange_now label in 16sp bold as RowScope content, with no modifier or explicit
     * color given in the call.
     */
    public static Unit exchangeNowText(RowScope scope, Composer composer, int changed) {
        // Same receiver mask as itemSpacer: only 16 after masking with 0x11 lets the composer
        // skip.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-493143588, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GoodsDetailActivityKt.lambda$-493143588.<anonymous> (GoodsDetailActivity.kt:874)");
            }
            TextComponents.text(StringResources_androidKt.stringResource(R.string.exchange_now, composer, 0), null, 0L, null,
                    TextUnits.sp(16), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 1597440, 0, 262062);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws a 22dp MonetizationOn icon tinted with the theme's primary color, centered in a Box
     * that wraps it.
     */
    public static Unit accentIconBox(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1423446789, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GoodsDetailActivityKt.lambda$-1423446789.<anonymous> (GoodsDetailActivity.kt:664)");
            }
            Alignment alignment = Alignment.Companion.getCenter();
            Modifier.Companion companion = Modifier.Companion;
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, companion);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0 factory = uiNode.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.of(composer);
            Updater.set(updater, measurePolicy, uiNode.getSetMeasurePolicy());
            Updater.set(updater, localMap, uiNode.getSetResolvedCompositionLocals());
            Updater.set(updater, keyHash, uiNode.getSetCompositeKeyHash());
            Updater.init(updater, uiNode.getOnInit());
            Updater.set(updater, materialized, uiNode.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            ImageVector icon = MonetizationOnKt.getMonetizationOn(Icons.INSTANCE.getDefault());
            // The tint is read from the theme through the composer, so it follows theme changes on
            // recomposition.
            long iconColor = MaterialTheme.INSTANCE.getColorScheme(composer, 6).getPrimary();
            IconComponents.icon(icon, null, Sizes.size(companion, Dp.of(22.0F)), iconColor, composer, 432, 0);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the copy string at 11sp as RowScope content, with no weight, modifier or font weight
     * set in the call.
     */
    public static Unit copyText(RowScope scope, Composer composer, int changed) {
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1802875750, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GoodsDetailActivityKt.lambda$-1802875750.<anonymous> (GoodsDetailActivity.kt:771)");
            }
            // At 11sp this is the smallest text among these lambdas, set well below the 16sp
            // exchange_now label.
            TextComponents.text(StringResources_androidKt.stringResource(R.string.copy, composer, 0), null, 0L, null,
                    TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    24576, 0, 262126);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the auto-mirrored back arrow in white, with the back string as its content
     * description. Screen readers therefore announce a localized label, and the arrow flips in
     * right-to-left layouts.
     */
    public static Unit backIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1282237053, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GoodsDetailActivityKt.lambda$1282237053.<anonymous> (GoodsDetailActivity.kt:812)");
            }
            // The description is resolved through stringResource before the icon call, so it
            // follows the current locale.
            IconComponents.icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE),
                    StringResources_androidKt.stringResource(R.string.back, composer, 0), null, Color.Companion.getWhite(),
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
     * Each getter returns the same static instance on every call, so callers that compare lambdas
     * see an equal value and can skip recomposition.
     */
    public final Function2 getLambda$_1423446789$anguo() {
        return _lambda$_1423446789;
    }

    public final Function3 getLambda$_1802875750$anguo() {
        return _lambda$_1802875750;
    }

    public final Function2 getLambda$_454741839$anguo() {
        return _lambda$_454741839;
    }

    public final Function3 getLambda$_493143588$anguo() {
        return _lambda$_493143588;
    }

    public final Function3 getLambda$_608700565$anguo() {
        return _lambda$_608700565;
    }

    public final Function2 getLambda$1282237053$anguo() {
        return lambda$1282237053;
    }

    public final Function2 getLambda$1528079864$anguo() {
        return lambda$1528079864;
    }

    public final Function2 getLambda$1885688929$anguo() {
        return lambda$1885688929;
    }
}
