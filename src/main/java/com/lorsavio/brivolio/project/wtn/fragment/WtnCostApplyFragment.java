/*
 * Collects a cost application made of dictionary-backed selects, text fields, two date pickers, a
 * photo panel and a list of chosen products. initUI binds and configures each view: when isMode()
 * is true, fields are not required and selects get no dictionary picker. When mode is nonzero,
 * initData fetches a saved application by the guid in category, and fillForm copies its fields
 * into the views. isEnabled checks the fields in on-screen order. onPrepare opens the product list
 * with request code 999, and onActivityResult appends the products it returns to selectedSkus.
 * getExtraData reads the same views back into a JSON payload, together with user, visit, step and
 * store identifiers.
 */
package com.lorsavio.brivolio.project.wtn.fragment;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.project.wtn.activity.WtnProductDataListActivity;
import com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr;
import com.lorsavio.lib.component.view.DateSelectView;
import com.lorsavio.lib.component.view.FormEditTextView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.utils.DateUtil;

import app.page.PageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import query.QueryResultCallback;
import app.mivatra.QueryExecutor;

public class WtnCostApplyFragment extends PageFragment {

    public FormSelectView applyTypeView;
    public FormSelectView brandView;
    public FormEditTextView schemeDescView;
    public FormEditTextView displayPosView;
    public FormSelectView displayTypeView;
    public FormEditTextView displayAreaView;
    public DateSelectView startDateView;
    public DateSelectView endDateView;
    public FormSelectView costPurposeView;
    public FormSelectView payMethodView;
    public FormEditTextView costView;
    public RemarkView remarkView;
    public ImageOperateView imageView;

    /**
     * Chosen products, treated as SkuInfo by onPrepare's cast. onActivityResult only ever appends
     * to this list, so it grows across repeated picks and keeps duplicates.
     */
    public List selectedSkus = new ArrayList();

    @Override
    public String getHeaderText() {
        return "tenant_1801_step1";
    }

    @Override
    public String getSubtitle() {
        return "sfa_cost_apply";
    }

    @Override
    public JSONObject getExtraData() {
        // The identifiers come from outside the form: the user guid from BaseApplication, the
        // visit and store guids from the WTNVisititemCPPHMgr singleton, and step_guid from
        // DbEditor, with "" when absent.
        JSONObject extra = new JSONObject();
        extra.put("emp_guid", BaseApplication.getUserGuid());
        extra.put("visit_guid", WTNVisititemCPPHMgr.INSTANCE.getVisitGuid());
        extra.put("step_guid", DbEditor.INSTANCE.getString("step_guid", ""));
        extra.put("store_guid", WTNVisititemCPPHMgr.INSTANCE.getStoreGuid());
        // Each field goes out under the key fillForm reads it back from. Dates are sent here as
        // getDateStr strings, while fillForm reads them as longs.
        extra.put("apply_type", applyTypeView.getContent());
        extra.put("brand", brandView.getContent());
        extra.put("apply_desc", schemeDescView.getContent());
        extra.put("display_pos", displayPosView.getContent());
        extra.put("display_type", displayTypeView.getContent());
        extra.put("display_size", displayAreaView.getContent());
        extra.put("start_date", startDateView.getDateStr());
        extra.put("end_date", endDateView.getDateStr());
        extra.put("cost_purpose", costPurposeView.getContent());
        extra.put("cost", costView.getContent());
        extra.put("pay_method", payMethodView.getContent());
        extra.put("remark", remarkView.getContent());

        // The photo list is joined into one string by joinFileNames; fillForm hands the server's
        // "image" string to loadFromServerNames.
        extra.put("image", ImageOperateView.joinFileNames(imageView.getAllFileList1()));
        return extra;
    }

    @Override
    public String getKey() {
        return "select";
    }

    @Override
    public boolean isEnabled() {

        // The checks stop at the first empty field: that field's toast is shown and true is
        // returned, so only one message appears per call. false comes back only when every field
        // has content, at least one photo exists and at least one product is chosen; the remark is
        // not checked.
        if (TextUtils.isEmpty(applyTypeView.getContent())) {
            CommonTools.showShortToast(getActivity(), "请选择申请类型");
            return true;
        }

        if (TextUtils.isEmpty(brandView.getContent())) {
            CommonTools.showShortToast(getActivity(), "请选择品牌");
            return true;
        }
        if (TextUtils.isEmpty(schemeDescView.getContent())) {
            CommonTools.showShortToast(getActivity(), "请输入方案描述");
            return true;
        }
        if (TextUtils.isEmpty(displayPosView.getContent())) {
            CommonTools.showShortToast(getActivity(), "请输入陈列位置");
            return true;
        }
        if (TextUtils.isEmpty(displayTypeView.getContent())) {
            CommonTools.showShortToast(getActivity(), "请选择陈列方式");
            return true;
        }
        if (TextUtils.isEmpty(displayAreaView.getContent())) {
            CommonTools.showShortToast(getActivity(), "请输入陈列面试/大小");
            return true;
        }
        if (TextUtils.isEmpty(startDateView.getDateStr())) {
            CommonTools.showShortToast(getActivity(), "请选择开始日期");
            return true;
        }
        if (TextUtils.isEmpty(endDateView.getDateStr())) {
            CommonTools.showShortToast(getActivity(), "请选择结束日期");
            return true;
        }
        if (TextUtils.isEmpty(costPurposeView.getContent())) {
            CommonTools.showShortToast(getActivity(), "请选择费用用途");
            return true;
        }
        if (TextUtils.isEmpty(payMethodView.getContent())) {
            CommonTools.showShortToast(getActivity(), "请选择支付方式");
            return true;
        }
        if (TextUtils.isEmpty(costView.getContent())) {
            CommonTools.showShortToast(getActivity(), "请输入申请费用");
            return true;
        }

        // getAllFileList1 is the same list that getItems returns and getExtraData joins.
        if (imageView.getAllFileList1().size()<=0) {
            CommonTools.showShortToast(getActivity(), "请拍照");
            return true;
        }

        if (selectedSkus.size()<=0) {
            CommonTools.showShortToast(getActivity(), "请选择促销产品");
            return true;
        }

        return false;
    }

    @Override
    public void onPrepare() {

        //跳转到产品列表页面
        Intent intent = new Intent(getActivity(), WtnProductDataListActivity.class);
        // The current selection is sent as a map from each SKU guid to its cost_apply_count; for
        // example, two SKUs with counts 3 and 5 give a two-entry map. With nothing selected the
        // map is empty.
        DataInfo d = new DataInfo();
        Map data = new HashMap();
        for(SkuInfo skuInfo : (List<SkuInfo>)selectedSkus){
            data.put(skuInfo.getGuid(), skuInfo.getCost_apply_count());
        }
        d.setMap(data);
        intent.putExtra("EXTRA_DATA", d);
        // The list screen is launched through the host activity with request code 999, and
        // onActivityResult branches on that same code, so the two must change together.
        getActivity().startActivityForResult(intent, 999);

    }

    @Override
    public void onItemSelected(DataInfo info) {

    }

    public void fillForm(JSONObject item){
        if(item!=null){
            applyTypeView.setContent(item.getString("apply_type"));
            brandView.setContent(item.getString("brand"));
            schemeDescView.setContent(item.getString("apply_desc"));
            displayPosView.setContent(item.getString("display_pos"));
            displayTypeView.setContent(item.getString("display_type"));
            displayAreaView.setContent(item.getString("display_size"));
            // start_date and end_date are read as epoch milliseconds and formatted as yyyy-MM-dd
            // before display.
            startDateView.setContent(DateUtil.formatMillis(item.getLong("start_date"), "yyyy-MM-dd"));
            endDateView.setContent(DateUtil.formatMillis(item.getLong("end_date"), "yyyy-MM-dd"));
            costPurposeView.setContent(item.getString("cost_purpose"));
            costView.setContent(item.getString("cost"));
            payMethodView.setContent(item.getString("pay_method"));
            remarkView.setContent(item.getString("remark"));
            imageView.loadFromServerNames(item.getString("image"));
        }
    }

    /**
     * mode 0 means a new form, with nothing to load. Otherwise the saved application whose
     * guid is in category is fetched and shown.
     */
    @Override
    public void initData() {
        if(mode == 0){
            return;
        }
        // fillForm runs only from the success listener, so after a failed query the form stays as
        // initUI left it.
        MivaTraResultParser parser = new MivaTraResultParser(getActivity());
        parser.setQuerySuccListener(new QueryResultCallback() {
            @Override
            public void doWhenSucc(QueryResultInfo qri) {
                JSONObject item = qri.fetchJsonResult();
                fillForm(item);
            }
        });

        // The builder's first argument identifies the server query; category supplies apply_guid.
        QueryInfo qi = new QueryInfo.Builder("E6F5563C451D43DAAB521235D9A43F2E")
                .addParameter("apply_guid", category)
                .build();
        QueryExecutor.queryList(qi, parser);
    }

    @Override
    public void initUI() {

        // Every select follows this pattern. When isMode() is true it is not required and has no
        // picker bound; otherwise it is required and bindDictAction attaches a picker using the
        // given dictionary key and label.
        applyTypeView = (FormSelectView)getView().findViewById(R.id.typeView);
        applyTypeView.setLabel("申请类型");
        if(isMode()){
            applyTypeView.setRequired(false);
        }else{
            applyTypeView.setRequired(true);
            applyTypeView.bindDictAction(getActivity(), "apply_type", "申请类型");
        }

        brandView=(FormSelectView)getView().findViewById(R.id.brandView);
        brandView.setLabel("品牌");
        if(isMode()){
            brandView.setRequired(false);
        }else{
            brandView.setRequired(true);
            brandView.bindDictAction(getActivity(), "brand", "品牌");
        }

        // Each text field is read-only exactly when isMode() is true, and required only otherwise.
        schemeDescView=(FormEditTextView)getView().findViewById(R.id.schemeDescView);
        schemeDescView.setReadOnly(isMode());
        schemeDescView.setLabel("方案描述");
        schemeDescView.setHint("请输入方案描述");
        if(isMode()){
            schemeDescView.setRequired(false);
        }else{
            schemeDescView.setRequired(true);
        }

        displayPosView=(FormEditTextView)getView().findViewById(R.id.displayPosView);
        displayPosView.setReadOnly(isMode());
        displayPosView.setLabel("陈列位置");
        displayPosView.setHint("请输入陈列位置");
        if(isMode()){
            displayPosView.setRequired(false);
        }else{
            displayPosView.setRequired(true);
        }

        displayTypeView=(FormSelectView)getView().findViewById(R.id.displayTypeView);
        displayTypeView.setLabel("陈列方式");
        if(isMode()){
            displayTypeView.setRequired(false);
        }else{
            displayTypeView.setRequired(true);
            displayTypeView.bindDictAction(getActivity(), "display_type", "陈列方式");
        }

        displayAreaView=(FormEditTextView)getView().findViewById(R.id.displayAreaView);
        displayAreaView.setReadOnly(isMode());
        displayAreaView.setLabel("陈列面积/大小");
        displayAreaView.setHint("请输入陈列面积/大小");
        if(isMode()){
            displayAreaView.setRequired(false);
        }else{
            displayAreaView.setRequired(true);
        }

        startDateView=(DateSelectView)getView().findViewById(R.id.startView);
        // When isMode() is true, the dates are disabled, not modifiable and not required. Both
        // dates forbid past days and pick year, month and day only.
        startDateView.setEnabled(!isMode());
        startDateView.setLabel("开始日期");
        startDateView.setCanSelectPastDate(false);
        startDateView.setType(DateTimeSelectionView.Type.YEAR_MONTH_DAY);
        if(isMode()){
            startDateView.setRequired(false);
            startDateView.setCanModify(false);
        }else{
            startDateView.setRequired(true);
            startDateView.setCanModify(true);
        }

        endDateView=(DateSelectView)getView().findViewById(R.id.endView);
        endDateView.setEnabled(!isMode());
        endDateView.setLabel("结束日期");
        endDateView.setCanSelectPastDate(false);
        endDateView.setType(DateTimeSelectionView.Type.YEAR_MONTH_DAY);
        if(isMode()){
            endDateView.setRequired(false);
            endDateView.setCanModify(false);
        }else{
            endDateView.setRequired(true);
            endDateView.setCanModify(true);
        }

        costPurposeView=(FormSelectView)getView().findViewById(R.id.costUseView);
        costPurposeView.setLabel("费用用途");
        if(isMode()){
            costPurposeView.setRequired(false);
        }else{
            costPurposeView.setRequired(true);
            costPurposeView.bindDictAction(getActivity(), "cost_purpose", "费用用途");
        }

        payMethodView=(FormSelectView)getView().findViewById(R.id.payTypeView);
        payMethodView.setLabel("支付方式");
        if(isMode()){
            payMethodView.setRequired(false);
        }else{
            payMethodView.setRequired(true);
            payMethodView.bindDictAction(getActivity(), "pay_method", "支付方式");
        }

        costView=(FormEditTextView)getView().findViewById(R.id.applyCostView);
        costView.setReadOnly(isMode());
        // Number input with the decimal flag accepts amounts such as 12.50; isEnabled only checks
        // that something was entered.
        costView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        costView.setLabel("费用金额");
        costView.setHint("请输入费用金额");
        if(isMode()){
            costView.setRequired(false);
        }else{
            costView.setRequired(true);
        }

        remarkView=(RemarkView)getView().findViewById(R.id.remarkView);
        remarkView.setReadOnly(isMode());
        // The remark is never required, which matches isEnabled skipping it.
        remarkView.setRequired(false);
        remarkView.setAlert("备注");

        imageView=(ImageOperateView)getView().findViewById(R.id.imageView);
        imageView.setData(3);
        if(isMode()){
            // Photos can be added only when isMode() is false, and the describe text is set only
            // in that case.
            imageView.setCanUpdate(false);
        }else{
            imageView.setCanUpdate(true);
            imageView.setDescribeInfo("拍照");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 999 is the product list launched by onPrepare; every other code goes to the photo
        // view's camera handling. For 999 with null data, nothing changes.
        if(requestCode==999){
            if(data!=null){
                // The result is read under "dataInfo", while onPrepare sends its map under
                // "EXTRA_DATA". A null or empty returned list leaves selectedSkus unchanged.
                DataInfo d = data.getParcelableExtra("dataInfo");
                List selectList = d.getList();
                if(selectList!=null && selectList.size()>0){
                    selectedSkus.addAll(selectList);
                }
            }
        }else{
            imageView.handleCameraResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.wtn_fragment_cost_apply;
    }

    @Override
    public String getBadgeText() {
        return null;
    }

    @Override
    public List getItems() {
        // Returns the live photo list from imageView, the same list that isEnabled checks.
        return imageView.getAllFileList1();
    }
}
