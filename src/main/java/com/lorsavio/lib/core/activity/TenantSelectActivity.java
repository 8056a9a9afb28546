/*
 * Lists the tenants stored as TenantInfo rows and logs the device in to one of them with the
 * login_by_mobi request, keyed by that row's userGuid. Each row is numbered, and the tenant last
 * logged in to is marked and given a different background. Tapping a name logs in; tapping
 * login_out asks for confirmation and sends logout_tenant, and on success the row is deleted and
 * the list refreshed. When exactly one tenant is stored, loadTenants logs in to it without a tap.
 * A successful login stores the session in DbEditor, including last_login_tenant, starts
 * MqttHelper, resets and prepares MenuHelper, opens WaitActivity and calls back().
 */
package com.lorsavio.lib.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.bean.TenantInfo;
import com.lorsavio.lib.core.menu.MenuHelper;
import com.lorsavio.lib.net.handle.NetResultHandler;
import com.lorsavio.lib.net.handle.SuccessListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.mqtt.MqttHelper;
import com.lorsavio.utils.DateUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TenantSelectActivity extends BaseActivity {
    /**
     * Built in loadTenants over the tenants list; logout redraws it with notifyDataSetChanged.
     */
    private CommonAdapter<TenantInfo> adapter;

    /**
     * Replaced by the query result in loadTenants. From then on it is the list the adapter shows,
     * and logout changes it in place.
     */
    private List<TenantInfo> tenants = new ArrayList<>();

    /**
     * Loads all TenantInfo rows through db.DbQueryHelper.queryList and binds them to the list
     * view. Starts the login at once when there is exactly one row.
     */
    private void loadTenants() {
        tenants = db.DbQueryHelper.queryList(TenantInfo.class);
        ListView tenantListView = (ListView) this.findViewById(R.id.tenant_list);
        adapter = new CommonAdapter<TenantInfo>(this, R.layout.item_tenant_select, tenants) {
            @Override
            public void convert(final ViewHolder holder, final TenantInfo data, int pos) {
                // The row number is 1-based: position 0 shows "1".
                holder.setText(R.id.number, (pos + 1) + "");
                holder.setText(R.id.tenant_name, data.getTenantName());
                // Read on every bind, so after a login the row whose tenant id the success handler
                // stored is the one marked.
                String lastTenantId = DbEditor.INSTANCE.getString("last_login_tenant", "");
                View tvNameLayout = holder.getView(R.id.tenant_name_layout);
                // The row's own background is saved in a tag, keyed by the layout id, the first
                // time the view is bound, before any highlight can replace it. Recycled views keep
                // the tag, so a highlighted row reused for another tenant gets its first
                // background back instead of keeping tenant_bg_login.
                if (tvNameLayout.getTag(R.id.tenant_name_layout) == null) {
                    tvNameLayout.setTag(R.id.tenant_name_layout, new Drawable[]{tvNameLayout.getBackground()});
                }
                String tenantId = data.getTenantId();
                // An empty tenantId never matches, so with no stored last login no row is marked.
                if (!TextUtils.isEmpty(tenantId) && tenantId.equals(lastTenantId)) {
                    holder.getView(R.id.last_login).setVisibility(View.VISIBLE);
                    tvNameLayout.setBackground(getResources().getDrawable(R.drawable.tenant_bg_login));
                } else {
                    holder.getView(R.id.last_login).setVisibility(View.GONE);
                    tvNameLayout.setBackground(((Drawable[]) tvNameLayout.getTag(R.id.tenant_name_layout))[0]);
                }
                // A new listener is set on each bind, so a tap always uses the TenantInfo bound to
                // the row at that moment.
                tvNameLayout.setOnClickListener(new com.lorsavio.base.listener.NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {//根据userguid 登录

                        NetResultHandler reviceHandler = new NetResultHandler(TenantSelectActivity.this);
                        reviceHandler.setSuccessListener(new SuccessListener() {
                            @Override
                            public void doWhenSucc(String response) {
                                JSONObject ret = JSON.parseObject(response);
                                // getLongValue gives 0 when currTime is absent, so a missing or
                                // non-positive server time falls back to the device clock.
                                long currTime = ret.getLongValue("currTime");
                                if (currTime <= 0) {
                                    currTime = System.currentTimeMillis();
                                }
                                String deptName = ret.getString("deptName");
                                String deptGuid = ret.getString("deptGuid");
                                String token = ret.getString("token");
                                String userGuid = ret.getString("userGuid");
                                JSONObject regInfo = ret.getJSONObject("regInfo");
                                String tenantCode = regInfo.getString("tenantCode");
                                String mobile = regInfo.getString("mobile");
                                String tenantName = regInfo.getString("tenantName");
                                String newTenantId = regInfo.getString("tenantId");
                                String userName = regInfo.getString("userName");
                                // userCode is read from regInfo here, not from the top level of
                                // the response.
                                String userCode = regInfo.getString("userCode");
                                Integer is_administrative = regInfo.getInteger("is_administrative");
                                String loginTime = DateUtil.formatTime(currTime);
                                DbEditor.INSTANCE.put("login_time", loginTime);
                                DbEditor.INSTANCE.put("nettime_mills_login", currTime);
                                DbEditor.INSTANCE.put("nettime_mills_elapsed_login", SystemClock.elapsedRealtime());
                                DbEditor.INSTANCE.put("tenantCode", tenantCode);
                                DbEditor.INSTANCE.put("tenantName", tenantName);
                                if (is_administrative != null) {
                                    DbEditor.INSTANCE.put("is_administrative", is_administrative);
                                }
                                DbEditor.INSTANCE.put("tenantId", newTenantId);
                                DbEditor.INSTANCE.put("userGuid", userGuid);
                                BaseApplication.refreshUserInfo(userGuid, newTenantId, userName, tenantName);
                                DbEditor.INSTANCE.put("userName", userName);
                                DbEditor.INSTANCE.put("mobile", mobile);
                                DbEditor.INSTANCE.put("deptName", deptName);
                                DbEditor.INSTANCE.put("deptGuid", deptGuid);
                                DbEditor.INSTANCE.put("userCode", userCode);
                                // The token is stored with the returned mobile number as its key.
                                DbEditor.INSTANCE.put(mobile, token);
                                // Remembers this tenant so later binds of the list mark it.
                                DbEditor.INSTANCE.put("last_login_tenant", newTenantId);
                                DbEditor.INSTANCE.commit();

                                String clientId = DbEditor.INSTANCE.getString("tenantId", "");
                                MqttHelper.start(TenantSelectActivity.this, clientId, mobile);
                                // reset runs before prepare, so prepare starts from a reset
                                // MenuHelper after a tenant switch.
                                MenuHelper.reset(TenantSelectActivity.this);
                                MenuHelper.prepare(TenantSelectActivity.this);

                                // WaitActivity is started before back() is called on this screen.
                                Intent intent = new Intent(TenantSelectActivity.this, WaitActivity.class);
                                startActivity(intent);
                                back();
                            }
                        });
                        NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
                        JSONObject jsonObj = new JSONObject();
                        JSONObject regInfo = new JSONObject();
                        // Device details go into regInfo; deviceType is always sent as 1.
                        regInfo.put("phoneType", BaseApplication.getPhoneType());
                        regInfo.put("systemType", BaseApplication.getSystemType());
                        regInfo.put("screenType", BaseApplication.getScreenType());
                        regInfo.put("appVersion", BaseApplication.getVersionName());
                        regInfo.put("deviceType", 1);

                        jsonObj.put("regInfo", regInfo);
                        jsonObj.put("userGuid", data.getUserGuid());
                        // The device code from DeviceIdUtil is sent under the key dc.
                        String imsi = com.lorsavio.utils.DeviceIdUtil.getDeviceCode(BaseApplication.app);
                        jsonObj.put("dc", imsi);

                        // Feature code mobi2 with code login_by_mobi names the request; the body
                        // is the JSON built above.
                        param.setFeatureCode("mobi2");
                        param.setCode("login_by_mobi");
                        param.setJson(jsonObj.toJSONString());
                        NetWorkMgr.INSTANCE.post(param, reviceHandler, true);

                    }
                });

                holder.getView(R.id.login_out).setOnClickListener(new com.lorsavio.base.listener.NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        String title = "提示";
                        String msg = "确定注销该企业吗？";
                        // Nothing is sent until the user confirms in the dialog.
                        TenantSelectActivity.showConfirmDialog(TenantSelectActivity.this, title, msg, new Runnable() {
                            @Override
                            public void run() {//注销，清数据
                                NetResultHandler handler = new NetResultHandler(TenantSelectActivity.this);
                                handler.setSuccessListener(new SuccessListener() {
                                    @Override
                                    public void doWhenSucc(String response) {
                                        // The rows are deleted only after the server accepts
                                        // logout_tenant, and every row with that tenantCode goes.
                                        db.DbQueryHelper.execSql("DELETE FROM tenantinfo_table WHERE tenantCode = ? ", new Object[]{data.getTenantCode()});
                                        // tenants is cleared and refilled rather than reassigned,
                                        // keeping the list object the adapter was created with;
                                        // notifyDataSetChanged then redraws the rows.
                                        tenants.clear();
                                        List<TenantInfo> tenantList = db.DbQueryHelper.queryList(TenantInfo.class);
                                        tenants.addAll(tenantList);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                NetPostMgr.NetWorkParam networkParam = new NetPostMgr.NetWorkParam();
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("userGuid", data.getUserGuid());
                                networkParam.setFeatureCode("mobi2");
                                networkParam.setCode("logout_tenant");
                                networkParam.setJson(jsonObj.toJSONString());
                                NetWorkMgr.INSTANCE.post(networkParam, handler, true);
                            }
                        });
                    }
                });
            }
        };
        tenantListView.setAdapter(adapter);
        // tenants is checked for null before its size. With exactly one row the login request goes
        // out at once, as if its name had been tapped; with zero or several rows the screen waits
        // for a tap.
        if (tenants != null && tenants.size() == 1) {//只有一个，自动登录
            final TenantInfo tenant = tenants.get(0);
            NetResultHandler reviceHandler = new NetResultHandler(TenantSelectActivity.this);
            reviceHandler.setSuccessListener(new SuccessListener() {
                @Override
                public void doWhenSucc(String response) {
                    // Handles the response as the tap handler does. All keys are committed
                    // together, so the different order of the userCode write changes nothing.
                    JSONObject ret = JSON.parseObject(response);
                    long currTime = ret.getLongValue("currTime");
                    if (currTime <= 0) {
                        currTime = System.currentTimeMillis();
                    }
                    String deptName = ret.getString("deptName");
                    String deptGuid = ret.getString("deptGuid");
                    String token = ret.getString("token");
                    String userGuid = ret.getString("userGuid");
                    JSONObject regInfo = ret.getJSONObject("regInfo");
                    String tenantCode = regInfo.getString("tenantCode");
                    String mobile = regInfo.getString("mobile");
                    String tenantName = regInfo.getString("tenantName");
                    String newTenantId = regInfo.getString("tenantId");
                    String userName = regInfo.getString("userName");
                    String userCode = regInfo.getString("userCode");
                    Integer is_administrative = regInfo.getInteger("is_administrative");
                    String loginTime = DateUtil.formatTime(currTime);
                    DbEditor.INSTANCE.put("login_time", loginTime);
                    DbEditor.INSTANCE.put("nettime_mills_login", currTime);
                    DbEditor.INSTANCE.put("nettime_mills_elapsed_login", SystemClock.elapsedRealtime());
                    DbEditor.INSTANCE.put("tenantCode", tenantCode);
                    DbEditor.INSTANCE.put("tenantName", tenantName);
                    if (is_administrative != null) {
                        DbEditor.INSTANCE.put("is_administrative", is_administrative);
                    }
                    DbEditor.INSTANCE.put("tenantId", newTenantId);
                    DbEditor.INSTANCE.put("userGuid", userGuid);
                    BaseApplication.refreshUserInfo(userGuid, newTenantId, userName, tenantName);
                    DbEditor.INSTANCE.put("userName", userName);
                    DbEditor.INSTANCE.put("userCode", userCode);
                    DbEditor.INSTANCE.put("mobile", mobile);
                    DbEditor.INSTANCE.put("deptName", deptName);
                    DbEditor.INSTANCE.put("deptGuid", deptGuid);
                    DbEditor.INSTANCE.put(mobile, token);
                    DbEditor.INSTANCE.put("last_login_tenant", newTenantId);
                    DbEditor.INSTANCE.commit();

                    String clientId = DbEditor.INSTANCE.getString("tenantId", "");
                    MqttHelper.start(TenantSelectActivity.this, clientId, mobile);
                    MenuHelper.reset(TenantSelectActivity.this);
                    MenuHelper.prepare(TenantSelectActivity.this);

                    Intent intent = new Intent(TenantSelectActivity.this, WaitActivity.class);
                    startActivity(intent);
                    // back() runs after WaitActivity is started, leaving this screen behind.
                    back();
                }
            });
            NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
            JSONObject jsonObj = new JSONObject();
            JSONObject regInfo = new JSONObject();
            regInfo.put("phoneType", BaseApplication.getPhoneType());
            regInfo.put("systemType", BaseApplication.getSystemType());
            regInfo.put("screenType", BaseApplication.getScreenType());
            regInfo.put("appVersion", BaseApplication.getVersionName());
            regInfo.put("deviceType", 1);

            jsonObj.put("regInfo", regInfo);
            // The request is keyed by the single row's userGuid.
            jsonObj.put("userGuid", tenant.getUserGuid());
            String imsi = com.lorsavio.utils.DeviceIdUtil.getDeviceCode(BaseApplication.app);
            jsonObj.put("dc", imsi);

            param.setFeatureCode("mobi2");
            param.setCode("login_by_mobi");
            param.setJson(jsonObj.toJSONString());
            NetWorkMgr.INSTANCE.post(param, reviceHandler, true);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenant_select);
        // Runs after setContentView because loadTenants looks up R.id.tenant_list in that layout.
        loadTenants();
    }
}
