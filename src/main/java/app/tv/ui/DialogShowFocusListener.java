/*
 * Moves focus to a given button as soon as a dialog is shown.
 */
package app.tv.ui;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatButton;

import com.belvidor.akiyama.ui.tv.activities.TvDetailsActivity;

public final class DialogShowFocusListener implements DialogInterface.OnShowListener {
    public final AppCompatButton button;

    public DialogShowFocusListener(AppCompatButton appCompatButton) {
        this.button = appCompatButton;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i = TvDetailsActivity.DEFAULT_INDEX;
        // Focus is requested on show, once the dialog's window exists, so D-pad navigation starts
        // on this button.
        this.button.requestFocus();
    }
}
