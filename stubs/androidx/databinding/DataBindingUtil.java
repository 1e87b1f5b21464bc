/*
 * Stand-in for androidx.databinding's DataBindingUtil. A bound layout's root carries the name of
 * its binding class as its tag; the binding is made from that class for a set content view and for
 * a bare view alike.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    /** Sets the activity's content to the layout and binds it. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(0));
    }

    /** Binds an inflated layout's root view. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (tag == null) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        try {
            // Each call makes a new binding, whereas the library reuses one already made.
            return (T) Class.forName(tag.toString()).getConstructor(View.class).newInstance(root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class " + tag, e);
        }
    }
}
