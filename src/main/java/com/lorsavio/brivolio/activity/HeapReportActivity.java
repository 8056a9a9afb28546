/*
 * Shelf-display report for one store: lists every locally stored SkuClassBean with an editable
 * sold quantity, current display count and total display count, plus per-class photos. skuClasses
 * is the one list shared by the adapter, the edit dialogs, onActivityResult and back(), all of
 * which change its beans in place. Draft values are restored in initData and saved in back() under
 * the key storeGuid/localClassName/classGuid, so both must use the same key and JSON field names.
 * Both submit buttons send only classes with a non-zero current display count, with all photos
 * under each class folder, and differ only in what happens after success.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuBrandBean;
import com.lorsavio.brivolio.bean.SkuClassBean;
import com.lorsavio.lib.component.activity.TakeImgActivity;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.component.view.popupview.BubblePopupWindow;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import db.DbQueryHelper;

/**
 * 堆头提报
 */
public class HeapReportActivity extends BaseActivity implements TopBarClickListener {

    private TopBar topBar;
    private ListView saleReportList;
    private CommonAdapter adapter;
    /**
     * Raw list of SkuClassBean passed by reference to the adapter, so adding to it or changing its
     * beans followed by notifyDataSetChanged refreshes the rows.
     */
    private ArrayList skuClasses = new ArrayList();
    private String storeGuid;
    private String empGuid;
    /**
     * Relative photo prefix; each class's photos sit under prefix plus class guid, used as
     * TakeImgActivity's out_path and, after ImageOperateView.sdPhotosPath, to collect files for
     * upload.
     */
    private String outPathPrefix= "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heap_report);
        storeGuid = getIntent().getStringExtra("store_guid");
        empGuid = getIntent().getStringExtra("emp_guid");
        // Built after the extras are read so it contains the store guid, e.g. store abc gives
        // HEAP/abc/.
        outPathPrefix = "HEAP/" + storeGuid + "/";
        // initUI must run first because it creates the adapter that initData calls
        // notifyDataSetChanged on.
        initUI();
        initData();
    }

    private void initData()
    {
        // Every class in the local table is listed, whether or not a draft exists for it.
        List<SkuClassBean> dblist = DbQueryHelper.queryAll(SkuClassBean.class);

        for(SkuClassBean classBean : dblist)
        {
            // The key matches the one written in back(); an empty result means no draft, and the
            // bean keeps the values it was loaded with.
            String data= DbEditor.INSTANCE.getString(storeGuid+"/"+getLocalClassName()+"/"+classBean.getGuid(),"");
            if(!TextUtils.isEmpty(data))
            {
                JSONObject dataobj = JSON.parseObject(data);
                if(dataobj!=null)
                {
                    // Each numeric field falls back to 0 when its key is absent, since fastjson
                    // returns null for a missing key.
                    Double total_bucket_count = dataobj.getDouble("brand_sale_count");
                    classBean.setSale_number(total_bucket_count==null ? 0:total_bucket_count);
                    Integer this_display_count = dataobj.getInteger("display_count");
                    classBean.setThis_heap_number(this_display_count==null ? 0:this_display_count);
                    Integer all_display_count = dataobj.getInteger("all_display_count");
                    classBean.setHeap_number(all_display_count==null ? 0:all_display_count);
                    Integer picSize = dataobj.getInteger("picSize");
                    classBean.setPicSize(picSize==null ? 0:picSize);
                    // fileName stays null when it was never saved.
                    classBean.setFilename(dataobj.getString("fileName"));
                }
            }
        }
        // Beans are added after being patched, so the first draw already shows the restored
        // values.
        skuClasses.addAll(dblist);
        adapter.notifyDataSetChanged();
    }

    private void initUI(){
        topBar = (TopBar) findViewById(R.id.sale_report_top);
        topBar.setTopBarClickListener(this);

        findViewById(R.id.sale_submit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The payload is built only after the user accepts the confirmation dialog.
                showMultiAlertDialog(v.getContext(), "提示", "确定提交堆头信息么？", new Runnable() {
                    @Override
                    public void run() {
                        JSONArray dt = new JSONArray();
                        ArrayList<File>filenames = new ArrayList<File>();
                        for(Object cls:skuClasses)
                        {
                            SkuClassBean bean = (SkuClassBean)cls;
                            // Classes with a zero current display count are skipped entirely,
                            // photos included, even if sold or total counts were entered.
                            if(bean.getThis_heap_number()==0){
                                continue;
                            }
                            JSONObject dataobj = new JSONObject();
                            dataobj.put("guid", StringUtils.generateUuid());
                            dataobj.put("brand_guid",bean.getGuid());
                            dataobj.put("brand_sale_count",bean.getSale_number());
                            dataobj.put("display_count",bean.getThis_heap_number());
                            dataobj.put("all_display_count",bean.getHeap_number());
                            dataobj.put("store_guid",storeGuid);
                            dataobj.put("emp_guid",empGuid);
                            dataobj.put("image",bean.getFilename());
                            // Every file in the class folder is attached, not only the one
                            // recorded as fileName; a null listing adds nothing.
                            ArrayList files = FileUtils.listFilesInDir(ImageOperateView.sdPhotosPath+outPathPrefix+bean.getGuid());
                            if(files != null){
                                filenames.addAll(files);
                            }
                            dt.add(dataobj);
                        }
                        // When every class has a zero display count nothing is sent and an error
                        // toast is shown instead.
                        if(dt.size()>0){
                            showWaitDialog("");
                            NetResultParser parser = new NetResultParser(HeapReportActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String info) {
                                    // back() also saves the draft, so the submitted values stay
                                    // stored for the next visit to this store.
                                    closeWaitDialog();
                                    back();
                                }
                            });
                            // Rows go to sfa_store_display and the collected files are uploaded in
                            // the same call.
                            NetWorkMgr.INSTANCE.insert_multi("mobi2", "sfa_store_display", dt, null, null, filenames,parser, null);
                        }else{
                            CommonTools.showErrorToast(HeapReportActivity.this,"没有堆头上报无法提交！");
                        }
                    }
                });
            }
        });

        findViewById(R.id.point).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same payload and checks as the submit button; only the success path differs.
                showMultiAlertDialog(v.getContext(), "提示", "是否提交，并跳转下一界面", new Runnable() {
                    @Override
                    public void run() {
                        JSONArray dt = new JSONArray();
                        ArrayList<File>filenames = new ArrayList<File>();
                        for(Object cls:skuClasses)
                        {
                            SkuClassBean bean = (SkuClassBean)cls;
                            if(bean.getThis_heap_number()==0){
                                continue;
                            }
                            JSONObject dataobj = new JSONObject();
                            dataobj.put("guid", StringUtils.generateUuid());
                            dataobj.put("brand_guid",bean.getGuid());
                            dataobj.put("brand_sale_count",bean.getSale_number());
                            dataobj.put("display_count",bean.getThis_heap_number());
                            dataobj.put("all_display_count",bean.getHeap_number());
                            dataobj.put("store_guid",storeGuid);
                            dataobj.put("emp_guid",empGuid);
                            dataobj.put("image",bean.getFilename());
                            ArrayList files = FileUtils.listFilesInDir(ImageOperateView.sdPhotosPath+outPathPrefix+bean.getGuid());
                            if(files != null){
                                filenames.addAll(files);
                            }
                            dt.add(dataobj);
                        }
                        if(dt.size()>0){
                            showWaitDialog("");
                            NetResultParser parser = new NetResultParser(HeapReportActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String info) {
                                    closeWaitDialog();
                                    // On success it opens PointPlanActivity for the same store and
                                    // employee, then back() saves the draft and closes this
                                    // screen.
                                    Intent intent1=new Intent(HeapReportActivity.this,PointPlanActivity.class);
                                    intent1.putExtra("store_guid",storeGuid);
                                    intent1.putExtra("emp_guid",empGuid);
                                    startActivity(intent1);
                                    back();
                                }
                            });
                            NetWorkMgr.INSTANCE.insert_multi("mobi2", "sfa_store_display", dt, null, null, filenames,parser, null);
                        }else{
                            CommonTools.showErrorToast(HeapReportActivity.this,"没有堆头上报无法提交！");
                        }
                    }
                });
            }
        });

        saleReportList = (ListView) findViewById(R.id.sale_report_list);
        adapter = new CommonAdapter(this, R.layout.items_heap_repore, skuClasses) {
            @Override
            public void convert(ViewHolder holder, final Object item, final int position) {
                // Listeners are reattached on every bind because rows are recycled; the captured
                // data and position belong to the row being bound now.
                final SkuClassBean data = (SkuClassBean) item;
                final View sale_layout = holder.getView(R.id.sale_layout);
                holder.setText(R.id.class_name, data.getName());
                final TextView sale_number = (TextView) holder.getView(R.id.sale_number);
                sale_number.setText(data.getSale_number()+"");
                final TextView this_heap_number = (TextView) holder.getView(R.id.this_heap_number);
                this_heap_number.setText(data.getThis_heap_number()+"");
                final TextView heap_number = (TextView) holder.getView(R.id.heap_number);
                heap_number.setText(data.getHeap_number()+"");
                holder.getView(R.id.sale_number).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sold quantity keeps decimals: it is shown with two decimals and
                        // stored as the full double.
                        CommonTools.showNumInputDialog(v.getContext(), "输入数量", 0, new CommonTools.OnNumInputListener() {
                            @Override
                            public void confirm(double number) {
                                String result = NumberUtils.formatTwoDecimals(number);
                                sale_number.setText(result);
                                // Edits write straight into the bean, where they stay until back()
                                // saves them or a submit reads them.
                                data.setSale_number(number);
                            }
                        }, false);
                    }
                });
                holder.getView(R.id.this_heap_number).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.showNumInputDialog(v.getContext(), "输入数量", 0, new CommonTools.OnNumInputListener() {
                            @Override
                            public void confirm(double number) {
                                String result = NumberUtils.formatInteger(number);
                                this_heap_number.setText(result);
                                // Display counts are cast to int, dropping the fraction, e.g. an
                                // entry of 3.7 is stored as 3.
                                data.setThis_heap_number((int)number);
                            }
                        }, false);
                    }
                });
                holder.getView(R.id.heap_number).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.showNumInputDialog(v.getContext(), "输入数量", 0, new CommonTools.OnNumInputListener() {
                            @Override
                            public void confirm(double number) {
                                String result = NumberUtils.formatInteger(number);
                                heap_number.setText(result);
                                data.setHeap_number((int)number);
                            }
                        }, false);
                    }
                });
                // The badge shows the photo count recorded for the class and is hidden when it is
                // 0.
                TextView numText = (TextView) holder.getView(R.id.unread_msg_number);
                int pictureSize = data.getPicSize();
                if (pictureSize > 0) {
                    numText.setVisibility(View.VISIBLE);
                    numText.setText(pictureSize + "");
                } else {
                    numText.setVisibility(View.GONE);
                }
                holder.getView(R.id.camera_report).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HeapReportActivity.this, TakeImgActivity.class);
                        intent.putExtra("out_path", outPathPrefix + data.getGuid()+"/");
                        // position travels through TakeImgActivity and comes back in the result,
                        // so onActivityResult can find this row's bean; maxSize is set to 5.
                        intent.putExtra("position", position);
                        intent.putExtra("title", data.getName());
                        intent.putExtra("maxSize", 5);
                        startActivityForResult(intent, 100);
                    }
                });
                holder.getView(R.id.class_name).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // A new popup is built on each tap, listing the products of this class
                        // taken from SkuBrandBean.
                        BubblePopupWindow mTitlePopview = new BubblePopupWindow(HeapReportActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(HeapReportActivity.this);
                        View view = inflater.inflate(R.layout.layout_popup_view2, null);
                        TextView title = (TextView) view.findViewById(R.id.panel_title);
                        TextView content = (TextView) view.findViewById(R.id.panel_content);
                        title.setText("该品类包含以下产品:");
                        // Names are joined with a trailing comma, e.g. products A and B give
                        // "A,B,"; a null list leaves the text empty.
                        List<SkuBrandBean> mlist = SkuBrandBean.getSkuBrandWithClassCode(data.getGuid());
                        StringBuilder sb = new StringBuilder();
                        if (mlist != null) {
                            for (SkuBrandBean skuBrandBean : mlist) {
                                sb.append(skuBrandBean.getName() + ",");
                            }
                        }
                        content.setText(sb.toString());
                        mTitlePopview.setBubbleView(view);
                        // The 50 dp offset in pixels goes to shouldShowAbove, whose answer picks
                        // Gravity.TOP or Gravity.BOTTOM.
                        int offset = DensityUtils.dp2px(HeapReportActivity.this, 50.0F);
                        // the popup is anchored to the whole row
                        if (BubblePopupWindow.shouldShowAbove(sale_layout, view, offset)) {
                            mTitlePopview.show(sale_layout, Gravity.TOP);
                        } else {
                            mTitlePopview.show(sale_layout, Gravity.BOTTOM);
                        }
                    }
                });
            }
        };
        saleReportList.setAdapter(adapter);
    }


    public void leftBtnClick() {
        back();
    }

    /**
     * Saves a draft for every class, zero values included, before leaving; its key and field names
     * must match those read in initData.
     */
    @Override
    public void back(){
        //保存当前已售、已堆头、文件名和图片数
        for(Object cls:skuClasses)
        {
            SkuClassBean skuClassBean = (SkuClassBean)cls;
            JSONObject dataobj = new JSONObject();
            dataobj.put("brand_sale_count", skuClassBean.getSale_number());
            dataobj.put("display_count", skuClassBean.getThis_heap_number());
            dataobj.put("all_display_count", skuClassBean.getHeap_number());
            dataobj.put("fileName",skuClassBean.getFilename());
            dataobj.put("picSize",skuClassBean.getPicSize());
            // One stored entry per class, overwritten each time the screen is left.
            DbEditor.INSTANCE.putPromptly(storeGuid+"/"+getLocalClassName()+"/"+skuClassBean.getGuid(),dataobj.toJSONString());
        }
        super.back();
    }

    public void rightBtnClick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK reply is treated as a photo result;
        // position defaults to 0 when absent.
        if (resultCode == RESULT_OK) {
            String path = data.getStringExtra("files_list");
            int pictureSize = data.getIntExtra("files_size", 0);
            int position = data.getIntExtra("position",0);
            // A position outside the list is ignored, but the adapter is refreshed either way.
            if(skuClasses.size()>position) {
                SkuClassBean bean = (SkuClassBean) skuClasses.get(position);
                // files_list is kept as the class filename and later sent as its image field.
                bean.setFilename(path);
                bean.setPicSize(pictureSize);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
