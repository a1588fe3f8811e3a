/*
 * Binds the TV details screen: a fixed set of views is looked up by id in an inflated tree and
 * exposed as typed, non-null public fields. The entry points are the two inflate overloads, which
 * inflate R.layout.activity_tv_details, and bind, which works on any tree the caller already has.
 * All of them end in bind, where each view is checked in turn. Only if every view is present does
 * bind call the private constructor; otherwise it throws with the resource name of the first one
 * missing. The resulting object only holds references and does not change any view.
 */
package com.belvidor.akiyama.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvidor.akiyama.R;

public final class ActivityTvDetailsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, which overrides ViewBinding's getRoot with the narrower
   * ConstraintLayout type so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFavorite;

  @NonNull
  public final TextView btnPlay;

  @NonNull
  public final TextView btnReadDesc;

  @NonNull
  public final CardView cardPoster;

  @NonNull
  public final LinearLayout containerGenres;

  @NonNull
  public final LinearLayout episodesContainer;

  @NonNull
  public final ConstraintLayout heroContainer;

  @NonNull
  public final ImageView ivBackdrop;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final LinearLayout relatedContainer;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final RecyclerView rvRelated;

  @NonNull
  public final TextView tvEpisodesHeader;

  @NonNull
  public final TextView tvRating;

  @NonNull
  public final TextView tvRelatedHeader;

  @NonNull
  public final TextView tvSynopsis;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYear;

  /**
   * The parameter order matches the single call in bind. Because almost every argument is a
   * TextView, swapping two of them would still compile and silently bind the wrong view, so any
   * change here must be mirrored there.
   */
  private ActivityTvDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnFavorite,
      @NonNull TextView btnPlay, @NonNull TextView btnReadDesc, @NonNull CardView cardPoster,
      @NonNull LinearLayout containerGenres, @NonNull LinearLayout episodesContainer,
      @NonNull ConstraintLayout heroContainer, @NonNull ImageView ivBackdrop,
      @NonNull ImageView ivPoster, @NonNull NestedScrollView mainScroll,
      @NonNull LinearLayout relatedContainer, @NonNull RecyclerView rvEpisodes,
      @NonNull RecyclerView rvRelated, @NonNull TextView tvEpisodesHeader,
      @NonNull TextView tvRating, @NonNull TextView tvRelatedHeader, @NonNull TextView tvSynopsis,
      @NonNull TextView tvTitle, @NonNull TextView tvYear) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.btnPlay = btnPlay;
    this.btnReadDesc = btnReadDesc;
    this.cardPoster = cardPoster;
    this.containerGenres = containerGenres;
    this.episodesContainer = episodesContainer;
    this.heroContainer = heroContainer;
    this.ivBackdrop = ivBackdrop;
    this.ivPoster = ivPoster;
    this.mainScroll = mainScroll;
    this.relatedContainer = relatedContainer;
    this.rvEpisodes = rvEpisodes;
    this.rvRelated = rvRelated;
    this.tvEpisodesHeader = tvEpisodesHeader;
    this.tvRating = tvRating;
    this.tvRelatedHeader = tvRelatedHeader;
    this.tvSynopsis = tvSynopsis;
    this.tvTitle = tvTitle;
    this.tvYear = tvYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTvDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching, so the caller decides later where the root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTvDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params are built from it. Attaching is done
    // separately below, so the root is added at most once.
    View root = inflater.inflate(R.layout.activity_tv_details, parent, false);
    // With attachToParent true, a null parent fails at addView, so callers that pass true must
    // also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflating means a layout that lacks one of the expected ids fails here,
    // at screen creation, instead of later when the field is used.
    return bind(root);
  }

  @NonNull
  public static ActivityTvDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // A labelled block replaces a nested if chain: any failed lookup breaks out with the current
    // id, and falling through the whole block means all nineteen views were found.
    missingId: {
      // The ids are snake_case while the fields are camelCase. Each lookup pairs one id with one
      // field by hand, so renaming either side needs both updated.
      id = R.id.btn_favorite;
      TextView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_play;
      TextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_read_desc;
      TextView btnReadDesc = ViewBindings.findChildViewById(rootView, id);
      if (btnReadDesc == null) {
        break missingId;
      }

      id = R.id.card_poster;
      // findChildViewById returns the view typed to the declared variable. If a view with this id
      // exists but is not a CardView, the result is a ClassCastException, not a break.
      CardView cardPoster = ViewBindings.findChildViewById(rootView, id);
      if (cardPoster == null) {
        break missingId;
      }

      id = R.id.container_genres;
      LinearLayout containerGenres = ViewBindings.findChildViewById(rootView, id);
      if (containerGenres == null) {
        break missingId;
      }

      id = R.id.episodes_container;
      LinearLayout episodesContainer = ViewBindings.findChildViewById(rootView, id);
      if (episodesContainer == null) {
        break missingId;
      }

      id = R.id.hero_container;
      ConstraintLayout heroContainer = ViewBindings.findChildViewById(rootView, id);
      if (heroContainer == null) {
        break missingId;
      }

      id = R.id.iv_backdrop;
      ImageView ivBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (ivBackdrop == null) {
        break missingId;
      }

      id = R.id.iv_poster;
      ImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPoster == null) {
        break missingId;
      }

      id = R.id.main_scroll;
      // Like every lookup, this one searches the whole tree below the root, so a view nested deep
      // inside mainScroll or heroContainer is still found by id alone.
      NestedScrollView mainScroll = ViewBindings.findChildViewById(rootView, id);
      if (mainScroll == null) {
        break missingId;
      }

      id = R.id.related_container;
      LinearLayout relatedContainer = ViewBindings.findChildViewById(rootView, id);
      if (relatedContainer == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      // The two RecyclerViews are only located here. Adapters and layout managers are not set by
      // this class, so whatever uses the binding must configure them.
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.rv_related;
      RecyclerView rvRelated = ViewBindings.findChildViewById(rootView, id);
      if (rvRelated == null) {
        break missingId;
      }

      id = R.id.tv_episodes_header;
      TextView tvEpisodesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodesHeader == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = ViewBindings.findChildViewById(rootView, id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tv_related_header;
      TextView tvRelatedHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvRelatedHeader == null) {
        break missingId;
      }

      id = R.id.tv_synopsis;
      TextView tvSynopsis = ViewBindings.findChildViewById(rootView, id);
      if (tvSynopsis == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_year;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // Only the root is cast at this point; if the tree's top view is not a ConstraintLayout,
      // this throws after all the lookups have already passed.
      return new ActivityTvDetailsBinding((ConstraintLayout) rootView, btnFavorite, btnPlay,
          btnReadDesc, cardPoster, containerGenres, episodesContainer, heroContainer, ivBackdrop,
          ivPoster, mainScroll, relatedContainer, rvEpisodes, rvRelated, tvEpisodesHeader, tvRating,
          tvRelatedHeader, tvSynopsis, tvTitle, tvYear);
    }
    // The int id left from the failed step becomes a package:id/entry name such as one ending in
    // id/tv_rating, so the NullPointerException message identifies the view that is absent from
    // the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
