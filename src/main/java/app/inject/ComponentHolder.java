package app.inject;

import J6.k_2;

import O1.E_2;
import O1.i;

/**
 * Stores the given component; the field is typed i while the constructor takes only E_2.
 */
public final class ComponentHolder implements k_2.b_2 {

    public final i component;

    public ComponentHolder(E_2 component) {
        this.component = component;
    }

}
