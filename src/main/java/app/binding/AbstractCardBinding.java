/*
 * Gives a poster card binding named, non-null references to its eight child views on top of the
 * data binding base class it extends, plus a static inflate entry point. The constructor hands
 * every view both to the superclass and to its own final fields, so subclasses such as the card
 * implementation read them directly. A subclass must call it with all eight views already found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvidor.akiyama.databinding.ItemPosterTvBinding;

public abstract class AbstractCardBinding extends ItemPosterTvBinding {

    /**
     * Passed to the superclass as the count of observable fields this binding tracks; zero means
     * it registers none.
     */
    public static final int FIELD_COUNT = 0;
    @NonNull
    public final View coverView;
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @NonNull
    public final ImageView posterImage;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView countText;

    public AbstractCardBinding(Object _bindingComponent, @NonNull View _root,
                                  @NonNull View coverView, @NonNull androidx.cardview.widget.CardView cardView,
                                  @NonNull ImageView posterImage, @NonNull FrameLayout contentFrame,
                                  @NonNull TextView titleText, @NonNull TextView subtitleText,
                                  @NonNull TextView dateText, @NonNull TextView countText) {
        super(_bindingComponent, _root, FIELD_COUNT, coverView, cardView, posterImage, contentFrame, titleText,
                subtitleText, dateText, countText);
        this.coverView = coverView;
        this.cardView = cardView;
        this.posterImage = posterImage;
        this.contentFrame = contentFrame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.countText = countText;
    }

    @NonNull
    public static AbstractCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates inflation to the superclass's static factory and casts the result, so the cast
        // succeeds only when that factory builds an instance of this type.
        return (AbstractCardBinding) ItemPosterTvBinding.inflate(inflater, root, attachToRoot);
    }
}
