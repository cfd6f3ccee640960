/*
 * Builds the fixed, state-free pieces of the gift exchange screen (title text, toolbar icons, an
 * invitation row, a large gift icon and a loading spinner) as Compose lambdas. The lambdas are
 * created once in static fields, so every composition reuses the same instances. Each field wraps
 * a static method through composableLambdaInstance under a numeric key, and the method repeats
 * that key in traceEventStart; a getter hands each field out. Every method asks the composer
 * whether to run, draws inside an optional trace section, or else skips to its group end. The box
 * and row methods also emit a layout node directly, setting measure policy, locals, key hash and
 * modifier before drawing their children.
 */
package com.norbelia.total.activity.goods;

import com.norbelia.total.R;

import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnScope;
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
import androidx.compose.material.icons.filled.CardGiftcardKt;
import unnamed.IconComponents;
import androidx.compose.material.icons.Icons;
import androidx.compose.ui.graphics.vector.ImageVector;
import unnamed.MaterialTheme;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.Modifier;
import unnamed.Paddings;
import androidx.compose.material.icons.filled.StarsKt;
import unnamed.ProgressIndicators;
import androidx.compose.foundation.layout.RowKt;
import unnamed.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import unnamed.Sizes;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import unnamed.TextComponents;
import unnamed.TextUnits;
import kotlin.Unit;
import unnamed.Updater;
import androidx.compose.material.icons.filled.RedeemKt;

/* Composable lambdas of the gift exchange screen, kept as singletons. */
public final class ComposableSingletons$GiftExchangeActivityKt {
    /**
     * Single shared instance; the lambdas and drawing methods are static, so this instance exists
     * only to serve the getters at the end of the class.
     */
    public static final ComposableSingletons$GiftExchangeActivityKt INSTANCE = new ComposableSingletons$GiftExchangeActivityKt();
    /**
     * The first argument is the group key the composer uses to recognise this lambda across
     * recompositions, and it must equal the key passed to traceEventStart in the wrapped method.
     * The false argument marks the lambda as untracked, which holds because the block captures no
     * values that could change. The Integer cast unboxes the changed flags.
     */
    private static Function2 _lambda$_663222606 = ComposableLambdaKt.composableLambdaInstance(-663222606, false,
            (Function2) (composer, changed) -> titleText((Composer) composer, (Integer) changed));
    private static Function2 lambda$950571538 = ComposableLambdaKt.composableLambdaInstance(950571538, false,
            (Function2) (composer, changed) -> backIcon((Composer) composer, (Integer) changed));
    private static Function2 lambda$91892165 = ComposableLambdaKt.composableLambdaInstance(91892165, false,
            (Function2) (composer, changed) -> pointsCenterIcon((Composer) composer, (Integer) changed));
    private static Function2 _lambda$_1362126192 = ComposableLambdaKt.composableLambdaInstance(-1362126192, false,
            (Function2) (composer, changed) -> wantGiftRow((Composer) composer, (Integer) changed));
    private static Function2 _lambda$_1559710881 = ComposableLambdaKt.composableLambdaInstance(-1559710881, false,
            (Function2) (composer, changed) -> largeIconBox((Composer) composer, (Integer) changed));
    /**
     * This is the only three-argument lambda in the class: a ColumnScope receiver comes before the
     * composer and flags, so its wrapped method tests a different flag mask.
     */
    private static Function3 lambda$1701738102 = ComposableLambdaKt.composableLambdaInstance(1701738102, false,
            (Function3) (scope, composer, changed) -> loadingIndicator((ColumnScope) scope, (Composer) composer,
                    (Integer) changed));

    /**
     * Draws a 40dp CardGiftcard icon tinted with the theme's primary color. The icon is centered
     * in a Box whose modifier is plain Modifier.Companion, so the box wraps the icon.
     */
    public static Unit largeIconBox(Composer composer, int changed) {
        // The body runs unless the two low bits of changed equal 2, the only value that lets the
        // composer skip; bit 0 is also passed as its own argument. For example, changed 2 gives 2
        // & 3 = 2, so the composer may skip, while changed 3 gives 3 and the body runs.
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Tracing happens only while a trace is recording, and start and end must stay paired
            // so the trace stack stays balanced.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1559710881, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GiftExchangeActivityKt.lambda$-1559710881.<anonymous> (GiftExchangeActivity.kt:234)");
            }
            Alignment alignment = Alignment.Companion.getCenter();
            Modifier.Companion companion = Modifier.Companion;
            // Center alignment with propagateMinConstraints false lets the library hand back a
            // cached box policy instead of building a new one on each pass.
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
            // The composite key hash is a long, and Long.hashCode folds its high and low 32 bits
            // together with XOR into the int the node stores.
            int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            // Resolves composed modifier elements against this composer before the modifier
            // reaches the node.
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, companion);
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0 factory = uiNode.getConstructor();
            // Without an applier the composer cannot emit nodes, so invalidApplier throws instead
            // of letting composition continue.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Emit the layout node, then apply its policy, locals, key hash and modifier
            composer.startReusableNode();
            // On the first composition a new node is built from the factory. On recomposition the
            // node already at this position is reused, and the setters below write only values
            // that differ.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer updater = Updater.of(composer);
            // Setters run in the order policy, locals, key hash, init, then modifier, the same
            // order Compose's own Layout uses; keep that order when adding setters.
            Updater.set(updater, measurePolicy, uiNode.getSetMeasurePolicy());
            Updater.set(updater, localMap, uiNode.getSetResolvedCompositionLocals());
            Updater.set(updater, keyHash, uiNode.getSetCompositeKeyHash());
            Updater.init(updater, uiNode.getOnInit());
            Updater.set(updater, materialized, uiNode.getSetModifier());
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // A null content description marks the icon as decorative, so accessibility services
            // skip it.
            IconComponents.icon(CardGiftcardKt.getCardGiftcard(Icons.INSTANCE.getDefault()), null,
                    Sizes.size(companion, Dp.of(40.0F)),
                    MaterialTheme.INSTANCE.getColorScheme(composer, 6).getPrimary(), composer, 432, 0);
            // Closes the node opened by startReusableNode; without it the node tree would be left
            // unbalanced.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipping, the composer jumps past this group and keeps the UI emitted on the
            // previous pass.
            composer.skipToGroupEnd();
        }
        // Returning Unit lets the method fit the Function2 type it is wrapped in.
        return Unit.INSTANCE;
    }

    /**
     * Draws the default Stars icon in the primary color, with no modifier and the fixed English
     * content description Points Center.
     */
    public static Unit pointsCenterIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(91892165, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GiftExchangeActivityKt.lambda$91892165.<anonymous> (GiftExchangeActivity.kt:165)");
            }
            IconComponents.icon(StarsKt.getStars(Icons.INSTANCE.getDefault()), "Points Center", null,
                    MaterialTheme.INSTANCE.getColorScheme(composer, 6).getPrimary(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws a full-width row holding a 20dp primary-colored Redeem icon, an 8dp gap, the
     * commit_i_want_gift label in 13sp medium weight, and a 14sp pointing-hand emoji.
     */
    public static Unit wantGiftRow(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1362126192, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GiftExchangeActivityKt.lambda$-1362126192.<anonymous> (GiftExchangeActivity.kt:193)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // Padding is applied after fillMaxWidth, so the 14dp and 10dp insets sit inside the
            // full width rather than narrowing the row.
            Modifier modifier = Paddings.symmetricPadding(Sizes.fillMaxWidth(companion, 0.0F, 1, null), Dp.of(14.0F),
                    Dp.of(10.0F));
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            // Start arrangement with vertical centering keeps the icon, the label and the emoji on
            // one center line.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(),
                    verticalAlignment, composer, 48);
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
            ImageVector icon = RedeemKt.getRedeem(Icons.INSTANCE.getDefault());
            MaterialTheme theme = MaterialTheme.INSTANCE;
            // The color scheme is read through the composer on each pass, so the icon follows
            // theme changes.
            long iconColor = theme.getColorScheme(composer, 6).getPrimary();
            IconComponents.icon(icon, null, Sizes.size(companion, Dp.of(20.0F)), iconColor, composer, 432, 0);
            // The fixed 8dp spacer is the only gap between the icon and the label, because the
            // row's arrangement adds no spacing of its own.
            SpacerKt.Spacer(Sizes.width(companion, Dp.of(8.0F)), composer, 6);
            String label = StringResources_androidKt.stringResource(R.string.commit_i_want_gift, composer, 0);
            long fontSize = TextUnits.sp(13);
            FontWeight fontWeight = FontWeight.Companion.getMedium();
            long textColor = theme.getColorScheme(composer, 6).getOnSurface();
            // A weight of 1.0 gives the label the width left over after the icon, the gap and the
            // emoji have been measured.
            TextComponents.text(label, RowScope.weight(rowScope, companion, 1.0F, false, 2, null), textColor, null,
                    fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    1597440, 0, 262056);
            // The emoji has no modifier or weight, so the row measures it at its natural width
            // before it shares out the rest to the weighted label.
            TextComponents.text("👉", null, 0L, null, TextUnits.sp(14), null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 24582, 0, 262126);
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
     * Draws the auto-mirrored back arrow, which flips in right-to-left layouts. It uses onPrimary,
     * the scheme's color for content drawn over primary, and the fixed English content description
     * Back.
     */
    public static Unit backIcon(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(950571538, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GiftExchangeActivityKt.lambda$950571538.<anonymous> (GiftExchangeActivity.kt:156)");
            }
            IconComponents.icon(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null,
                    MaterialTheme.INSTANCE.getColorScheme(composer, 6).getOnPrimary(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws the exchange_gifts string in 18sp bold, also in onPrimary so that it matches the back
     * arrow.
     */
    public static Unit titleText(Composer composer, int changed) {
        if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-663222606, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GiftExchangeActivityKt.lambda$-663222606.<anonymous> (GiftExchangeActivity.kt:147)");
            }
            // stringResource reads the current configuration, so the title follows locale changes
            // when it recomposes.
            String title = StringResources_androidKt.stringResource(R.string.exchange_gifts, composer, 0);
            long fontSize = TextUnits.sp(18);
            FontWeight fontWeight = FontWeight.Companion.getBold();
            TextComponents.text(title, null, MaterialTheme.INSTANCE.getColorScheme(composer, 6).getOnPrimary(), null,
                    fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                    1597440, 0, 262058);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Draws a 28dp circular progress spinner with a 3dp stroke in the primary color, centered in a
     * full-width box padded 16dp on every side.
     */
    public static Unit loadingIndicator(ColumnScope scope, Composer composer, int changed) {
        // With a receiver the mask is 0x11, and the composer may skip only when the result is 16.
        // For example, changed 16 gives 16 & 0x11 = 16, which allows skipping, while changed 17
        // gives 17 and the body runs.
        if (composer.shouldExecute((changed & 0x11) != 16, changed & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1701738102, changed, -1,
                        "com.norbelia.total.activity.goods.ComposableSingletons$GiftExchangeActivityKt.lambda$1701738102.<anonymous> (GiftExchangeActivity.kt:278)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // The box wraps its content height, so it ends up 28 + 2 × 16 = 60dp tall with the
            // spinner centered.
            Modifier modifier = Paddings.padding(Sizes.fillMaxWidth(companion, 0.0F, 1, null), Dp.of(16.0F));
            MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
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
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            Modifier indicatorModifier = Sizes.size(companion, Dp.of(28.0F));
            float strokeWidth = Dp.of(3.0F);
            // The size comes from the modifier and the stroke width from the separate float
            // argument, so changing one does not change the other.
            ProgressIndicators.circularProgressIndicator(indicatorModifier,
                    MaterialTheme.INSTANCE.getColorScheme(composer, 6).getPrimary(), strokeWidth, 0L, 0, 0.0F,
                    composer, 390, 56);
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
     * The getters are the only access to the private lambda fields, and each returns the same
     * instance on every call.
     */
    public final Function2 getLambda$_1362126192$anguo() {
        return _lambda$_1362126192;
    }

    public final Function2 getLambda$_1559710881$anguo() {
        return _lambda$_1559710881;
    }

    public final Function2 getLambda$_663222606$anguo() {
        return _lambda$_663222606;
    }

    public final Function3 getLambda$1701738102$anguo() {
        return lambda$1701738102;
    }

    public final Function2 getLambda$91892165$anguo() {
        return lambda$91892165;
    }

    public final Function2 getLambda$950571538$anguo() {
        return lambda$950571538;
    }
}
