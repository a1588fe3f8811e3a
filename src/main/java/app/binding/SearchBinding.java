package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of tv_fragment_search as TvSearchFragment reads them. TvFragmentSearchBinding is the
 * one the mapper builds.
 */
public abstract class SearchBinding extends ViewDataBinding {
    public final ImageButton p;
    public final ImageButton q;
    public final ImageView r;
    public final LinearLayout s;
    public final NestedScrollView t;
    public final RelativeLayout u;
    public final RecyclerView v;
    public final RecyclerView w;
    public final RecyclerView x;
    public final NestedScrollView y;
    public final TextView z;
    public final TextView A;
    public final TextView B;
    public final EditText C;

    protected SearchBinding(Object bindingComponent, View root, ImageButton p, ImageButton q, ImageView r,
            LinearLayout s, NestedScrollView t, RelativeLayout u, RecyclerView v, RecyclerView w,
            RecyclerView x, NestedScrollView y, TextView z, TextView A, TextView B, EditText C) {
        super(bindingComponent, root, 0);
        this.p = p;
        this.q = q;
        this.r = r;
        this.s = s;
        this.t = t;
        this.u = u;
        this.v = v;
        this.w = w;
        this.x = x;
        this.y = y;
        this.z = z;
        this.A = A;
        this.B = B;
        this.C = C;
    }
}
