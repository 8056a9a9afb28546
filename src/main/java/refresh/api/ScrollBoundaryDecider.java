package refresh.api;

import android.view.View;

/**
 * Tells whether the content stands at its top (a pull down refreshes) or at its end (a pull up
 * loads more).
 */
public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
