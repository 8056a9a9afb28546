/*
 * Extends the request callback with setters for either a single key or several keys under which a
 * response is stored.
 */
package query;

import callback.RequestCallback;

public interface QueryParamSettable extends RequestCallback{
    void setUniqueKey(String uniqueKey);
    void setKeys(String... keys);
}
