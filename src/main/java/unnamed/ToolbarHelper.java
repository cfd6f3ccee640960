/*
 * Wraps a Toolbar and its ActionBar: construction turns on the up arrow, setTitle enables and sets
 * the title, and setAction appends a clickable TextView at the toolbar's end.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

/** Sets a screen's toolbar title and adds one text action at its end. */
public final class ToolbarHelper {
    private final Toolbar toolbar;
    private final ActionBar actionBar;

    public ToolbarHelper(Toolbar toolbar, ActionBar actionBar) {
        this.toolbar = toolbar;
        this.actionBar = actionBar;
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void setTitle(String title) {
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    public void setAction(String text, View.OnClickListener listener) {
        TextView action = new TextView(toolbar.getContext());
        action.setText(text);
        // Adds 16dp of horizontal padding, converted with UiUtils, so UiUtils.init must already
        // have run.
        action.setPadding(UiUtils.dp2px(16), 0, UiUtils.dp2px(16), 0);
        action.setOnClickListener(listener);
        // Each call adds another TextView, and Gravity.END places it on the end side of the
        // toolbar.
        toolbar.addView(action, new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT,
                Toolbar.LayoutParams.MATCH_PARENT, android.view.Gravity.END));
    }
}
