/*
 * Backs the store list of a store-visit screen and filters rows that are already loaded in memory
 * instead of querying again. Text filtering takes effect only when the visit type is the visited
 * type.
 */
package com.lorsavio.brivolio.visit.viewmodel;

import com.lorsavio.brivolio.visit.model.CommonVisitStoreListModel;
import com.lorsavio.brivolio.visit.view.CommonVisitStoreListFragment;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;

public final class CommonVisitStoreListViewModel extends ListQueryViewModel {

    /**
     * Defaults to the free type. newModel reads this value when it is called, so setVisitType only
     * affects models created after it.
     */
    public int visitType = CommonVisitStoreListFragment.Companion.getTYPE_FREE();

    public final void setVisitType(int visitType) {
        this.visitType = visitType;
    }

    @Override
    public boolean isLocalFilter() {
        return true;
    }

    /**
     * Matches the filter text against the store's name or code (case-sensitive).
     */
    public boolean matchesStore(String filter, StoreInfo data) {
        String name = data.getName();
        if (name != null && name.contains(filter)) {
            return true;
        }

        String code = data.getCode();
        // Example: filter "01" matches a store whose name is null and whose code is "A01". If the
        // code is also null and the name gives no match, the result is false.
        return code != null && code.contains(filter);
    }


    @Override
    public boolean matchFilter(String filter, Object data) {
        // Assumes every list item is a StoreInfo. Any other item type fails on the cast.
        return matchesStore(filter,(StoreInfo) data);
    }

    @Override
    public CommonVisitStoreListModel newModel() {
        return new CommonVisitStoreListModel(this.visitType);
    }

    @Override
    public void filterItems(String filter) {
        // For any other visit type this method does nothing, so typed text leaves the list
        // unchanged.
        if (this.visitType == CommonVisitStoreListFragment.Companion.getTYPE_VISITED()) {
            super.filterItems(filter);
        }
    }
}
