// Stand-in for android.viewbinding.ViewBinding, the view-binding runtime that no registry serves:
// only what the generated databinding/ classes use.
package android.viewbinding;

import android.view.View;

/** A binding class that holds the views of one layout. */
public interface ViewBinding {
    /** The layout's outermost view. */
    View getRoot();
}
