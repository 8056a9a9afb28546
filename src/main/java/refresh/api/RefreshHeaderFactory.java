/*
 * Builds the header component that a given RefreshLayout will show.
 */
package refresh.api;

import android.content.Context;

public interface RefreshHeaderFactory {
    RefreshHeader createHeader(Context context, RefreshLayout layout);
}
