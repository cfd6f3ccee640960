package unnamed;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The layout node factory and setters of Compose UI's ComposeUiNode, an interface Compose publishes only to
 * its own inline code.
 */
public final class ComposeUiNode {
    public static final Companion Companion = new Companion();

    private ComposeUiNode() {
    }

    public static final class Companion {
        private static final androidx.compose.ui.node.ComposeUiNode.Companion NODE =
                androidx.compose.ui.node.ComposeUiNode.Companion;
        /** Compose UI 1.9 gives a new layout node nothing to set up once created, so this hook is empty. */
        private static final Function1<androidx.compose.ui.node.ComposeUiNode, Unit> ON_INIT = node -> Unit.INSTANCE;

        private Companion() {
        }

        public Function0<androidx.compose.ui.node.ComposeUiNode> getConstructor() {
            return NODE.getConstructor();
        }

        public Function2<androidx.compose.ui.node.ComposeUiNode, MeasurePolicy, Unit> getSetMeasurePolicy() {
            return NODE.getSetMeasurePolicy();
        }

        public Function2<androidx.compose.ui.node.ComposeUiNode, CompositionLocalMap, Unit> getSetResolvedCompositionLocals() {
            return NODE.getSetResolvedCompositionLocals();
        }

        public Function2<androidx.compose.ui.node.ComposeUiNode, Integer, Unit> getSetCompositeKeyHash() {
            return NODE.getSetCompositeKeyHash();
        }

        public Function1<androidx.compose.ui.node.ComposeUiNode, Unit> getOnInit() {
            return ON_INIT;
        }

        public Function2<androidx.compose.ui.node.ComposeUiNode, Modifier, Unit> getSetModifier() {
            return NODE.getSetModifier();
        }
    }
}
