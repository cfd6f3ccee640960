/*
 * Each constant pairs an ffmpeg -vf filter graph with an icon drawable and a name string.
 * FilterTypes reads these package-private fields, and its createFilter hands out the selected
 * constant's graph.
 */
package unnamed;

import com.norbelia.video.crop.R;

/** The trim screen's filters, each with the ffmpeg filter graph that gives its look. */
public enum FilterType {
    /**
     * "null" passes frames through unchanged.
     */
    NONE("null", R.drawable.filter_none, R.string.filter_none),
    INVERT("negate", R.drawable.filter_invert, R.string.filter_invert),
    SEPIA("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131",
            R.drawable.filter_sepia, R.string.filter_sepia),
    BLACKANDWHITE("hue=s=0,eq=contrast=2", R.drawable.filter_blackandwhite, R.string.filter_blackandwhite),
    TEMPERATURE("colorbalance=rs=.3:gs=.05:bs=-.3", R.drawable.filter_temperature, R.string.filter_temperature),
    /**
     * split copies the stream into [a] and [b], and blend then overlays each frame on itself.
     */
    OVERLAY("split[a][b];[a][b]blend=all_mode=overlay", R.drawable.filter_overlay, R.string.filter_overlay),
    BARRELBLUR("lenscorrection=k1=.2:k2=.1,gblur=sigma=2", R.drawable.filter_barrelblur, R.string.filter_barrelblur),
    /**
     * trunc(val/64)*64 keeps four levels per channel: 200 becomes 192 and 63 becomes 0.
     */
    POSTERIZE("format=rgb24,lutrgb=r=trunc(val/64)*64:g=trunc(val/64)*64:b=trunc(val/64)*64",
            R.drawable.filter_posterize, R.string.filter_posterize),
    CONTRAST("eq=contrast=1.5", R.drawable.filter_contrast, R.string.filter_contrast),
    GAMMA("eq=gamma=1.6", R.drawable.filter_gamma, R.string.filter_gamma),
    HUE("hue=h=90", R.drawable.filter_hue, R.string.filter_hue),
    CROSSPROCESS("curves=preset=cross_process", R.drawable.filter_crossprocess, R.string.filter_crossprocess),
    GRAYSCALE("hue=s=0", R.drawable.filter_grayscale, R.string.filter_grayscale),
    /**
     * trunc(val/128)*255 keeps two levels per channel: 100 becomes 0 and 200 becomes 255.
     */
    CGACOLORSPACE("format=rgb24,lutrgb=r=trunc(val/128)*255:g=trunc(val/128)*255:b=trunc(val/128)*255",
            R.drawable.filter_cgacolorspace, R.string.filter_cgacolorspace);

    final String graph;
    final int icon;
    final int label;

    FilterType(String graph, int icon, int label) {
        this.graph = graph;
        this.icon = icon;
        this.label = label;
    }
}
