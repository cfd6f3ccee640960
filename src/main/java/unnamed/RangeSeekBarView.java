/*
 * Maps values linearly onto the bar's width between the two insets. The setters neither clamp nor
 * notify. A touch reports DOWN on press, MOVE while dragging only when notifyWhileDragging is on,
 * and UP on release or cancel. The dimmed areas outside the range and the white frame are redrawn
 * from selectedMin and selectedMax on each invalidate.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar over min..max with two thumbs. A press takes the nearer thumb; dragging moves it and
 * keeps the two at least the minimum interval apart. The range spans the bar less 56 dp on each side,
 * in line with the thumbnail strip's padding.
 */
@SuppressLint("ViewConstructor")
public final class RangeSeekBarView extends View {

    public enum Thumb { MIN, MAX }

    /** action: MotionEvent.ACTION_DOWN on press, ACTION_UP on release, ACTION_MOVE while dragging. */
    public interface OnRangeChangeListener {
        /**
         * pressedThumb is set before DOWN is sent and cleared only after UP, so it is non-null in
         * every callback, and isMin is true exactly when it is MIN.
         */
        void onRangeChanged(RangeSeekBarView bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    /**
     * Zero until set, which lets the two thumbs meet.
     */
    private long minInterval;
    /**
     * Off by default, so only press and release reach the listener.
     */
    private boolean notifyWhileDragging;
    private OnRangeChangeListener listener;
    private Thumb pressedThumb;
    private final int inset = UiUtils.dp2px(56);
    private final int thumbWidth = UiUtils.dp2px(10);
    private final int line = UiUtils.dp2px(2);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBarView(Context context, long min, long max) {
        super(context);
        absoluteMin = min;
        absoluteMax = max;
        selectedMin = min;
        selectedMax = max;
    }

    /**
     * No clamping against the bounds or the other thumb happens here, and no listener call.
     */
    public void setSelectedMin(long value) {
        selectedMin = value;
        invalidate();
    }

    public void setSelectedMax(long value) {
        selectedMax = value;
        invalidate();
    }

    public long selectedMin() {
        return selectedMin;
    }

    public long selectedMax() {
        return selectedMax;
    }

    public void setMinInterval(long interval) {
        minInterval = interval;
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    private float valueToX(long value) {
        // With inset 100 px, width 1000 px and a range of 0..8000, the value 4000 maps to 100 +
        // 4000 × 800 / 8000 = 500.
        return (float) (inset + (value - absoluteMin) * (getWidth() - 2.0 * inset) / (absoluteMax - absoluteMin));
    }

    private long xToValue(float x) {
        // This is the inverse of valueToX, clamped to the bounds. With the same numbers, x 300
        // gives 2000, and x 50 gives -500, which clamps to 0.
        long value = absoluteMin + (long) ((x - inset) * (absoluteMax - absoluteMin) / (getWidth() - 2.0 * inset));
        return Math.max(absoluteMin, Math.min(absoluteMax, value));
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeChanged(this, selectedMin, selectedMax, action, pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // A tie goes to MIN, so when both thumbs sit at the same x the press takes the min
                // thumb.
                pressedThumb = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax)) ? Thumb.MIN : Thumb.MAX;
                // Keeps a scrolling parent from taking over the drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) return false;
                long value = xToValue(event.getX());
                if (pressedThumb == Thumb.MIN) {
                    // With minInterval 1000 and selectedMax 5000, dragging to 4800 stops the min
                    // thumb at 4000.
                    selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax - minInterval));
                } else {
                    // In the same way, with selectedMin 2000 and minInterval 1000, dragging the
                    // max thumb to 2500 stops it at 3000.
                    selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin + minInterval));
                }
                invalidate();
                if (notifyWhileDragging) notifyListener(MotionEvent.ACTION_MOVE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release or cancel without an earlier press is ignored, and a cancel is
                // reported as ACTION_UP.
                if (pressedThumb == null) return false;
                notifyListener(MotionEvent.ACTION_UP);
                pressedThumb = null;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent's spec, and height asks for 62 dp unless the spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(UiUtils.dp2px(62), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        int height = getHeight();
        // Translucent black dims the parts of the bar outside the selection.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, left, height, paint);
        canvas.drawRect(right, 0, getWidth(), height, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, 0, right, line, paint);
        canvas.drawRect(left, height - line, right, height, paint);
        // The thumbs sit outside the selection, the min thumb left of its edge and the max thumb
        // right of its edge, so neither covers the chosen range.
        canvas.drawRect(left - thumbWidth, 0, left, height, paint);
        canvas.drawRect(right, 0, right + thumbWidth, height, paint);
    }
}
