/*
 * Lets a worker record, for each product class stored in the local database, how many shelves it
 * occupies out of the total shelf count, attach photos per class, and upload the entries. onCreate
 * reads the store and employee ids from the intent, builds the list and its adapter in initUI,
 * then initData fills skuClasses and merges in values saved earlier under a key made of store id,
 * activity name and class guid. Row dialogs and photo results write straight into the shared
 * SkuClassBean objects. back() saves those objects under the same key before closing, so reopening
 * the screen for the same store restores them. Both submit buttons send the rows with a nonzero
 * shelf count, plus their photo files, in one multi-insert request; on success the screen closes,
 * and the second button first opens the help-sale report.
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
import com.lorsavio.base.AbstractBasicActivity;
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

import callback.SuccessCallback;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 货架上报
 */
public class ShelvesReportActivity extends BaseActivity implements TopBarClickListener
{
    public TopBar topBar;
    public ListView reportList;
    /**
     * Created in initUI and used by initData and onActivityResult to refresh the list, so initUI
     * has to run before either of them.
     */
    public CommonAdapter adapter;

    public String empGuid;
    public String storeGuid;
    /**
     * Backing list given to the adapter. It is filled and edited in place, never replaced, so the
     * adapter shows changes after notifyDataSetChanged.
     */
    public ArrayList<SkuClassBean> skuClasses=new ArrayList<>();
    /**
     * Relative photo folder "SHELVES/<storeGuid>/", set in onCreate. A class's photos sit in
     * imageDir plus the class guid, which is both the camera output path and the folder scanned
     * for upload files.
     */
    public String imageDir = "";

    /**
     * 获取已保存的数据
     */
    private void initData()
    {
        // Every stored class becomes a row. Saved values are applied to the same bean objects
        // before they are added to the list.
        List<SkuClassBean> list= DbQueryHelper.queryAll(SkuClassBean.class);
        if(list!=null)
        {
            for (SkuClassBean skuClass : list)
            {
                // Has to match the key written in back() exactly. For store "S1" and class "C7" it
                // is "S1/" + local class name + "/C7", so each store keeps its own saved values.
                String key = storeGuid + "/" + this.getLocalClassName() + "/" + skuClass.getGuid();
                String value = DbEditor.INSTANCE.getString(key,"");
                if (!TextUtils.isEmpty(value))
                {
                    JSONObject object = JSON.parseObject(value);
                    if (object != null)
                    {
                        // A missing key falls back to 0, so that row shows 0 and is skipped at
                        // submit time.
                        if (object.getInteger("brand_shelf") != null)
                        {
                            skuClass.setThis_storage_rack(object.getInteger("brand_shelf"));
                        } else
                        {
                            skuClass.setThis_storage_rack(0);
                        }
                        skuClass.setStorage_rack(object.getInteger("all_shelf") == null ? 0 : object.getInteger("all_shelf"));
                        skuClass.setPicSize(object.getInteger("picSize") == null ? 0 : object.getInteger("picSize"));
                        // Holds the file list string from the camera screen; it stays null if
                        // nothing was saved.
                        skuClass.setFilename(object.getString("fileName"));
                    }
                }
            }
        }
        // The list is refreshed only after all beans are merged, so each row draws its restored
        // values once.
        skuClasses.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void initUI()
    {
         topBar=(TopBar)findViewById(R.id.sale_report_top);
        topBar.setTopBarClickListener(this);
        // Submit without opening another screen.
        findViewById(R.id.sale_submit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                AbstractBasicActivity.showMultiAlertDialog(v.getContext(), "提示","确定提交货架信息么？",new Runnable() {
                    @Override
                    public void run() {
                        // Only rows whose this-shelf count is nonzero are sent. Each gets a newly
                        // generated guid on every submit, alongside the class guid, both shelf
                        // counts, store, employee and photo file names.
                        final JSONArray array = new JSONArray();
                        ArrayList<File> filePathList = new ArrayList<>();
                        for (SkuClassBean skuClass : skuClasses)
                        {
                            if(skuClass.getThis_storage_rack()!=0){
                                JSONObject object = new JSONObject();
                                object.put("guid", StringUtils.generateUuid());
                                object.put("brand_guid", skuClass.getGuid());
                                object.put("brand_shelf", skuClass.getThis_storage_rack());
                                object.put("all_shelf", skuClass.getStorage_rack());
                                object.put("store_guid", storeGuid);
                                object.put("emp_guid", empGuid);
                                object.put("image", skuClass.getFilename());
                                // Uploads every file found in the class's photo folder, whatever
                                // the stored file name string says. A null result, for example
                                // when there is no folder, adds nothing.
                                ArrayList<File> list = FileUtils.listFilesInDir(ImageOperateView.sdPhotosPath+ imageDir + skuClass.getGuid());
                                if (list != null)
                                    filePathList.addAll(list);
                                array.add(object);
                            }
                        }
                        // If every row is 0, no request is made and an error toast is shown
                        // instead.
                        if (array.size()>0)
                        {
                            // The wait dialog is closed in the success callback.
                            showWaitDialog("");
                            NetResultParser parser =new NetResultParser(ShelvesReportActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String result) {
                                    closeWaitDialog();
                                    // back() saves the current values locally and then closes the
                                    // screen.
                                    back();
                                }
                            });
                            // One request carries all row objects plus the combined photo list for
                            // the sfa_store_shelf table.
                            NetWorkMgr.INSTANCE.insert_multi("mobi2", "sfa_store_shelf", array,  null, null, filePathList, parser, null);
                        }else{
                            CommonTools.showErrorToast(ShelvesReportActivity.this,"没有货架上报无法提交！");
                        }
                    }
                });
            }
        });
        //提交一下条，去助销
        findViewById(R.id.category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same payload as the submit button; only the success path is
                // different.
                AbstractBasicActivity.showMultiAlertDialog(v.getContext(), "提示","是否提交，并跳转下一界面",new Runnable() {
                    @Override
                    public void run() {
                        final JSONArray array = new JSONArray();
                        ArrayList<File> filePathList = new ArrayList<>();
                        for (SkuClassBean skuClass : skuClasses)
                        {
                            if(skuClass.getThis_storage_rack()!=0){
                                JSONObject object = new JSONObject();
                                object.put("guid", StringUtils.generateUuid());
                                object.put("brand_guid", skuClass.getGuid());
                                object.put("brand_shelf", skuClass.getThis_storage_rack());
                                object.put("all_shelf", skuClass.getStorage_rack());
                                object.put("store_guid", storeGuid);
                                object.put("emp_guid", empGuid);
                                object.put("image", skuClass.getFilename());
                                ArrayList<File> list = FileUtils.listFilesInDir(ImageOperateView.sdPhotosPath+ imageDir + skuClass.getGuid());
                                if (list != null)
                                    filePathList.addAll(list);
                                array.add(object);
                            }
                        }
                        if (array.size()>0)
                        {
                            showWaitDialog("");
                            NetResultParser parser =new NetResultParser(ShelvesReportActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String result) {
                                    closeWaitDialog();
                                    // Passes the same store and employee ids on to the help-sale
                                    // report, then back() saves and closes this screen.
                                    Intent intent=new Intent(ShelvesReportActivity.this,HelpSaleReportActivity.class);
                                    intent.putExtra("store_guid",storeGuid);
                                    intent.putExtra("emp_guid",empGuid);
                                    startActivity(intent);
                                    back();
                                }
                            });
                            NetWorkMgr.INSTANCE.insert_multi("mobi2", "sfa_store_shelf", array,  null, null, filePathList, parser, null);
                        }else{
                            CommonTools.showErrorToast(ShelvesReportActivity.this,"没有货架上报无法提交！");
                        }
                    }
                });
            }
        });
        reportList=(ListView)findViewById(R.id.sale_report_list);
        // Binds one row per SkuClassBean. The position is kept so the camera result can find its
        // row again.
        adapter=new CommonAdapter<SkuClassBean>(this, R.layout.items_shelves_repore, skuClasses) {
            @Override
            public void convert(ViewHolder holder, SkuClassBean data, final int position)
            {

                holder.setText(R.id.class_name,data.getName());
                //this_shelf_number
                final TextView all_shelves_number=holder.getView(R.id.all_shelves_number);
                final TextView this_shelf_number=holder.getView(R.id.shelves_number);
                // Concatenating with "" turns the int into text; passing a bare int to setText
                // would be read as a string resource id.
                this_shelf_number.setText(data.getThis_storage_rack()+"");
                all_shelves_number.setText(data.getStorage_rack()+"");
                final View saleLayout=holder.getView(R.id.sale_layout);
                holder.getView(R.id.all_shelves_number).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The number dialog starts at 0.0. On confirm the value is shown formatted
                        // and stored truncated to int, so 3.0 shows "3" and stores 3, and 2.7
                        // stores 2.
                        CommonTools.showNumInputDialog(v.getContext(), "输入数量", 0.0d, new CommonTools.OnNumInputListener()
                        {
                            @Override
                            public void confirm(double value) {
                                String val = NumberUtils.formatInteger(value);
                                all_shelves_number.setText(val);
                                // Writes into the bean held in skuClasses, so submit and back()
                                // see the edit without a list refresh.
                                data.setStorage_rack( (int)value);
                            }
                        }, false);
                    }
                });
                holder.getView(R.id.shelves_number).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        CommonTools.showNumInputDialog(v.getContext(), "输入数量", 0.0d, new CommonTools.OnNumInputListener()
                        {
                            @Override
                            public void confirm(double value) {
                                String val = NumberUtils.formatInteger(value);
                                this_shelf_number.setText(val);
                                // The this-shelf count is the value that decides whether the row
                                // is submitted.
                                data.setThis_storage_rack( (int)value);
                            }
                        }, false);
                    }
                });
                //设置相机上报未读数
                final TextView unread_msg_number= holder.getView(R.id.unread_msg_number);
                // The badge shows the photo count. It is hidden when the count is 0, so a reused
                // row view does not keep an old badge.
                int picSize= data.getPicSize();
                if(picSize>0){
                    unread_msg_number.setVisibility(View.VISIBLE);
                    unread_msg_number.setText(picSize+"");
                }else{
                    unread_msg_number.setVisibility(View.GONE);
                }
                //照相
                holder.getView(R.id.camera_report).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        // The camera screen saves into the class folder under imageDir with at
                        // most 5 images. Position and title go with it, and the position comes
                        // back in the result.
                        Intent intent = new Intent(ShelvesReportActivity.this, TakeImgActivity.class);
                        String out_path=imageDir+ data.getGuid()+"/";
                        intent.putExtra("out_path",out_path);
                        intent.putExtra("title",data.getName());
                        intent.putExtra("maxSize",5);
                        intent.putExtra("position",position);
                        intent.putExtra("position",position);
                        startActivityForResult(intent,100);
                    }
                });
                //设置点击产品品牌
                holder.getView(R.id.class_name).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        BubblePopupWindow bubblePopupWindow=new BubblePopupWindow(ShelvesReportActivity.this);
                        View layout =LayoutInflater.from(ShelvesReportActivity.this).inflate(R.layout.layout_popup_view2,null);
                        TextView panel_title =(TextView)layout.findViewById(R.id.panel_title);
                        TextView panel_cotent =(TextView)layout.findViewById(R.id.panel_content);
                        panel_title.setText("该品类包含以下产品:");
                        List<SkuBrandBean> listData= SkuBrandBean.getSkuBrandWithClassCode(data.getGuid());
                        StringBuilder sb=new StringBuilder();
                        if(listData!=null){
                            for (SkuBrandBean brandClass : listData) {
                                sb.append(brandClass.getName()+",");
                            }
                        }
                        panel_cotent.setText(sb.toString());
                        bubblePopupWindow.setBubbleView(layout);
                        // A 50 dp offset is converted to pixels. The bubble is anchored to the row
                        // layout and shown above it when shouldShowAbove returns true for that
                        // layout, bubble and offset, otherwise below.
                        int offset= DensityUtils.dp2px(ShelvesReportActivity.this,50.0f);
                        if(BubblePopupWindow.shouldShowAbove(saleLayout,layout,offset))
                        {
                            bubblePopupWindow.show(saleLayout,Gravity.TOP);
                        }else
                        {
                            bubblePopupWindow.show(saleLayout,Gravity.BOTTOM);
                        }
                    }
                });

            }
        };
        reportList.setAdapter(adapter);
    }

    @Override
    public void leftBtnClick()
    {
        // Routes the top bar's left button through back(), so leaving that way also saves.
        back();
    }

    //保存数据
    @Override
    public void back(){
        //保存数据
        for (SkuClassBean skuClass : skuClasses){
            // Every class is written, including those with zero counts, replacing whatever was
            // stored under its key before.
            JSONObject object = new JSONObject();
            object.put("brand_shelf",skuClass.getThis_storage_rack());
            object.put("all_shelf",skuClass.getStorage_rack());
            object.put("fileName", skuClass.getFilename());
            object.put("picSize",skuClass.getPicSize());
            DbEditor.INSTANCE.putPromptly(storeGuid +"/" + this.getLocalClassName()+"/"+ skuClass.getGuid(),object.toJSONString());
        }
        // Closes the screen only after all rows are saved.
        super.back();
    }

    @Override
    public void rightBtnClick()
    {

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelves_report);
        storeGuid =getIntent().getStringExtra("store_guid");
        empGuid =getIntent().getStringExtra("emp_guid");
        // Built from the intent's store id, so photo folders are kept apart per store.
        imageDir = "SHELVES/"+storeGuid+"/";
        // initUI has to come first because initData calls notifyDataSetChanged on the adapter.
        initUI();
        initData();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled camera results change nothing.
        if(resultCode==RESULT_OK){
            String fileNames = intent.getStringExtra("files_list");
            // If the extras are missing, the count defaults to 0 and the position to row 0.
            int size=intent.getIntExtra("files_size",0);
            int position=intent.getIntExtra("position",0);
            // The bounds check keeps a returned position from going past the list, for example
            // when the list is empty.
            if(skuClasses.size()>position){
                SkuClassBean skuClass = skuClasses.get(position);
                skuClass.setFilename(fileNames);
                skuClass.setPicSize(size);
            }
            // The refresh redraws the photo badges with the new counts.
            adapter.notifyDataSetChanged();
        }
    }
}
