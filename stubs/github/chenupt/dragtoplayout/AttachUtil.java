/* Stand-in for DragTopLayout (github.chenupt.dragtoplayout), which no registry serves: a vertical layout whose first child, the top view, is collapsed (gone) or expanded by toggleTopView() or, in touch mode, by a drag up or down. */
package github.chenupt.dragtoplayout;

import android.widget.AbsListView;

public class AttachUtil {

    /** Whether the list shows its first item with the top of it in view. */
    public static boolean isAdapterViewAttach(AbsListView view) {
        return view.getChildCount() == 0
                || (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop());
    }
}
