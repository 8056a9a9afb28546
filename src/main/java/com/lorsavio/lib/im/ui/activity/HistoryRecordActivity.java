/*
 * Supplies the base record screen with a HistoryRecordFragment for the inherited associatedId and
 * chatType, set to the "query-message" query type.
 */
package com.lorsavio.lib.im.ui.activity;

import com.lorsavio.lib.im.ui.fragment.AbstractRecordFragment;
import com.lorsavio.lib.im.ui.fragment.HistoryRecordFragment;

public class HistoryRecordActivity extends AbstractRecordActivity {

    @Override
    public AbstractRecordFragment createFragment() {
        AbstractRecordFragment fragment = new HistoryRecordFragment(associatedId, chatType);
        fragment.setQueryType("query-message");
        return fragment;
    }
}
