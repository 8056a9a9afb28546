package app.mivatra;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.DebugLog;
import query.QueryParamSettable;

/**
 * Network query request executor for the data service list and single-record queries.
 */
public abstract class QueryExecutor
{
    /**
     * Asynchronous, executes a query data request for a list of values.
     *
     * @param param   the query information parameter.
     * @param setable the query result callback.
     */
    public static void queryList(QueryInfo param, QueryParamSettable setable)
    {
        // Nothing is sent on a null param or empty key. A callback, if given, gets onFail with a
        // null first argument; otherwise the problem is only logged.
        if (param == null || TextUtils.isEmpty(param.getKey()))
        {
            if (setable != null)
            {
                setable.onFail(null, "Request parameters are empty");
            } else
            {
                DebugLog.debug("MivaTraMgr", "Request parameters are empty");
            }
            return;
        }
        // These defaults apply only when a field is null, and they are written into the caller's
        // param object. An empty string is kept as given.
        if (param.getTenantId() == null)
        {
            param.setTenantId(BaseApplication.getTenantId());
        }
        if (param.getEmpGuid() == null)
        {
            param.setEmpGuid(BaseApplication.getUserGuid());
        }
        if (param.getDeptGuid() == null)
        {
            // Falls back to the stored "deptGuid" value, or an empty string when none is stored.
            param.setDeptGuid(DbEditor.INSTANCE.getString("deptGuid", ""));
        }
        // Serialized with toJson and parsed back, so the request body follows toJson's null
        // handling.
        JSONObject json = JSON.parseObject(toJson(param));
        if (setable != null)
        {
            // Keys are set before the request starts, so the callback already has them. For
            // example, "a,b" gives ["a", "b"].
            setable.setKeys(param.getKey().split(","));
        }
        // setable may be null here; it is passed on as is.
        NetWorkMgr.INSTANCE.execCloudInterface("data-service/query/v1/query_list", json, setable);
    }

    /**
     * Asynchronous list query: the answer holds one entry per key of the query.
     */
    public static void execute(QueryInfo param, QueryParamSettable setable)
    {
        queryList(param, setable);
    }

    /**
     * Synchronous list query.
     */
    public static NetPostMgr.ResponseInfo execute(QueryInfo param)
    {
        return queryListSync(param);
    }

    public static NetPostMgr.ResponseInfo execQuerySync(QueryInfo param)
    {
        return queryListSync(param);
    }

    /**
     * Synchronous, executes a query data request for a list of values.
     *
     * @param param the query information parameter.
     * @return the response info of the request.
     */
    public static NetPostMgr.ResponseInfo queryListSync(QueryInfo param)
    {
        if (param == null || TextUtils.isEmpty(param.getKey()))
        {
            DebugLog.debug("MivaTraMgr", "Request parameters are empty");
            // Returns null instead of a ResponseInfo, so callers must check for null.
            return null;
        }
        if (param.getTenantId() == null)
        {
            param.setTenantId(BaseApplication.getTenantId());
        }
        if (param.getEmpGuid() == null)
        {
            param.setEmpGuid(BaseApplication.getUserGuid());
        }
        if (param.getDeptGuid() == null)
        {
            param.setDeptGuid(DbEditor.INSTANCE.getString("deptGuid", ""));
        }
        JSONObject json = JSON.parseObject(toJson(param));
        return NetWorkMgr.INSTANCE.execCloudInterfaceSync("data-service/query/v1/query_list", json);
    }

    /**
     * Asynchronous, executes a query data request for a single value.
     *
     * @param param   the query information parameter.
     * @param setable the query result callback.
     */
    public static void queryOne(QueryInfo param, QueryParamSettable setable)
    {
        // Unlike queryList, a null callback is rejected here, because setUniqueKey must be called
        // on it.
        if (setable == null || param == null || TextUtils.isEmpty(param.getKey()))
        {
            if (setable != null)
            {
                setable.onFail(null, "Request parameters are empty");
            } else
            {
                DebugLog.debug("MivaTraMgr", "Request parameters are empty");
            }
            return;
        }
        if (param.getTenantId() == null)
        {
            param.setTenantId(BaseApplication.getTenantId());
        }
        if (param.getEmpGuid() == null)
        {
            param.setEmpGuid(BaseApplication.getUserGuid());
        }
        if (param.getDeptGuid() == null)
        {
            param.setDeptGuid(DbEditor.INSTANCE.getString("deptGuid", ""));
        }
        JSONObject json = JSON.parseObject(toJson(param));
        // The whole key string is used as given, without splitting on commas.
        setable.setUniqueKey(param.getKey());
        NetWorkMgr.INSTANCE.execCloudInterface("data-service/query/v1/query_one", json, setable);
    }

    /**
     * Synchronous, executes a query data request for a single value.
     *
     * @param param the query information parameter.
     * @return the response info of the request.
     */
    public static NetPostMgr.ResponseInfo queryOneSync(QueryInfo param)
    {
        if (param == null || TextUtils.isEmpty(param.getKey()))
        {
            DebugLog.debug("MivaTraMgr", "Request parameters are empty");
            return null;
        }
        if (param.getTenantId() == null)
        {
            param.setTenantId(BaseApplication.getTenantId());
        }
        if (param.getEmpGuid() == null)
        {
            param.setEmpGuid(BaseApplication.getUserGuid());
        }
        if (param.getDeptGuid() == null)
        {
            param.setDeptGuid(DbEditor.INSTANCE.getString("deptGuid", ""));
        }
        JSONObject json = JSON.parseObject(toJson(param));
        return NetWorkMgr.INSTANCE.execCloudInterfaceSync("data-service/query/v1/query_one", json);
    }

    /**
     * Convert an object to JSON string, leaving null strings as null.
     *
     * @param object the object.
     * @return the JSON string.
     */
    public static String toJson(Object object)
    {
        // WriteNullStringAsEmpty is cleared from the default features, so null String fields are
        // not written as "".
        return JSON.toJSONString(object, SerializerFeature.config(JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.WriteNullStringAsEmpty, false));
    }
}
