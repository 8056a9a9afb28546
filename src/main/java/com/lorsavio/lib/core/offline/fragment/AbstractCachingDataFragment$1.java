/*
 * Dialog button listener that forwards the position, uid, data id and delete-all flag captured at
 * construction to the fragment's onStatusChanged, whichever button or dialog fired it.
 */
package com.lorsavio.lib.core.offline.fragment;

import android.content.DialogInterface;

class AbstractCachingDataFragment$1 implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        outer.onStatusChanged(position, uid, dataId, isDeleteAll);
    }

    public AbstractCachingDataFragment$1(BaseCachingFragment obj, int i, String s, String s1, boolean flag)
    {
        outer = obj;
        position = i;
        uid = s;
        dataId = s1;
        isDeleteAll = flag;
    }
    final BaseCachingFragment outer;
    final int position;
    final String uid;
    final String dataId;
    final boolean isDeleteAll;
}
