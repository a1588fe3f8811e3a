package app.inject;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.NavHostController;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.navigation.NavigationBarView;

/**
 * Stores the given component; the field is typed NavController while the constructor takes only
 * a NavHostController. A selected item navigates to its destination.
 */
public final class ComponentHolder implements NavigationBarView.OnItemSelectedListener {

    public final NavController component;

    public ComponentHolder(NavHostController component) {
        this.component = component;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return NavigationUI.onNavDestinationSelected(item, component);
    }

}
