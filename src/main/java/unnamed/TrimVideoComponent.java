/*
 * An interface with one method taking a TrimVideoActivityVC to inject.
 */
package unnamed;

import com.norbelia.video.crop.ui.activity.TrimVideoActivityVC;

public interface TrimVideoComponent {
    void injectTrimVideoActivityVC(TrimVideoActivityVC activity);
}
