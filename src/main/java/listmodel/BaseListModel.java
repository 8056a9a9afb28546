package listmodel;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mvvm.model.BaseModel;
import com.lorsavio.lib.tool.mvvm.model.IBaseQueryModelListener;
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel;

import java.util.List;

import paging.PageState;
import request.RequestStatusHandler;

/**
 * Base of the list models: subclasses load in loadData() and hand the rows to setListResult,
 * which keeps the page index and hasMore and tells the query listener. The listener is the one
 * set by setQueryListener, else the owning view model when it is one.
 */
public abstract class BaseListModel extends BaseModel {
    public static final int FIRST_PAGE = 1;

    public final boolean pageable;
    public int pageIndex = FIRST_PAGE;
    public boolean hasMore = true;
    public String filter;
    public Object queryParser;
    public IBaseQueryModelListener queryListener;

    public BaseListModel(boolean pageable) {
        this.pageable = pageable;
    }

    public abstract void loadData();

    public boolean isPageable() {
        return pageable;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return 20;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setQueryListener(IBaseQueryModelListener listener) {
        this.queryListener = listener;
    }

    public IBaseQueryModelListener getQueryListener() {
        if (queryListener != null) {
            return queryListener;
        }
        return getModelListener() instanceof IBaseQueryModelListener ? (IBaseQueryModelListener) getModelListener() : null;
    }

    /**
     * Keeps the parser of the running query reachable as long as the model.
     */
    public void bindQueryParser(Object parser) {
        this.queryParser = parser;
    }

    /**
     * Starts a load unless one is running. resetPage goes back to the first page; without it the
     * next page is loaded.
     */
    public boolean refresh(boolean resetPage) {
        if (isLoading()) {
            return false;
        }
        if (resetPage) {
            pageIndex = FIRST_PAGE;
            hasMore = true;
        }
        setLoading(true);
        loadData();
        return true;
    }

    public boolean canLoadMore() {
        return pageable && hasMore && !isLoading();
    }

    public void setListResult(List list) {
        setListResult(list, false, true);
    }

    /**
     * A full page (getPageSize() rows) means more may follow, and the page index moves on;
     * keepPaging leaves both as they are. clearCache tells the listener to replace its full list.
     */
    public void setListResult(List list, boolean keepPaging, boolean clearCache) {
        PageState state = null;
        if (pageable) {
            boolean isFirst = keepPaging || pageIndex == FIRST_PAGE;
            boolean isEmpty = list == null || list.isEmpty();
            if (!keepPaging) {
                hasMore = list != null && list.size() == getPageSize();
                if (hasMore) {
                    pageIndex++;
                }
            }
            state = new PageState(isFirst, isEmpty, hasMore);
        }
        setLoading(false);
        IBaseQueryModelListener listener = getQueryListener();
        if (listener != null) {
            listener.onLoadSucc(this, list, state, clearCache);
        }
    }

    /**
     * Bit 2 of mask gives keepPaging its default (false), bit 4 gives clearCache its default (true).
     */
    public static void setListResult$default(BaseListModel model, List list, boolean keepPaging, boolean clearCache, int mask, Object marker) {
        if ((mask & 2) != 0) {
            keepPaging = false;
        }
        if ((mask & 4) != 0) {
            clearCache = true;
        }
        model.setListResult(list, keepPaging, clearCache);
    }

    /**
     * Data beside the rows, such as totals, goes to the listener as it is.
     */
    public void setExtraData(JSONObject data) {
        IBaseQueryModelListener listener = getQueryListener();
        if (listener != null) {
            listener.onLoadJson(data);
        }
    }

    /**
     * A handler for one request of loadData: it shows its wait and alerts through the owning view
     * model, and a failed, broken or offline request ends the load and tells the listener.
     */
    public RequestStatusHandler getRequestHandler() {
        RequestStatusHandler handler = new RequestStatusHandler(getModelListener() instanceof NoModelViewModel
                ? ((NoModelViewModel) getModelListener()).getStatusLiveData() : null);
        handler.setUnSuccListener(new Runnable() {
            @Override
            public void run() {
                setLoading(false);
                IBaseQueryModelListener listener = getQueryListener();
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        });
        return handler;
    }
}
