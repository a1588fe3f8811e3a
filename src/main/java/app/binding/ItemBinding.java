package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import util.ViewLookup;

/**
 * List item binding in which every view is required. inflate either returns a binding with all
 * views present or throws.
 */
public final class ItemBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout rootView;
    public final ImageView posterImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView dateText;
    public final TextView countText;
    public final TextView descriptionText;

    public ItemBinding(ConstraintLayout rootView, ImageView posterImage, TextView titleText,
            TextView subtitleText, TextView dateText, TextView countText,
            TextView descriptionText) {
        this.rootView = rootView;
        this.posterImage = posterImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.countText = countText;
        this.descriptionText = descriptionText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater,
            RecyclerView parent) {
        // attachToRoot is false, so the RecyclerView adds the item itself. parent is still passed
        // so its layout params apply.
        View root = inflater.inflate(2131624122, parent, false);
        // Each lookup reassigns id first. Keep that order when adding a view, or the error below
        // reports the wrong name.
        int id = 2131428109;
        ImageView posterImage = (ImageView) ViewLookup.findView(root, id);
        if (posterImage != null) {
            id = 2131428905;
            TextView titleText = (TextView) ViewLookup.findView(root, id);
            if (titleText != null) {
                id = 2131429012;
                TextView subtitleText = (TextView) ViewLookup.findView(root, id);
                if (subtitleText != null) {
                    id = 2131429013;
                    TextView dateText = (TextView) ViewLookup.findView(root, id);
                    if (dateText != null) {
                        id = 2131429014;
                        TextView countText = (TextView) ViewLookup.findView(root, id);
                        if (countText != null) {
                            id = 2131429018;
                            TextView descriptionText = (TextView) ViewLookup.findView(root, id);
                            if (descriptionText != null) {
                                // The root is cast to ConstraintLayout, so the layout's top
                                // element must be one, or this throws ClassCastException.
                                return new ItemBinding((ConstraintLayout) root, posterImage, titleText, subtitleText, dateText, countText, descriptionText);
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String missingId = root.getResources().getResourceName(id);
        // Checks run in declaration order, so only the first missing view is reported even when
        // several are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
