/*
 * Feeds a RecyclerView from a growing list of ThumbFrame image files. addFrames appends each batch
 * and reports only the new positions. onCreateViewHolder builds a bare ImageView itemWidth pixels
 * wide that fills the list's height. onBindViewHolder has Glide load the frame's file into that
 * view.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The thumbnail strip: one image of itemWidth per extracted frame, in arrival order. */
public final class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.Holder> {
    private final Context context;
    private final int itemWidth;
    private final List<ThumbFrame> frames = new ArrayList<>();

    public ThumbAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
    }

    /**
     * The new batch takes the positions from the old size onward: with 10 frames held and 5 added,
     * items 10 to 14 are announced as inserted.
     */
    public void addFrames(List<ThumbFrame> list) {
        int start = frames.size();
        frames.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void release() {
        frames.clear();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.LayoutParams is used because the view is a direct child of the
        // RecyclerView, and every thumbnail gets the same width.
        image.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(context).load(new File(frames.get(position).path)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView image) {
            super(image);
        }
    }
}
