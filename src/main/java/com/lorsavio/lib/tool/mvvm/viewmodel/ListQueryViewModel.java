/*
 * Holds the rows shown for a query in listLiveData and, when isLocalFilter() is true, a full copy
 * of loaded rows in items for client-side filtering. createModel registers this object as the
 * query listener of the BaseListModel from newModel, so results come back through onLoadSucc or
 * onLoadFailed. Those callbacks merge each page into the shown list by replacing, prepending or
 * appending, then post the result or re-run filterItems with the model's filter. Every update uses
 * postValue, so it may come from any thread and reaches observers later on the main thread.
 */
package com.lorsavio.lib.tool.mvvm.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mvvm.model.IBaseQueryModelListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

import listmodel.BaseListModel;
import paging.PageState;

public abstract class ListQueryViewModel extends ModelViewModel implements IBaseQueryModelListener {
    public final MutableLiveData<List> listLiveData = new MutableLiveData<List>();
    /**
     * Unfiltered rows; rows are added only when refresh is true and isLocalFilter() holds, so with
     * local filtering off it stays empty.
     */
    public final Lazy items = LazyKt.lazy(() -> new ArrayList<>());

    public final List getItems() {
        return (List) items.getValue();
    }

    public final boolean refresh(boolean resetPage) {
        return ((BaseListModel)getModel()).refresh(resetPage);
    }

    // Applies the default argument (resetPage = true) when bit 0 of mask is set.
    public static boolean refreshDefaults(ListQueryViewModel viewModel, boolean resetPage, int mask, Object superMarker) {
        if (superMarker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refresh");
        }
        return viewModel.refresh((mask & 1) != 0 ? true : resetPage);
    }

    public final boolean canLoadMore() {
        return ((BaseListModel)getModel()).canLoadMore();
    }

    public void filterItems(String searchText) {
        if (isLocalFilter()) {
            ((BaseListModel)getModel()).setFilter(searchText);
            // setFilter has already run, so an empty or null text also clears the model's filter.
            boolean isValid = searchText != null && searchText.length() != 0;
            final String filterText = searchText;
            if (!isValid) {
                // While the model reports isLoading, nothing is posted here and the list is
                // updated when the running load's result arrives.
                if (!((BaseListModel)getModel()).isLoading()) {
                    listLiveData.postValue(new ArrayList(getItems()));
                }
                return;
            }

            List filteredList = new ArrayList();

            // Matches against items, not the shown list, so rows hidden by an earlier filter can
            // come back under a new one.
            for (Object it : getItems()) {
                if (matchFilter(filterText, it)) {
                    filteredList.add(it);
                }
            }

            listLiveData.postValue(filteredList);
        }
    }

    public boolean isLocalFilter() {
        return false;
    }

    public boolean matchFilter(String filter, Object item) {
        return true;
    }

    public final void removeItemAt(int position) {
        List list = listLiveData.getValue();
        // A missing list or a position outside 0..size-1 does nothing; otherwise the row leaves
        // the shown list in place, then the first equal element leaves items, and the same list
        // object is posted again.
        if (list != null && !(position < 0) && !(position >= list.size())) {
            Object removed = list.remove(position);
            getItems().remove(removed);
            listLiveData.postValue(list);
        }
    }

    public final void clearItems() {
        getItems().clear();
        listLiveData.postValue(new ArrayList());
    }

    @Override
    public void onLoadJson(JSONObject data) {
    }

    @Override
    public void onLoadSucc(BaseListModel currModel, List list, PageState pageState, boolean refresh) {
        // Pageable: an empty refresh page empties the list on the first page and keeps it on later
        // ones, a non-empty refresh page replaces the list on the first page and is prepended on
        // later ones, and a non-refresh page is appended.
        if (currModel.isPageable() && pageState != null) {
            if (pageState.isEmpty()) {
                if (pageState.isRefresh()) {
                    if (refresh && isLocalFilter() && pageState.isFirstPage()) {
                        getItems().clear();
                    }
                    if (pageState.isFirstPage()) {
                        listLiveData.postValue(new ArrayList());
                    } else {
                        List currentList = listLiveData.getValue();
                        currentList = currentList == null ? new ArrayList() : currentList;
                        listLiveData.postValue(currentList);
                    }
                }
            } else if (pageState.isRefresh()) {
                if (refresh && isLocalFilter()) {
                    if (pageState.isFirstPage()) {
                        getItems().clear();
                        if (list != null) {
                            getItems().addAll(list);
                        }
                    } else if (list != null) {
                        // A later refresh page goes in front of items, matching the prepend order
                        // used for the shown list below.
                        getItems().addAll(0, list);
                    }
                }

                // With a filter set, nothing is posted here: filterItems rebuilds the view from
                // items, and it does nothing at all when isLocalFilter() is false.
                boolean isFilterValid = ((BaseListModel)getModel()).getFilter() != null && ((BaseListModel)getModel()).getFilter().length() != 0;

                if (!isFilterValid) {
                    if (pageState.isFirstPage()) {
                        listLiveData.postValue(list);
                    } else {
                        // Example: shown [c, d] and a refresh page [a, b] give [a, b, c, d].
                        ArrayList<Object> mergedListPrepend = new ArrayList();
                        List cachedList = listLiveData.getValue();
                        if (list != null) {
                            mergedListPrepend.addAll(list);
                        }
                        if (cachedList != null) {
                            mergedListPrepend.addAll(cachedList);
                        }
                        listLiveData.postValue(mergedListPrepend);
                    }
                } else {
                    filterItems(((BaseListModel)getModel()).getFilter());
                }
            } else {
                // Example: shown [a, b] and a new page [c] give [a, b, c].
                ArrayList<Object> mergedListAppend = new ArrayList();
                List cachedList = listLiveData.getValue();
                if (cachedList != null) {
                    mergedListAppend.addAll(cachedList);
                }
                if (list != null) {
                    mergedListAppend.addAll(list);
                    if (refresh && isLocalFilter()) {
                        getItems().addAll(list);
                    }
                }

                boolean isFilterValid = ((BaseListModel)getModel()).getFilter() != null && ((BaseListModel)getModel()).getFilter().length() != 0;

                if (!isFilterValid) {
                    listLiveData.postValue(mergedListAppend);
                } else {
                    filterItems(((BaseListModel)getModel()).getFilter());
                }
            }
        } else {
            // Not pageable, or no page state: the new rows replace the list whole.
            if (refresh && isLocalFilter()) {
                getItems().clear();
                if (list != null) {
                    getItems().addAll(list);
                }
            }

            boolean isFilterValid = ((BaseListModel)getModel()).getFilter() != null && ((BaseListModel)getModel()).getFilter().length() != 0;

            if (isFilterValid) {
                filterItems(((BaseListModel)getModel()).getFilter());
            } else {
                listLiveData.postValue(list);
            }
        }

        // Reached on every success path, including an empty non-refresh page where nothing is
        // posted.
        onLoadFinished();
    }

    @Override
    public void onLoadFailed() {
        // On failure the rows are unchanged, but the list is posted again so observers are called
        // once more.
        boolean isFilterValid = ((BaseListModel)getModel()).getFilter() != null && ((BaseListModel)getModel()).getFilter().length() != 0;

        if (isFilterValid) {
            filterItems(((BaseListModel)getModel()).getFilter());
        } else {
            listLiveData.postValue(listLiveData.getValue());
        }

    }

    public abstract BaseListModel newModel();

    @Override
    public BaseListModel createModel() {
        BaseListModel listModel = newModel();
        listModel.setQueryListener(this);
        return listModel;
    }
}
