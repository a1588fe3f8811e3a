/*
 * Holds already found views of a TV menu layout: a profile area with image, user name, sync status
 * text and login button, plus four menu rows, each wrapped in its own ItemTvMoreCardBinding. It
 * has no inflate or bind; the caller looks the views up and passes them to the public constructor,
 * and getRoot returns the ConstraintLayout given there.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvidor.akiyama.databinding.ItemTvMoreCardBinding;

/**
 * Views of the TV "more" tab (menu_buttons), looked up by MoreFragment2; the four menu rows are
 * item_tv_more_card includes.
 */
public final class MenuButtonsBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Public, and with no null annotations or checks: the constructor stores whatever it is given,
     * including null, since no lookup happens here.
     */
    public final ConstraintLayout rootView;
    public final ItemTvMoreCardBinding btnHistory;
    public final ItemTvMoreCardBinding btnLanguage;
    /**
     * A plain Button, unlike the four menu entries, which are row bindings rather than views.
     */
    public final Button btnLoginAction;
    public final ItemTvMoreCardBinding btnSettings;
    public final ItemTvMoreCardBinding btnVersion;
    public final ConstraintLayout clProfile;
    public final ImageView ivProfile;
    public final TextView tvSyncStatus;
    public final TextView tvUserName;

    public MenuButtonsBinding(ConstraintLayout rootView, ItemTvMoreCardBinding btnHistory,
            ItemTvMoreCardBinding btnLanguage, Button btnLoginAction, ItemTvMoreCardBinding btnSettings,
            ItemTvMoreCardBinding btnVersion, ConstraintLayout clProfile, ImageView ivProfile,
            TextView tvSyncStatus, TextView tvUserName) {
        this.rootView = rootView;
        this.btnHistory = btnHistory;
        this.btnLanguage = btnLanguage;
        this.btnLoginAction = btnLoginAction;
        this.btnSettings = btnSettings;
        this.btnVersion = btnVersion;
        this.clProfile = clProfile;
        this.ivProfile = ivProfile;
        this.tvSyncStatus = tvSyncStatus;
        this.tvUserName = tvUserName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
