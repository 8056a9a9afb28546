/*
 * Control surface handed to refresh components: each setter and action returns a RefreshKernel so
 * calls can chain, and getRefreshLayout leads back to the owning layout.
 */
package refresh.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {

    public RefreshKernel setEnableRefresh(boolean enabled);

    RefreshKernel setEnableLoadMore(boolean enabled);

    RefreshKernel setState(RefreshState state);

    RefreshKernel setStateFinished();

    RefreshKernel resetStatus();

    RefreshKernel setHeaderHeight(int headerHeight);

    RefreshKernel setFooterHeight(int footerHeight);

    RefreshKernel requestRefresh();

    RefreshLayout getRefreshLayout();

}
