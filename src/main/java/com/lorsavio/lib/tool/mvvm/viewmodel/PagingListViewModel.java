/*
 * Holds a paged list for display in listLiveData, plus page bookkeeping: pageIndex starting at
 * firstPage 1, a page size read lazily from getDefaultPageSize, and hasMore. When
 * isFilterEnabled() is true, it also keeps a full copy of loaded rows in items for local text
 * filtering. Callers push results in through onLoadSucc or its thin wrappers; each page is merged
 * into the shown list, which is then posted or rebuilt with filterItems from the stored filter. No
 * model object is involved, so the filter text lives in filter, and the paging fields change only
 * through their setters.
 */
package com.lorsavio.lib.tool.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import paging.LoadState;
import paging.PageState;

public abstract class PagingListViewModel<T> extends NoModelViewModel {
    public final MutableLiveData<List<T>> listLiveData;
    public final Lazy items;
    /**
     * Set by setFilter and by filterItems (only when filtering is enabled); applyFilter and
     * onLoadSucc read it to choose between filtering and posting.
     */
    public String filter;
    public final boolean preloadEnabled;
    public final int firstPage;
    public int pageIndex;
    /**
     * Lazy so that the overridable getDefaultPageSize runs on the first getPageSize(), after
     * subclass construction has finished, instead of inside this constructor.
     */
    public final Lazy pageSizeLazy;
    public boolean hasMore;

    public final List<T> getItems() {
        return (List<T>) this.items.getValue();
    }

    public int getDefaultPageSize() {
        return 20;
    }

    public void filterItems(String filterText) {
        if (this.isFilterEnabled()) {
            this.filter = filterText;
            // An empty or null text posts a fresh copy of items, so later changes to items do not
            // alter the posted list.
            boolean isValid = filterText != null && filterText.length() != 0;
            if (!isValid) {
                this.listLiveData.postValue(new ArrayList<T>(this.getItems()));
                return;
            }
            List<T> filteredList = new ArrayList<>();
            for (T item : getItems()) {
                if (this.matchFilter(filterText, item)) {
                    filteredList.add(item);
                }
            }
            this.listLiveData.postValue(filteredList);
        }
    }

    public boolean matchFilter(String filter, T item) {
        return true;
    }

    public boolean isFilterEnabled() {
        return false;
    }

    public final void removeItemAt(int position) {
        List<T> list = this.listLiveData.getValue();
        // A missing list or a position outside 0..size-1 does nothing; otherwise the row is
        // removed in place, then the first equal element is removed from items, and the same list
        // object is posted again.
        if (list != null && position >= 0 && position < list.size()) {
            T removed = list.remove(position);
            getItems().remove(removed);
            this.listLiveData.postValue(list);
        }
    }

    public final int getPageSize() {
        return (Integer) this.pageSizeLazy.getValue();
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final boolean getHasMore() {
        return this.hasMore;
    }

    public final void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public final String getFilter() {
        return this.filter;
    }

    public final void setFilter(String filter) {
        this.filter = filter;
    }

    public final void applyFilter() {
        String searchKeyword = this.filter;
        boolean isValid = this.isFilterEnabled() && searchKeyword != null && searchKeyword.length() != 0;
        if (isValid) {
            this.filterItems(this.filter);
        } else {
            // With no local filter text, the current value is reposted so observers are notified.
            this.listLiveData.postValue(this.listLiveData.getValue());
        }
    }

    public void onLoadSucc(List<T> data, boolean isRefresh, PageState pageState, boolean shouldFilter) {
        // Example: isRefresh false with a non-null pageState still takes this branch and replaces
        // the list whole; only isRefresh true with a page state reaches the paged merge below.
        if (!isRefresh || pageState == null) {
            if (shouldFilter && this.isFilterEnabled()) {
                this.getItems().clear();
                if (data != null) {
                    this.getItems().addAll(data);
                }
            }

            boolean isFilterValid = this.isFilterEnabled() && this.filter != null && this.filter.length() != 0;
            if (isFilterValid) {
                this.filterItems(this.filter);
            } else {
                this.listLiveData.postValue(data);
            }
        } else {
            List tempList;
            // Empty page: on a refresh, the first page posts an empty list and later pages post
            // the current one again; an empty non-refresh page posts nothing.
            if (pageState.isEmpty()) {
                if (pageState.isRefresh()) {
                    if (shouldFilter && this.isFilterEnabled() && pageState.isFirstPage()) {
                        this.getItems().clear();
                    }
                    if (pageState.isFirstPage()) {
                        this.listLiveData.postValue(new ArrayList<T>());
                    } else {
                        tempList = this.listLiveData.getValue();
                        tempList = tempList != null ? tempList : new ArrayList<T>();
                        this.listLiveData.postValue(tempList);
                    }
                }
            } else if (pageState.isRefresh()) {
                if (shouldFilter && this.isFilterEnabled()) {
                    if (pageState.isFirstPage()) {
                        this.getItems().clear();
                        if (data != null) {
                            this.getItems().addAll(data);
                        }
                    } else if (data != null) {
                        // A later refresh page goes before the existing items, in the same order
                        // as the prepend below.
                        this.getItems().addAll(0, data);
                    }
                }

                boolean isFilterValid = this.isFilterEnabled() && this.filter != null && this.filter.length() != 0;
                // With a local filter in effect, the merged page is not posted; filterItems
                // rebuilds the shown list from items instead.
                if (isFilterValid) {
                    this.filterItems(this.filter);
                } else if (pageState.isFirstPage()) {
                    this.listLiveData.postValue(data);
                } else {
                    // Example: shown [c, d] and refresh data [a, b] on a non-first page give [a,
                    // b, c, d].
                    tempList = new ArrayList<T>();
                    Collection<T> currentList = this.listLiveData.getValue();
                    if (data != null) tempList.addAll(data);
                    if (currentList != null) tempList.addAll(currentList);
                    this.listLiveData.postValue((List<T>) tempList);
                }
            } else {
                // Append path: shown [a, b] plus data [c] gives [a, b, c]; items grows only when
                // shouldFilter and filtering are both on.
                List<T> filteredList = new ArrayList<T>();
                List<T> currentData = this.listLiveData.getValue();
                if (currentData != null) filteredList.addAll(currentData);
                if (data != null) {
                    filteredList.addAll(data);
                    if (shouldFilter && this.isFilterEnabled()) {
                        this.getItems().addAll(data);
                    }
                }

                boolean isFilterValid = this.isFilterEnabled() && this.filter != null && this.filter.length() != 0;
                if (isFilterValid) {
                    this.filterItems(this.filter);
                } else {
                    this.listLiveData.postValue(filteredList);
                }
            }
        }

        // Runs after every branch, including an empty non-refresh page that posts nothing.
        this.onLoadFinished();
    }


    /**
     * The names the list view models call: onLoadSuccess with a LoadState (its isRefresh is the
     * first page, hasMoreOrError that more may follow) and setItems/postPage/submitList, all with onLoadSucc's defaults.
     */
    public void onLoadSuccess(List data, boolean isRefresh, LoadState state, boolean shouldFilter) {
        // A null state passes a null pageState, which sends onLoadSucc down the replace-whole
        // branch.
        onLoadSucc(data, isRefresh, state == null ? null : new PageState(state.isRefresh(), state.isEmpty(), state.getHasMoreOrError()), shouldFilter);
    }

    /**
     * With no page state, each of these wrappers replaces the shown list, and also items when
     * filtering is enabled.
     */
    public void onLoadSuccess(List data) {
        onLoadSucc(data, false, null, true);
    }

    public void setItems(List data, boolean isRefresh, PageState pageState) {
        onLoadSucc(data, isRefresh, pageState, true);
    }

    public void postPage(List data, boolean isRefresh, PageState pageState) {
        onLoadSucc(data, isRefresh, pageState, true);
    }

    public void submitList(List data, boolean isRefresh, PageState pageState) {
        onLoadSucc(data, isRefresh, pageState, true);
    }

    public void setData(List data) {
        onLoadSucc(data, false, null, true);
    }

    public void setItems(List data) {
        onLoadSucc(data, false, null, true);
    }

    private static final List newEmptyList() {
        return new ArrayList();
    }


    // Applies default arguments for the parameters whose bits are set in mask, then delegates to onLoadSucc.
    public static void onLoadSuccDefaults(PagingListViewModel viewModel, List data, boolean isRefresh, PageState pageState, boolean shouldFilter, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onLoadSucc");
        } else {
            // Bit 1 defaults isRefresh to false, bit 2 pageState to null, and bit 3 shouldFilter
            // to true; bit 0 (data) has no default. Example: mask 12 keeps isRefresh and uses a
            // null pageState with shouldFilter true.
            if ((mask & 2) != 0) {
                isRefresh = false;
            }

            if ((mask & 4) != 0) {
                pageState = null;
            }

            if ((mask & 8) != 0) {
                shouldFilter = true;
            }

            viewModel.onLoadSucc(data, isRefresh, pageState, shouldFilter);
        }
    }

    public PagingListViewModel(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
        this.listLiveData = new MutableLiveData<>();
        // The empty list is created on the first getItems() and the same instance is kept after
        // that.
        this.items = LazyKt.lazy(PagingListViewModel::newEmptyList);
        this.firstPage = 1;
        // A new instance starts at page 1 with hasMore true, before any load has reported back.
        this.pageIndex = this.firstPage;
        this.pageSizeLazy = LazyKt.lazy(() -> readPageSize(this));
        this.hasMore = true;
    }

    public PagingListViewModel() {
        // Mask 1 selects the default, so the no-argument constructor sets preloadEnabled to false.
        this(false, 1, (DefaultConstructorMarker)null);
    }

    // Bit 0 of mask selects the default value (false) for preloadEnabled.
    public PagingListViewModel(boolean preloadEnabled, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : preloadEnabled);
    }

    /**
     * Static helper used by pageSizeLazy; the call goes to any override of getDefaultPageSize.
     */
    public static final int readPageSize(PagingListViewModel viewModel) {
        return viewModel.getDefaultPageSize();
    }
}
