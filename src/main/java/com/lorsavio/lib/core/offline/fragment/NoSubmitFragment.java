/*
 * Lists the offline records still waiting to be submitted (visible '1', flag 'cache' or
 * 'errordata'), re-read from the database on every onResume. onActivityCreated builds the views,
 * then starts and binds OfflineCachingService and registers statusListener with it. The service's
 * callbacks then change the shared dataList in place: beforeCachingDataSubmit marks cached rows as
 * 'submitting', onDataStatusChanged updates one row found through indexMap or inserts a newly
 * cached row, and onComplete reloads everything. indexMap holds list positions, so it must be
 * rebuilt after any change to dataList order. onDestroy clears the listener and unbinds.
 */
package com.lorsavio.lib.core.offline.fragment;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.offline.activity.OfflineCachingMainActivity;
import com.lorsavio.lib.core.offline.adapter.CachingDataListAdapter;
import com.lorsavio.lib.net.offline.OfflineCachingService;
import com.lorsavio.lib.net.offline.OfflineInfo;
import com.lorsavio.lib.tool.util.NetworkUtils;
import com.lorsavio.utils.DebugLog;
import db.DbQueryHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoSubmitFragment extends BaseCachingFragment
{
    // 无数据时显示的提示视图
    public View alertView;
    // 数据id到列表位置的索引
    public Map indexMap = new HashMap();
    /**
     * Receives service callbacks only after onServiceConnected registers it, and stops receiving
     * them once onDestroy clears it.
     */
    public OfflineCachingService.CachingDataStatusListener statusListener = new OfflineCachingService.CachingDataStatusListener()
    {
        @Override
        public void beforeCachingDataSubmit()
        {
            // The raw dataList is read as OfflineInfo, so every element must be an OfflineInfo or
            // the loop throws ClassCastException.
            List<OfflineInfo> infoList = dataList;
            for (OfflineInfo offlineInfo : infoList)
            {
                // Only 'cache' rows change; 'errordata' rows keep their flag while a submit runs.
                if (offlineInfo.getFlag().equals("cache"))
                {
                    offlineInfo.setFlag("submitting");
                }
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * 直接reload，查询最新的数据
         */
        @Override
        public void onComplete(boolean hasError)
        {
            // hasError is ignored: the list is always replaced by a fresh query, so rows whose
            // flag is no longer 'cache' or 'errordata' drop out.
            reloadData();
        }

        @Override
        public void onException()
        {
        }

        @Override
        public synchronized void onDataStatusChanged(String id, String status)
        {
            // A null index means the id is not in the list shown right now.
            Integer index = (Integer) indexMap.get(id);
            if (index == null)
            {
                // Unknown ids with any status other than "cache" are ignored.
                if ("cache".equals(status))
                {
                    //缓存成功，更新列表
                    String[] params = {id, "1"};
                    // The row is re-read with visible = '1'; if no such row exists, nothing in the
                    // list changes.
                    OfflineInfo offlineInfo = DbQueryHelper.queryOne(OfflineInfo.class, "select * from offlinedatainfo where id = ? and visible = ?", params);
                    if (offlineInfo != null)
                    {
                        // The new row goes first, matching the newest-first order that
                        // reloadData's query uses.
                        dataList.add(0, offlineInfo);
                        //重新创建索引
                        buildIndexMap();
                        if (dataList != null && dataList.size() <= 0)
                        {   //显示无数据说明
                            if (alertView != null)
                            {
                                alertView.setVisibility(View.VISIBLE);
                            }
                            if (listView != null)
                            {
                                listView.setVisibility(View.GONE);
                            }
                        } else
                        {
                            if (alertView != null)
                            {
                                alertView.setVisibility(View.GONE);
                            }
                            if (listView != null)
                            {
                                listView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (adapter != null)
                        {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else
            {
                // The status is written onto the row in place; for example, an id changing to
                // "submitting" stays visible with its new flag until the next reloadData filters
                // it out.
                OfflineInfo info = (OfflineInfo) dataList.get(index);
                info.setFlag(status);
                if (dataList != null && dataList.size() <= 0)
                {   //显示无数据说明
                    if (alertView != null)
                    {
                        alertView.setVisibility(View.VISIBLE);
                    }
                    if (listView != null)
                    {
                        listView.setVisibility(View.GONE);
                    }
                } else
                {
                    if (alertView != null)
                    {
                        alertView.setVisibility(View.GONE);
                    }
                    if (listView != null)
                    {
                        listView.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    };
    public CachingDataListAdapter adapter;
    /**
     * On connect, the binder is cast to OfflineCachingService.MyBinder to reach the service
     * instance. The listener is registered there.
     */
    public ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            DebugLog.debug("NoSubmitFragment", "onServiceConnected");
            OfflineCachingService.MyBinder myBinder = (OfflineCachingService.MyBinder) service;
            cachingService = myBinder.getService();
            cachingService.setListener(statusListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            DebugLog.debug("NoSubmitFragment", "onServiceDisconnected");
            cachingService = null;
        }
    };
    /**
     * Null until the service connects and again after it disconnects, which is why onDestroy
     * checks it before use.
     */
    public OfflineCachingService cachingService;

    /**
     * Left empty: in this fragment, status changes arrive through statusListener instead.
     */
    @Override
    public void onStatusChanged(int position, String id, String newStatus, boolean isFile)
    {
    }

    /**
     * Needs getView() to be non-null, so it can run only after onCreateView; onActivityCreated
     * calls it. The adapter receives the same dataList instance that reloadData fills.
     */
    public final void initViews()
    {
        final View view = getView();
        TextView infoRemark = view.findViewById(R.id.info_remark);
        Button handleButton = view.findViewById(R.id.offlinecaching_handleBtn);
        alertView = view.findViewById(R.id.datainfo_alert);
        listView = view.findViewById(R.id.datainfo_listview);
        adapter = new CachingDataListAdapter(activity, this, dataList, "true");
        listView.setAdapter(adapter);
        infoRemark.setText("提交中数据会自动提交，不允许进行编辑操作。");
        handleButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Three outcomes: an empty list shows a toast, an available network requests a
                // submit from the service, and otherwise a network-error toast is shown.
                if (dataList == null || dataList.isEmpty())
                {
                    CommonTools.showToastWithDuration(activity, "无可提交数据！", 2);
                } else if (NetworkUtils.isNetworkAvailable(activity))
                {
                    OfflineCachingService.requestSubmit(activity, true);
                } else
                {
                    CommonTools.showToastWithDuration(activity, "网络异常，请稍后提交！", 2);
                }
            }
        });
    }

    /**
     * 构建索引
     */
    public final void buildIndexMap()
    {
        // Maps each id to its position, for example ids [a, b] give a→0, b→1. A duplicate id keeps
        // the later index.
        indexMap.clear();
        for (int i = 0; i < dataList.size(); i++)
        {
            OfflineInfo offlineInfo = (OfflineInfo) dataList.get(i);
            String id = offlineInfo.getId();
            indexMap.put(id, i);
        }
    }

    public final void reloadData()
    {
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same list instance and would otherwise keep showing old data.
        dataList.clear();
        List<OfflineInfo> offlineInfoList = DbQueryHelper.queryList(OfflineInfo.class, "select * from offlinedatainfo where visible = '1' and flag in ('cache','errordata') order by offlinetime desc", new String[]{});
        dataList.addAll(offlineInfoList);
        buildIndexMap();
        // An empty result shows the alert view and hides the list; any rows reverse that. Each
        // view is null-checked so the call is harmless before initViews.
        if (dataList != null && dataList.size() <= 0)
        {   //显示无数据说明
            if (alertView != null)
            {
                alertView.setVisibility(View.VISIBLE);
            }
            if (listView != null)
            {
                listView.setVisibility(View.GONE);
            }
        } else
        {
            if (alertView != null)
            {
                alertView.setVisibility(View.GONE);
            }
            if (listView != null)
            {
                listView.setVisibility(View.VISIBLE);
            }
        }
        // adapter is null only if this runs before initViews has created it.
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        DebugLog.debug("NoSubmitFragment", "NoSubmitFragment onActivityCreated");
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (OfflineCachingMainActivity) getActivity();
        initViews();
        // Any failure here is printed and swallowed; the list still loads in onResume, but no live
        // status updates arrive.
        try
        {
            Intent serviceintent = new Intent(activity, OfflineCachingService.class);
            // The service is started as well as bound, so it keeps running after this fragment
            // unbinds.
            activity.startService(serviceintent);
            activity.bindService(serviceintent, serviceConnection, Service.BIND_AUTO_CREATE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState)
    {
        DebugLog.debug("NoSubmitFragment", "NoSubmitFragment onCreateView");
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        return inflater.inflate(R.layout.new_offlinecaching_data_list, null);
    }

    @Override
    public void onDestroy()
    {
        DebugLog.debug("NoSubmitFragment", "SubmitCachingDataListFragment onDestroy");
        try
        {
            if (cachingService != null)
            {
                // The listener is cleared before unbinding, so the service no longer calls back
                // into this destroyed fragment.
                cachingService.setListener(null);
            }
            // unbindService throws if the connection was never bound; the catch swallows that.
            activity.unbindService(serviceConnection);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-queries on every resume, so changes made elsewhere appear when the user returns.
        reloadData();
    }
}
