/*
 * Lets the user pick products brand by brand, enter quantities and report them for a visit step. A
 * brand list fragment fills one panel; choosing a brand goes through showProductSelect, which
 * creates the product fragment once and afterwards only switches its brand. Quantities live in
 * selectedSkus, read through getQuantity and changed through updateSku. That map is what
 * submitCounts sends and what confirmExit checks before leaving.
 */
package com.lorsavio.brivolio.project.axsp.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuBrandBean;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.project.axsp.fragment.AxspBrandListFragment;
import com.lorsavio.brivolio.project.axsp.fragment.AxspProductSelectFragment;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.StringUtils;

import java.util.Collection;
import java.util.LinkedHashMap;

public class AxspProductCountSubmitActivity extends BaseActivity {
    private String stepGuid;//此步骤guid
    private String submitCode;//提交服务编码
    private String visitGuid;
    private String stepItemGuid;//步骤项guid
    private String storeGuid;
    /**
     * Keyed by SKU guid and holding only SKUs last updated with a positive quantity; insertion
     * order is kept, so the submitted a1 array lists products in the order they were first given a
     * quantity.
     */
    private LinkedHashMap selectedSkus = new LinkedHashMap();
    private AxspProductSelectFragment selectFragment;

    /**
     * Returns 0 for a SKU that is not selected, otherwise the quantity stored on the SkuInfo
     * itself.
     */
    public int getQuantity(String skuGuid)
    {
        SkuInfo info = (SkuInfo) selectedSkus.get(skuGuid);
        if(info==null)
            return 0;
        return info.fetchQuantity();
    }

    /**
     * The quantity argument only decides keep or drop, and zero or a negative value removes the
     * entry; the value read and submitted later is sku.fetchQuantity(). Putting an existing guid
     * again replaces the object but keeps its original position in the map.
     */
    public void updateSku(int quantity,SkuInfo sku)
    {
        String guid = sku.getGuid();
        if (quantity > 0)
        {
            selectedSkus.put(guid, sku);
        }
        else
        {
            selectedSkus.remove(guid);
        }
    }

    private void initUI() {
        String mTitle = getIntent().getStringExtra("EXTRA_TITLE");
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        topBar.setTitle(mTitle);
        topBar.setRightText("上报");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                confirmExit();
            }

            @Override
            public void rightBtnClick() {
                submitCounts();
            }
        });
    }

    /**
     * Leaves at once when nothing is selected; otherwise it asks first, and only a confirmed exit
     * clears the selection before going back.
     */
    private void confirmExit()
    {
        if(selectedSkus.isEmpty())
            back();
        else
        {
            Runnable exitAction = new Runnable() {
                @Override
                public void run() {
                    selectedSkus.clear();
                    back();
                }
            };
            CommonTools.showConfirmPromptDialog(this,"您有未上报的数据，确认退出？",null,exitAction);
        }
    }

    private void submitCounts()
    {
        // An empty selection is rejected with a toast before the wait dialog is shown.
        if(selectedSkus.isEmpty())
        {
            CommonTools.showErrorToast(this,"请填写数量！");
            return;
        }
        showWaitDialog("提交数据中...");
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        // Request shape: code, a data object with the four visit and step guids plus a1, and an
        // after list naming one follow-up action.
        root.put("code",submitCode);
        root.put("data",data);
        JSONArray actions = new JSONArray();
        actions.add("after_visit_insert_table");
        root.put("after",actions);
        data.put("step_guid",stepGuid);
        data.put("visit_guid",visitGuid);
        data.put("store_guid",storeGuid);
        data.put("step_item_guid",stepItemGuid);

        JSONArray a1 = new JSONArray();
        Collection<SkuInfo> skuList = selectedSkus.values();
        for (SkuInfo sku: skuList) {
            String skuName = sku.getName();
            String specification = sku.getItem_speci();
            // A blank specification leaves the name alone; for example, name Cola with
            // specification 500ml is sent as Cola-500ml.
            if(!StringUtils.isBlank(specification))
                skuName+="-"+specification;
            JSONObject a1Item = new JSONObject();
            a1Item.put("item_guid",sku.getGuid());
            a1Item.put("item_code",sku.getCode());
            a1Item.put("brand_name",sku.getBrand_name());
            a1Item.put("item_name",skuName);
            a1Item.put("item_quantity",sku.fetchQuantity());
            a1.add(a1Item);
        }
        // a1 is stored as a JSON string inside data rather than as a nested array, so the body
        // carries it encoded twice.
        data.put("a1",a1.toJSONString());
        NetResultParser worker = new NetResultParser(this);
        NetWorkMgr.INSTANCE.postJson(null,"visit_insert_table",root.toJSONString(),worker,null,true);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same confirmation as the top-bar back button.
        confirmExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.braun_activity_productselect);
        // The step guid comes from the local key-value store and defaults to empty text, while the
        // other ids come from intent extras.
        stepGuid = DbEditor.INSTANCE.getString("step_guid","");
        submitCode = getIntent().getStringExtra("EXTRA_SUBMITCODE");
        visitGuid = getIntent().getStringExtra("EXTRA_VISITGUID");
        stepItemGuid = getIntent().getStringExtra("EXTRA_STEPITEMGUID");
        storeGuid = getIntent().getStringExtra("EXTRA_STOREGUID");
        initUI();
        AxspBrandListFragment brandListFragment = new AxspBrandListFragment();
        replaceFragment(R.id.panel_brand, brandListFragment);
    }

    public void showProductSelect(SkuBrandBean brand)
    {
        // The first brand creates the product fragment and gives it the brand through setBrand
        // before it is attached; later brands reuse that fragment through changeBrand instead of
        // replacing it.
        if (selectFragment == null) {
            selectFragment = new AxspProductSelectFragment();
            selectFragment.setBrand(brand);
            replaceFragment(R.id.panel_product, selectFragment);
        } else {
            selectFragment.changeBrand(brand);
        }
    }

    public final void replaceFragment(int layoutId, Fragment fragment) {
        FragmentManager managerAdapter = getSupportFragmentManager();
        FragmentTransaction transaction = managerAdapter.beginTransaction();
        transaction.replace(layoutId, fragment);
        transaction.commit();
    }
}
