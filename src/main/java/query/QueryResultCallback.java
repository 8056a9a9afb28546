/*
 * Receives the QueryResultInfo that a parser builds after a request succeeds.
 */
package query;

import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;

public interface QueryResultCallback {
    void doWhenSucc(QueryResultInfo result);
}
