/*
 * Routed at message_activity/collection_record, this record screen fills each of its four pages
 * with a new CollectionRecordFragment whose query type is query-favorites.
 */
package com.lorsavio.lib.im.ui.activity;

import com.lorsavio.lib.im.ui.fragment.AbstractRecordFragment;
import com.lorsavio.lib.im.ui.fragment.CollectionRecordFragment;
import com.xiaojinzi.component.anno.RouterAnno;

@RouterAnno(
        hostAndPath = "message_activity/collection_record"
)
public class CollectionRecordActivity extends AbstractRecordActivity
{
    @Override
    public AbstractRecordFragment createFragment() {
        AbstractRecordFragment fragment = new CollectionRecordFragment();
        fragment.setQueryType("query-favorites");
        return fragment;
    }


}
