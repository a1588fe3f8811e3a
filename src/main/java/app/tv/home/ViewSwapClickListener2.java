package app.tv.home;

import android.view.View;

public final class ViewSwapClickListener2 implements View.OnClickListener {
    public final View hideView;
    public final View showView;
    public final View focusView;

    public ViewSwapClickListener2(View hideView, View noResultsLayout, View searchMoreBtn) {
        this.hideView = hideView;
        this.showView = noResultsLayout;
        this.focusView = searchMoreBtn;
    }

    @Override
    public final void onClick(View it) {
        // Focus comes last, so a focusView inside showView is already visible when it asks.
        this.hideView.setVisibility(View.GONE);
        this.showView.setVisibility(View.VISIBLE);
        this.focusView.requestFocus();
    }
}
