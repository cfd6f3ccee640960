/*
 * Declares the inject call for the main screen, which ActivityComponent implements.
 */
package unnamed;

import com.norbelia.video.crop.ui.activity.MainActivityVC;

public interface MainActivityComponent {
    void injectMainActivityVC(MainActivityVC activity);
}
