/*
 * Orders StoreInfo objects by ascending visit_sort, using direct < and > comparisons rather than
 * subtraction, so large values cannot overflow the result.
 */
package com.lorsavio.brivolio.activity;

import com.lorsavio.lib.common.bean.StoreInfo;

import java.util.Comparator;

class VisitSortComparator implements Comparator<StoreInfo> {
    final VisitPlanAddActivity activity;

    public VisitSortComparator(final VisitPlanAddActivity activity) {
        this.activity = activity;
    }

    public int compare(final StoreInfo s1, final StoreInfo s2) {
        if (s1.getVisit_sort() > s2.getVisit_sort()) {
            return 1;
        }
        return s1.getVisit_sort() < s2.getVisit_sort() ? -1 : 0;
    }
}
