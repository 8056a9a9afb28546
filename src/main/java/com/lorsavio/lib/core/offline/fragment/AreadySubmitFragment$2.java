/*
 * Runnable that deletes history_submitedinfo rows older than the stored day count, then writes a
 * debug log line.
 */
package com.lorsavio.lib.core.offline.fragment;

import com.lorsavio.utils.DebugLog;

import db.DbQueryHelper;

class AreadySubmitFragment$2 implements Runnable
{

    @Override
    public void run()
    {
        // The cutoff is now minus days times 86400000 ms per day; for example, days 3 gives now
        // minus 259200000.
        DbQueryHelper.execute("delete from history_submitedinfo where submittime < ?;", new Object[] {
            Long.valueOf(System.currentTimeMillis() - (long)days * 86400000L)
        });
        DebugLog.debug("ShowSubmitInfo", "\u5220\u9664\u8FC7\u671F\u4E0A\u62A5\u6570\u636E\u6E05\u5355");
    }

    public AreadySubmitFragment$2(int i)
    {
        days = i;
    }

    final int days;
}
