package querycallback;

import query.QueryResultCallback;
import query.QueryResultParser;

/**
 * A query parser that hands the parsed result to one callback (setCallback).
 */
public class QueryCallback extends QueryResultParser {
    public void setCallback(QueryResultCallback callback) {
        setQuerySuccListener(callback);
    }
}
