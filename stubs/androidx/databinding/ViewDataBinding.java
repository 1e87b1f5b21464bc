/*
 * Stand-in for androidx.databinding's ViewDataBinding: a binding holds the root view of the layout
 * it was made from; the generated classes look their views up from it.
 */
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
