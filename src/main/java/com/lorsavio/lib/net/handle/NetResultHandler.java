package com.lorsavio.lib.net.handle;

import android.content.Context;

import com.lorsavio.net.handle.NetResultParser;

/**
 * The older name of {@link NetResultParser}.
 */
public class NetResultHandler extends NetResultParser {

    public NetResultHandler(Context context) {
        super(context);
    }
}
