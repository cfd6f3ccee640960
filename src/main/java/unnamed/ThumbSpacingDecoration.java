/*
 * Adds padding pixels to the left edge of the item at adapter position 0 and to the right edge of
 * the item at count - 1; other items get no offset.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Puts padding before the first of count thumbnails and after the last. */
public final class ThumbSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int padding;
    private final int count;

    public ThumbSpacingDecoration(int padding, int count) {
        this.padding = padding;
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0) outRect.left = padding;
        // The two checks are independent, so with count 1 the single item gets padding on both
        // sides.
        if (position == count - 1) outRect.right = padding;
    }
}
