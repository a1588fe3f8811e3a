/*
 * Builds a view binding for a trending card layout by inflating it and finding six required
 * children by id, and fails fast if any is missing. inflate walks the children in a fixed order
 * and updates id before each lookup, so the failure path can name the first view it could not
 * find. The constructor only stores the results.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belvidor.akiyama.R;

public final class ItemBinding implements ViewBinding {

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
            ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout params and the root is
        // returned unattached.
        View root = inflater.inflate(R.layout.item_trending_card, parent, false);
        // id is reassigned before every lookup, so on the failure path it still holds the id that
        // returned null. Example: if the poster, tvEpisodeBadge and tvTrendMeta views exist but
        // R.id.tvTrendRating is absent, the nested ifs fall through with id equal to
        // R.id.tvTrendRating.
        int id = R.id.imgTrendPoster;
        ImageView posterImage = (ImageView) ViewBindings.findChildViewById(root, id);
        if (posterImage != null) {
            id = R.id.tvEpisodeBadge;
            TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
            if (titleText != null) {
                id = R.id.tvTrendMeta;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(root, id);
                if (subtitleText != null) {
                    id = R.id.tvTrendRating;
                    TextView dateText = (TextView) ViewBindings.findChildViewById(root, id);
                    if (dateText != null) {
                        id = R.id.tvTrendTitle;
                        TextView countText = (TextView) ViewBindings.findChildViewById(root, id);
                        if (countText != null) {
                            id = R.id.tvTypeBadge;
                            TextView descriptionText = (TextView) ViewBindings.findChildViewById(root, id);
                            if (descriptionText != null) {
                                // Casts the inflated root to ConstraintLayout, so the layout's
                                // top-level element must be one.
                                return new ItemBinding((ConstraintLayout) root, posterImage, titleText, subtitleText, dateText, countText, descriptionText);
                            }
                        }
                    }
                }
            }
        }
        // id holds the first required view that was not found
        String missingId = root.getResources().getResourceName(id);
        // Reports the missing view by its full resource name rather than by the raw integer id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
