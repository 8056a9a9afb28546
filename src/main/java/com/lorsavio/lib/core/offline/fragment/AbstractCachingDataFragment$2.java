/*
 * Dialog button listener whose click handler is empty; the constructor only stores the fragment
 * reference.
 */
package com.lorsavio.lib.core.offline.fragment;

import android.content.DialogInterface;

class AbstractCachingDataFragment$2 implements DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    public AbstractCachingDataFragment$2(BaseCachingFragment obj)
    {
        outer = obj;
    }

    final BaseCachingFragment outer;
}
