/*
 * Shows one promotion activity, read-only, in three modes: MODE_DEFAULT shows the activity alone,
 * MODE_EXEC adds a list of the activity's stores, and MODE_VERIFY adds that list plus the cost
 * verification section. Set the mode with initParams first. initUI then binds and labels the views
 * and sets which sections show. onPageReady opens a wait dialog and starts loading. In MODE_VERIFY
 * the verification record is fetched first. Its act_guid replaces activityGuid, and then the
 * activity detail is fetched. In the other modes the activity detail is fetched directly. The
 * detail callback fills every field and table, and in MODE_EXEC or MODE_VERIFY it builds the store
 * rows that open TpmActivityExecDetailActivity.
 */
package com.lorsavio.brivolio.project.tpm.fragment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.tpm.activity.TpmActivityExecDetailActivity;
import com.lorsavio.lib.component.view.FormTableView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LinearLayoutListView;
import com.lorsavio.lib.form.rowinfo.TableRowInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.JsonUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import app.page.ConcretePageFragment;

import java.util.ArrayList;
import java.util.List;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;
import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class TpmActivityDetailFragment extends ConcretePageFragment {
    /**
     * Host activity, cast and stored in initUI. The requests, the wait dialog and the store-row
     * clicks all use it, so initUI must run before any of them.
     */
    private BaseActivity activity4;

    private FormTextView activityNoView;
    private FormTextView activityNameView;
    private FormTextView activityTypeView;
    private FormTextView activityApplyDateView;
    private FormTextView activityDateView;
    private FormTextView distributorView;
    private FormTextView storeNameView;
    private FormTextView activityRemarkView;

    private FormTableView promotionTypeLayout;
    private FormTableView promotionProductLayout;
    private FormTableView costLayout;
    private FormTextView totalCostView;
    private FormTextView amountView;
    private FormTextView costAmountRatioView;
    private LinearLayout activityExecLayout;
    private LinearLayoutListView activityExecListView;
    private LinearLayout costVerifyLayout;
    private FormTextView realCostView;
    private FormTextView verifyRemarkView;
    private ImageOperateView imageView;

    /**
     * Values for mode. MODE_DEFAULT shows only the activity fields. MODE_EXEC also shows the store
     * list. MODE_VERIFY shows the store list and the verification section, and loads the
     * verification record before the activity.
     */
    public static int MODE_DEFAULT = 0;
    public static int MODE_EXEC = 1;
    public static int MODE_VERIFY = 2;

    private int mode = MODE_DEFAULT;

    private String activityGuid;  //活动guid、费用核销guid
    /**
     * Key of the cost verification record. It is read only in MODE_VERIFY, by fetchVerifyDetail.
     */
    private String verifyGuid;

    @Override
    public int getLayoutId() {
        return R.layout.tpm_fragment_activitydetail;
    }

    /**
     * mode is read in initUI to pick the visible sections and again when the activity result
     * arrives, so set it before either runs. A null guid falls back to category (the approval's business id) in onPageReady.
     */
    public void initParams(String activityGuid,String verifyGuid, int mode) {
        this.activityGuid = activityGuid;
        this.verifyGuid = verifyGuid;
        this.mode = mode;
    }

    /**
     * First request of MODE_VERIFY. It fills the real cost, remark and invoice images from the
     * result and then chains to fetchActivityDetail. The wait dialog is kept so it stays up
     * through the second request.
     */
    private void fetchVerifyDetail() {
        MivaTraResultParser mivaTraResultParser = new MivaTraResultParser(activity4);
        mivaTraResultParser.setKeepWaitDialog(true);
        mivaTraResultParser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo result) {
                JSONObject rlt = result.fetchJsonResult();
                if(rlt!=null){
                    String realCost=rlt.getString("actual_cost");
                    realCostView.setContent(StringUtils.formatDecimalString(realCost,2));
                    verifyRemarkView.setContent(rlt.getString("remark"));
                    String imgNames=rlt.getString("img_invoice");
                    imageView.loadFromServerNames(imgNames);
                    // The activity shown comes from the verification record, so this overrides any
                    // activityGuid given through initParams or category.
                    activityGuid=rlt.getString("act_guid");
                }
                // Runs even when the result is null. The detail request then uses whatever
                // activityGuid already held.
                fetchActivityDetail();
            }
        });

        QueryInfo qi=new QueryInfo.Builder("8041A85B03764DA4E050840A06397C14")
                .addParameter("guid",verifyGuid).build();
        QueryExecutor.queryList(qi,mivaTraResultParser);
    }

    /**
     * Loads the activity by activityGuid and fills every view in its success callback. In
     * MODE_EXEC and MODE_VERIFY it also builds the clickable store rows.
     */
    private void fetchActivityDetail(){
        NetResultParser resultParser = new NetResultParser(activity4);
        resultParser.setSuccessListener(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                JSONObject data=JSON.parseObject(result);
                // Declared final so the store-row click listener can pass it on to the exec detail
                // screen.
                final String activityName=data.getString("act_title");
                activityNoView.setContent(data.getString("auto_num"));
                activityNameView.setContent(activityName);
                activityTypeView.setContent(data.getString("marketing_type_name"));
                String startTime=data.getString("start_time");
                String endTime=data.getString("end_time");
                activityApplyDateView.setContent(data.getString("submit_date"));
                // start_time and end_time are shown as the server sends them. The rule rows below
                // instead get millisecond values that are formatted to yyyy-MM-dd.
                activityDateView.setContent(startTime + " 至 " + endTime);

                activityRemarkView.setContent(data.getString("remark"));
                double totalCost=data.getDoubleValue("total_amount");
                double amount=data.getDoubleValue("sales_amount");
                // Cost as a share of expected sales. For example, total 300 and sales 1200 give
                // 0.25, shown as "25%". The int cast truncates, so 33.33 shows "33%". Sales of
                // zero or less show "0%" and avoid dividing by zero.
                double ratio=amount>0?totalCost/amount:0;
                ratio*=100;
                totalCostView.setContent(StringUtils.formatDecimalPlaces(totalCost, 2));
                amountView.setContent(StringUtils.formatDecimalPlaces(amount, 2));
                costAmountRatioView.setContent((int)ratio+"%");

                // The rule, items and cost_detail values are parsed as JSON object lists and
                // handed to their tables. Each table's row binder, set in initUI, decides which
                // keys are displayed.
                List<JSONObject> typeList= JsonUtils.parseJsonObjectList(data.getString("rule"));
                promotionTypeLayout.setDataListCopy(typeList);

                List<JSONObject> productList=JsonUtils.parseJsonObjectList(data.getString("items"));
                promotionProductLayout.setDataListCopy(productList);

                List<JSONObject> costDetailList=JsonUtils.parseJsonObjectList(data.getString("cost_detail"));
                costLayout.setDataListCopy(costDetailList);

                JSONArray storeList=data.getJSONArray("store_list");
                // The store names are joined with commas for the summary field. For example, names
                // A and B give "A,B,", and the trailing comma is then removed to leave "A,B". An
                // empty list gives "".
                StringBuilder sb=new StringBuilder();
                // The same store objects also back the row adapter. Each row reads store_guid and
                // name from its own object.
                final List<JSONObject> storeNameList=new ArrayList<>();
                for(int i=0;i<storeList.size();i++) {
                    JSONObject store=storeList.getJSONObject(i);
                    storeNameList.add(store);
                    sb.append(store.getString("name"));
                    sb.append(",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                storeNameView.setContent(sb.toString());

                // The store rows appear only in modes where activityExecLayout is made visible in
                // initUI. In MODE_DEFAULT the list stays without an adapter.
                if((mode==MODE_EXEC)||(mode==MODE_VERIFY)){
                    CommonAdapter storeAdapter=new CommonAdapter<JSONObject>(activity4, R.layout.item_content_simple,storeNameList) {
                        @Override
                        public void convert(ViewHolder holder, JSONObject item, int position) {
                            TextView itemCont=(TextView)holder.getView(R.id.item_content);
                            itemCont.setGravity(Gravity.CENTER_VERTICAL|Gravity.START);
                            final String storeId=item.getString("store_guid");
                            final String storeName=item.getString("name");
                            itemCont.setText(storeName);
                            itemCont.setOnClickListener(new NoDoubleClickListener() {
                                @Override
                                public void onNoDoubleClick(View view) {
                                    // Opens that store's execution for this activity. It uses the
                                    // activityGuid current at click time, which in MODE_VERIFY is
                                    // the one taken from the verification record.
                                    TpmActivityExecDetailActivity.start(activity4,activityGuid,activityName,storeId,storeName);
                                }
                            });
                        }
                    };
                    activityExecListView.setAdapter(storeAdapter);
                }

            }
        });
        // The tenant id and the guid go in the query string, so activityGuid must be set before
        // this call. onPageReady and fetchVerifyDetail set it.
        String url= "data-service/tpm/mobi/getActivityDetail?tenant_id="+BaseApplication.getTenantId()+"&guid="+activityGuid;
        NetWorkMgr.INSTANCE.execCloudInterface(url,true,resultParser);
    }

    @Override
    public void onPageReady() {
        // The dialog opened here covers the request chain below.
        activity4.showWaitDialog("界面加载中...");
        // In MODE_VERIFY category fills in verifyGuid; otherwise it fills in activityGuid. Values
        // set through initParams take priority.
        if(mode==MODE_VERIFY){
            if(verifyGuid==null){
                verifyGuid=category;
            }
            fetchVerifyDetail();
        }else{
            if(activityGuid==null){
                activityGuid=category;
            }
            fetchActivityDetail();
        }
    }


    /**
     * Binds and labels every view, sets section visibility from mode, and installs the three table
     * row binders. If getView returns null it stops before binding, so the view fields stay null.
     */
    @Override
    public void initUI() {
        activity4=(BaseActivity)getActivity();
        View view=getView();
        if(view==null)
            return;
        activityNoView=(FormTextView)view.findViewById(R.id.activityNoView);
        activityNameView=(FormTextView)view.findViewById(R.id.activityNameView);
        activityTypeView=(FormTextView)view.findViewById(R.id.activityTypeView);
        activityApplyDateView=(FormTextView)view.findViewById(R.id.activityApplyDateView);
        activityDateView=(FormTextView)view.findViewById(R.id.activityDateView);
        distributorView=(FormTextView)view.findViewById(R.id.distributorView);
        storeNameView=(FormTextView)view.findViewById(R.id.storeNameView);
        activityRemarkView=(FormTextView)view.findViewById(R.id.activityRemarkView);

        promotionTypeLayout=(FormTableView)view.findViewById(R.id.promotionTypeLayout);
        promotionProductLayout=(FormTableView)view.findViewById(R.id.promotionProductLayout);
        costLayout=(FormTableView)view.findViewById(R.id.costLayout);
        totalCostView=(FormTextView)view.findViewById(R.id.totalCostView);
        amountView=(FormTextView)view.findViewById(R.id.amountView);
        costAmountRatioView=(FormTextView)view.findViewById(R.id.costAmountRatioView);
        activityExecLayout=(LinearLayout)view.findViewById(R.id.activityExecLayout);
        activityExecListView=(LinearLayoutListView)view.findViewById(R.id.activityExecListView);
        costVerifyLayout=(LinearLayout)view.findViewById(R.id.costVerifyLayout);
        realCostView=(FormTextView)view.findViewById(R.id.realCostView);
        verifyRemarkView=(FormTextView)view.findViewById(R.id.verifyRemarkView);
        imageView=(ImageOperateView)view.findViewById(R.id.imageView);

        activityNoView.setLabel("活动编码:");
        activityNoView.applyReadOnlyStyle();
        activityNameView.setLabel("活动名称:");
        activityNameView.applyReadOnlyStyle();
        activityTypeView.setLabel("营销类型:");
        activityTypeView.applyReadOnlyStyle();
        activityApplyDateView.setLabel("申请时间:");
        activityApplyDateView.applyReadOnlyStyle();
        activityDateView.setLabel("活动时间:");
        activityDateView.applyReadOnlyStyle();
        distributorView.setLabel("经销商:");
        distributorView.applyReadOnlyStyle();
        storeNameView.setLabel("客户明细:");
        storeNameView.applyReadOnlyStyle();
        activityRemarkView.setLabel("促销目的:");
        activityRemarkView.applyReadOnlyStyle();
        activityRemarkView.setDividerViewVisible(false);

        totalCostView.setLabel("市场费用总计(元):");
        totalCostView.applyReadOnlyStyle();
        amountView.setLabel("活动预计销量(元):");
        amountView.applyReadOnlyStyle();
        costAmountRatioView.setLabel("费销比:");
        costAmountRatioView.applyReadOnlyStyle();
        costAmountRatioView.setDividerViewVisible(false);

        realCostView.setLabel("实际费用(元):");
        realCostView.applyReadOnlyStyle();
        verifyRemarkView.setLabel("备注:");
        verifyRemarkView.applyReadOnlyStyle();

        // The invoice images are display-only here. The verification result fills them through
        // loadFromServerNames.
        imageView.setData(0);
        imageView.setLabel("发票");
        imageView.setCanUpdate(false);

        // MODE_DEFAULT changes no visibility, so both sections keep whatever visibility the layout
        // declares.
        if(mode==MODE_EXEC){
            activityExecLayout.setVisibility(View.VISIBLE);
        }else if(mode==MODE_VERIFY){
            activityExecLayout.setVisibility(View.VISIBLE);
            costVerifyLayout.setVisibility(View.VISIBLE);
        }

        // Each table gets its header and item layouts and a binder. The binder maps one JSON row
        // onto the item's content1, content2 and so on. The data arrives later through
        // setDataListCopy in fetchActivityDetail.
        promotionTypeLayout.setData(createTypeTableRowInfo());
        promotionTypeLayout.setListener(new FormTableView.ICovertDataView() {
            private static final long serialVersionUID = 7897904132106451203L;

            @Override
            public void covertDataView(Context context, FormTableView formTableView, View view, JSONObject jsonObject, int position) {
                TextView typeView=(TextView)view.findViewById(R.id.content1);
                TextView timeView=(TextView)view.findViewById(R.id.content2);

                // Rule times are epoch milliseconds formatted as dates. A missing key reads as 0
                // through getLongValue.
                long start=jsonObject.getLongValue("start_time");
                long end =jsonObject.getLongValue("end_time");
                String startTime= DateUtil.formatMillis(start,"yyyy-MM-dd");
                String endTime= DateUtil.formatMillis(end,"yyyy-MM-dd");

                typeView.setText(jsonObject.getString("act_type"));
                timeView.setText(startTime + " 至 " + endTime);
            }
        });


        promotionProductLayout.setData(createProductTableRowInfo());
        promotionProductLayout.setListener(new FormTableView.ICovertDataView() {
            private static final long serialVersionUID = 7897904132106451203L;

            @Override
            public void covertDataView(Context context, FormTableView formTableView, View view, JSONObject jsonObject, int position) {
                TextView nameView=(TextView)view.findViewById(R.id.content1);
                TextView specView=(TextView)view.findViewById(R.id.content2);
                TextView priceView=(TextView)view.findViewById(R.id.content3);
                nameView.setText(jsonObject.getString("item_name"));
                specView.setText(jsonObject.getString("item_speci"));
                priceView.setText(jsonObject.getString("item_price"));
            }
        });

        costLayout.setData(createCostTableRowInfo());
        costLayout.setListener(new FormTableView.ICovertDataView() {
            private static final long serialVersionUID = 7897904132106451203L;

            @Override
            public void covertDataView(Context context, FormTableView formTableView, View view, JSONObject jsonObject, int position) {
                TextView typeNameView=(TextView)view.findViewById(R.id.content1);
                TextView totalAmountView=(TextView)view.findViewById(R.id.content2);
                typeNameView.setText(jsonObject.getString("type_name"));
                totalAmountView.setText(jsonObject.getString("total_amount"));
            }
        });

    }

    /**
     * Each table is described by header and item layout resource names, with the footer hidden.
     * The three builders differ only in those names.
     */
    public final TableRowInfo createTypeTableRowInfo(){
        TableRowInfo tableRowInfo=new TableRowInfo();
        tableRowInfo.setHeaderResName("tpm_recycle_header_activitydetail_type");
        tableRowInfo.setItemResName("tpm_recycle_item_activitydetail_type");
        tableRowInfo.setShowFooterView(false);
        return tableRowInfo;
    }

    public final TableRowInfo createProductTableRowInfo(){
        TableRowInfo tableRowInfo=new TableRowInfo();
        tableRowInfo.setHeaderResName("tpm_recycle_header_activitydetail_product");
        tableRowInfo.setItemResName("tpm_recycle_item_activitydetail_product");
        tableRowInfo.setShowFooterView(false);
        return tableRowInfo;
    }

    public final TableRowInfo createCostTableRowInfo(){
        TableRowInfo tableRowInfo=new TableRowInfo();
        tableRowInfo.setHeaderResName("tpm_recycle_header_activitydetail_cost");
        tableRowInfo.setItemResName("tpm_recycle_item_activitydetail_cost");
        tableRowInfo.setShowFooterView(false);
        return tableRowInfo;
    }

}
