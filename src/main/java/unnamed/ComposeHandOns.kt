/*
 * Compose calls that Java cannot make under their own names: functions taking or giving the value
 * classes Dp, Color, TextUnit and StrokeCap have mangled JVM names, so each hand-on keeps a plain one
 * (@JvmName). Composable hand-ons keep the real function's parameters and defaults, so the $changed and
 * $default masks the Java passes mean what they meant for the real function.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.Arrangement as LayoutArrangement
import androidx.compose.material3.MaterialTheme as Material3Theme
import androidx.compose.runtime.Updater as RuntimeUpdater
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.unit.Dp as ComposeDp

/**
 * of(16f) gives the same value as 16.dp.
 */
object Dp {
    @JvmStatic @JvmName("of")
    fun of(value: Float): ComposeDp = ComposeDp(value)
}

/**
 * The private constructor leaves the companion's White as the only way in, and each read returns
 * ComposeColor.White.
 */
class Color private constructor() {
    companion object {
        @get:JvmName("getWhite")
        val White: ComposeColor get() = ComposeColor.White
    }
}

/**
 * sp(14) gives the same TextUnit as 14.sp. It takes whole numbers only.
 */
object TextUnits {
    @JvmStatic @JvmName("sp")
    fun sp(value: Int): TextUnit = value.sp
}

/**
 * Each hand-on here returns the passed modifier with one more element chained after it, so the
 * order of the Java calls is the order in which the modifiers apply.
 */
object Sizes {
    @JvmStatic @JvmName("size")
    fun size(modifier: Modifier, size: ComposeDp): Modifier = modifier.size(size)

    @JvmStatic @JvmName("width")
    fun width(modifier: Modifier, width: ComposeDp): Modifier = modifier.width(width)

    @JvmStatic @JvmName("height")
    fun height(modifier: Modifier, height: ComposeDp): Modifier = modifier.height(height)

    /** Kotlin's default-argument form: bit 0 of [mask] set means [fraction] was left out (full width). */
    @JvmStatic
    fun fillMaxWidth(modifier: Modifier, fraction: Float, mask: Int, @Suppress("UNUSED_PARAMETER") marker: Any?): Modifier =
        modifier.fillMaxWidth(if (mask and 1 != 0) 1f else fraction)
}

/**
 * padding insets all four sides by the same amount. symmetricPadding insets start and end by
 * horizontal, and top and bottom by vertical.
 */
object Paddings {
    @JvmStatic @JvmName("padding")
    fun padding(modifier: Modifier, all: ComposeDp): Modifier = modifier.padding(all)

    @JvmStatic @JvmName("symmetricPadding")
    fun symmetricPadding(modifier: Modifier, horizontal: ComposeDp, vertical: ComposeDp): Modifier =
        modifier.padding(horizontal = horizontal, vertical = vertical)
}

object Arrangement {
    val Start: LayoutArrangement.Horizontal get() = LayoutArrangement.Start

    /**
     * spacedBy(8 dp) puts 8 dp between neighbouring children. Being HorizontalOrVertical, the
     * result fits a Row or a Column.
     */
    @JvmName("spacedBy")
    fun spacedBy(space: ComposeDp): LayoutArrangement.HorizontalOrVertical = LayoutArrangement.spacedBy(space)
}

/** Compose's node Updater; the Java holds it as the Composer it wraps. */
object Updater {
    /**
     * The returned updater is what set and init take. T is whatever the caller names and is not
     * checked against the node the composer is building.
     */
    @JvmStatic @JvmName("of")
    fun <T> of(composer: Composer): RuntimeUpdater<T> = RuntimeUpdater(composer)

    /**
     * Updater.set runs block on the node only when the node is being inserted or value differs
     * from the value remembered last time, so an unchanged value costs no node update.
     */
    @JvmStatic @JvmName("set")
    fun <T, V> set(updater: RuntimeUpdater<T>, value: V, block: T.(V) -> Unit) = updater.set(value, block)

    /**
     * This overload keeps an int in its JVM signature beside the generic one, so Java calls
     * passing an int land here with the same run-only-on-change rule.
     */
    @JvmStatic @JvmName("set")
    fun <T> set(updater: RuntimeUpdater<T>, value: Int, block: T.(Int) -> Unit) = updater.set(value, block)

    /**
     * Updater.init runs block only while the node is being inserted, so its setup happens once per
     * node and not on every recomposition.
     */
    @JvmStatic @JvmName("init")
    fun <T> init(updater: RuntimeUpdater<T>, block: T.() -> Unit) = updater.init(block)
}

/** RowScope.weight in Kotlin's default-argument form: bit 1 of [mask] set means [fill] was left out (true). */
object RowScope {
    /**
     * The weight value is always used as passed. With bit 1 set, for example mask 2, the child
     * fills its whole share whatever fill holds; with mask 0 and fill false, the child may be
     * narrower than its share.
     */
    @JvmStatic
    fun weight(
        scope: androidx.compose.foundation.layout.RowScope,
        modifier: Modifier,
        weight: Float,
        fill: Boolean,
        mask: Int,
        @Suppress("UNUSED_PARAMETER") marker: Any?,
    ): Modifier = with(scope) { modifier.weight(weight, mask and 2 != 0 || fill) }
}

/**
 * colorScheme can only be read during composition. Each read wraps the Material 3 scheme in scope
 * there, so colors follow whichever theme encloses the caller.
 */
object MaterialTheme {
    val colorScheme: Colors
        @Composable @ReadOnlyComposable get() = Colors(Material3Theme.colorScheme)

    /**
     * Each getter reads the wrapped scheme when called, and nothing is copied at construction.
     */
    class Colors(private val scheme: ColorScheme) {
        @get:JvmName("getPrimary")
        val primary: ComposeColor get() = scheme.primary

        @get:JvmName("getOnPrimary")
        val onPrimary: ComposeColor get() = scheme.onPrimary

        @get:JvmName("getOnSurface")
        val onSurface: ComposeColor get() = scheme.onSurface
    }
}

/**
 * Leaving tint out takes LocalContentColor.current, so the icon picks up the content color of its
 * surroundings.
 */
object IconComponents {
    @Composable @JvmStatic @JvmName("icon")
    fun icon(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier = Modifier,
        tint: ComposeColor = LocalContentColor.current,
    ) = Icon(imageVector, contentDescription, modifier, tint)
}

/**
 * Color, fontSize, letterSpacing and lineHeight left out stay Unspecified, so Text takes them from
 * style. Giving only text and fontSize 14.sp, for example, renders the current text style at 14
 * sp.
 */
object TextComponents {
    @Composable @JvmStatic @JvmName("text")
    fun text(
        text: String,
        modifier: Modifier = Modifier,
        color: ComposeColor = ComposeColor.Unspecified,
        autoSize: TextAutoSize? = null,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle = LocalTextStyle.current,
    ) = Text(
        text, modifier, color, autoSize, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing,
        textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style,
    )
}

/**
 * The defaults are Material 3's indeterminate track color and stroke cap. This overload takes no
 * progress value, so the indicator spins without end.
 */
object ProgressIndicators {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable @JvmStatic @JvmName("circularProgressIndicator")
    fun circularProgressIndicator(
        modifier: Modifier = Modifier,
        color: ComposeColor = ProgressIndicatorDefaults.circularColor,
        strokeWidth: ComposeDp = ProgressIndicatorDefaults.CircularStrokeWidth,
        trackColor: ComposeColor = ProgressIndicatorDefaults.circularIndeterminateTrackColor,
        strokeCap: StrokeCap = ProgressIndicatorDefaults.CircularIndeterminateStrokeCap,
        gapSize: ComposeDp = ProgressIndicatorDefaults.CircularIndicatorTrackGapSize,
    ) = CircularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap, gapSize)
}
