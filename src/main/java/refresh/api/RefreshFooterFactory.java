/*
 * Builds the footer component that a given RefreshLayout will show.
 */
package refresh.api;

import android.content.Context;

public interface RefreshFooterFactory {
    RefreshFooter createFooter(Context context, RefreshLayout layout);
}
