/*
 * Drives a RangeSeekBarView over 0 to 10 000 ms with a 3 s minimum interval through real touch
 * events, checking where each thumb stops and what the range listener reports.
 */
package unnamed

import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RangeSeekBarViewTest {

    @Test
    fun draggingEitherThumbKeepsTheMinimumIntervalAndReportsPressDragRelease() {
        val bar = RangeSeekBarView(RuntimeEnvironment.getApplication(), 0L, 10_000L)
        bar.setMinInterval(3000)
        bar.setNotifyWhileDragging(true)
        val actions = mutableListOf<String>()
        bar.setOnRangeChangeListener { _, _, _, action, isMin, thumb -> actions += "$action$isMin$thumb" }
        // The width is this inset on each side plus 1000 px, so 500 px of drag moves a thumb by
        // 5000 ms.
        val inset = UiUtils.dp2px(56).toFloat()
        bar.layout(0, 0, (2 * inset + 1000).toInt(), 60) // 1000 px of range: 10 ms a pixel

        fun drag(from: Float, to: Float) = listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to,
            MotionEvent.ACTION_UP to to).forEach { (a, x) -> bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, 5f, 0)) }

        drag(inset, inset + 500) // start thumb to 5 s
        assertEquals(5000L, bar.selectedMin())
        drag(inset + 1000, 0f) // end thumb pushed left stops 3 s after the start
        assertEquals(8000L, bar.selectedMax())
        drag(inset + 500, inset + 1000) // start thumb pushed right stops 3 s before the end
        assertEquals(5000L, bar.selectedMin())
        // The action numbers are MotionEvent's (0 down, 2 move, 1 up), so the first drag reports
        // press, drag and release on the MIN thumb and the second on MAX.
        assertEquals(listOf("0trueMIN", "2trueMIN", "1trueMIN", "0falseMAX", "2falseMAX", "1falseMAX"), actions.take(6))
    }
}
