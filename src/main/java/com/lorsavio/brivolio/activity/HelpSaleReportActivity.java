/*
 * Collects per-category counts of three in-store sales-help items, plus photos, for one store, and
 * uploads them as rows of the sfa_store_marketing_tools table. onCreate reads the store and
 * employee ids, builds the UI and adapter, then fills skuClassList from the SkuClassBean table
 * merged with counts saved earlier in DbEditor. Edits in the list rows, and photo results returned
 * to onActivityResult, change the beans in skuClassList directly. Both submit buttons build the
 * same payload from that list, and back() writes every bean's state back to DbEditor, so unsent
 * counts are kept the next time this store is opened.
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

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import db.DbQueryHelper;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class HelpSaleReportActivity extends BaseActivity implements TopBarClickListener {

    private TopBar topBar;
    private String storeGuid;//门店id
    /**
     * Relative photo folder for this store, set in onCreate; each category's photos go in a
     * subfolder named by its guid.
     */
    private String helpSaleDir = "";
    private CommonAdapter adapter;
    private ListView reportList;
    /**
     * Shared row list: it backs the adapter, is edited by the row dialogs and onActivityResult,
     * and is read by both submit handlers and by back().
     */
    private ArrayList skuClassList = new ArrayList();
    private String empGuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpsale_report);
        storeGuid = getIntent().getStringExtra("store_guid");
        empGuid = getIntent().getStringExtra("emp_guid");
        // For a store guid "S1" this gives "HELPSALE/S1/", and category "C7" photos then sit under
        // "HELPSALE/S1/C7/".
        helpSaleDir = "HELPSALE/" + storeGuid + "/";
        // initUI must run first: initData ends with adapter.notifyDataSetChanged(), and the
        // adapter is only created in initUI.
        initUI();
        initData();
    }

    private void initData() {
        final List list = DbQueryHelper.queryList(SkuClassBean.class);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                SkuClassBean bean = (SkuClassBean) list.get(i);
                // Saved state is keyed by store, activity class name and category guid, e.g.
                // "S1/<local class name>/C7", the same key back() writes; a category with nothing
                // saved reads "" and keeps its values from the database.
                String data = DbEditor.INSTANCE.getString(storeGuid + "/" + getLocalClassName() + "/" + bean.getGuid(), "");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject object = JSON.parseObject(data);
                    if (object != null) {
                        Integer endframe_count = object.getInteger("endframe_count");
                        // Any count missing from the saved JSON becomes 0, so an older or partial
                        // entry still loads.
                        bean.setBracket(endframe_count == null ? 0 : endframe_count);
                        Integer marketing_tools_count = object.getInteger("marketing_tools_count");
                        bean.setPin_tool(marketing_tools_count == null ? 0 : marketing_tools_count);
                        Integer pillar_count = object.getInteger("pillar_count");
                        bean.setPackage_column(pillar_count == null ? 0 : pillar_count);
                        Integer picSize = object.getInteger("picSize");
                        bean.setPicSize(picSize == null ? 0 : picSize);
                        String fileName = object.getString("fileName");
                        // fileName has no default and stays null when it was never saved.
                        bean.setFilename(fileName);
                    }
                }
            }
        }
        // Beans are added after merging, so the list shows the restored counts on its first draw.
        skuClassList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    private void initUI() {
        topBar = (TopBar) findViewById(R.id.sale_report_top);
        topBar.setTopBarClickListener(this);
        // The submit button runs its confirmation through NoDoubleClickListener, unlike the
        // category button below.
        findViewById(R.id.sale_submit).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                AbstractBasicActivity.showMultiAlertDialog(view.getContext(), "提示", "确定提交助销工具信息么？", new Runnable() {
                    @Override
                    public void run() {
                        // The Runnable passed to the confirmation dialog builds one JSON row per
                        // category and collects that category's photo files for the same upload.
                        JSONArray array = new JSONArray();
                        ArrayList fileList = new ArrayList();
                        for (Object object : skuClassList) {
                            SkuClassBean data = (SkuClassBean) object;
                            // Only categories whose pin_tool count is non-zero are sent; a
                            // category with bracket 2, pin_tool 0 and package_column 1 is left
                            // out, with its other counts.
                            if (data.getPin_tool() != 0) {
                                JSONObject jsonObject = new JSONObject();
                                // A fresh uuid is made on each submit, so submitting twice sends
                                // the same counts under new guids.
                                jsonObject.put("guid", StringUtils.generateUuid());
                                jsonObject.put("brand_guid", data.getGuid());
                                jsonObject.put("endframe_count", data.getBracket());
                                jsonObject.put("marketing_tools_count", data.getPin_tool());
                                jsonObject.put("pillar_count", data.getPackage_column());
                                jsonObject.put("store_guid", storeGuid);
                                jsonObject.put("emp_guid", empGuid);
                                // The image field carries the files_list string last returned by
                                // TakeImgActivity, or null if no photo was taken.
                                jsonObject.put("image", data.getFilename());
                                // Lists the files under sdPhotosPath plus the same helpSaleDir and
                                // guid path given to TakeImgActivity as out_path; a null listing
                                // adds no files.
                                ArrayList imageList = FileUtils.listFilesInDir(ImageOperateView.sdPhotosPath + helpSaleDir + data.getGuid());
                                if (imageList != null) {
                                    fileList.addAll(imageList);
                                }
                                array.add(jsonObject);
                            }
                        }

                        // With no qualifying category nothing is sent, and an error toast is shown
                        // instead of the wait dialog.
                        if (array.size() > 0) {
                            showWaitDialog("");
                            NetResultParser parser = new NetResultParser(HelpSaleReportActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String result) {
                                    closeWaitDialog();
                                    // back() saves every bean to DbEditor before leaving, so the
                                    // sent counts are also kept locally.
                                    back();
                                }
                            });
                            // Sends all rows and the collected files to the mobi2 service in one
                            // insert_multi call; only a success handler is set here.
                            NetWorkMgr.INSTANCE.insert_multi("mobi2", "sfa_store_marketing_tools", array, null, null, fileList, parser, null);
                        } else {
                            CommonTools.showErrorToast(HelpSaleReportActivity.this, "没有助销工具上报无法提交！");
                        }
                    }
                });
            }
        });
        // Builds the same payload as the submit button, but on success opens HeapReportActivity
        // before closing this screen.
        findViewById(R.id.category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AbstractBasicActivity.showMultiAlertDialog(view.getContext(), "提示", "是否提交，并跳转下一界面", new Runnable() {
                    @Override
                    public void run() {
                        JSONArray array = new JSONArray();
                        ArrayList fileList = new ArrayList();
                        for (Object object : skuClassList) {
                            SkuClassBean data = (SkuClassBean) object;
                            if (data.getPin_tool() != 0) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("guid", StringUtils.generateUuid());
                                jsonObject.put("brand_guid", data.getGuid());
                                jsonObject.put("endframe_count", data.getBracket());
                                jsonObject.put("marketing_tools_count", data.getPin_tool());
                                jsonObject.put("pillar_count", data.getPackage_column());
                                jsonObject.put("store_guid", storeGuid);
                                jsonObject.put("emp_guid", empGuid);
                                jsonObject.put("image", data.getFilename());
                                ArrayList imageList = FileUtils.listFilesInDir(ImageOperateView.sdPhotosPath + helpSaleDir + data.getGuid());
                                if (imageList != null) {
                                    fileList.addAll(imageList);
                                }
                                array.add(jsonObject);
                            }
                        }

                        if (array.size() > 0) {
                            showWaitDialog("");
                            NetResultParser parser = new NetResultParser(HelpSaleReportActivity.this);
                            parser.setSuccHandler(new SuccessCallback() {
                                @Override
                                public void doWhenSucc(String result) {
                                    closeWaitDialog();
                                    // The next screen receives the same store_guid and emp_guid
                                    // extras this one was started with.
                                    Intent intent = new Intent(HelpSaleReportActivity.this, HeapReportActivity.class);
                                    intent.putExtra("store_guid", storeGuid);
                                    intent.putExtra("emp_guid", empGuid);
                                    startActivity(intent);
                                    back();
                                }
                            });
                            NetWorkMgr.INSTANCE.insert_multi("mobi2", "sfa_store_marketing_tools", array, null, null, fileList, parser, null);
                        } else {
                            CommonTools.showErrorToast(HelpSaleReportActivity.this, "没有助销工具上报无法提交！");
                        }
                    }
                });
            }
        });
        reportList = (ListView) findViewById(R.id.sale_report_list);
        // The adapter reads skuClassList directly, so any change to that list or its beans needs
        // notifyDataSetChanged to show.
        adapter = new CommonAdapter<SkuClassBean>(this, R.layout.items_helpsale_repore, skuClassList) {
            @Override
            public void convert(final ViewHolder viewHolder, final SkuClassBean data, final int position) {
                final View layout = viewHolder.getView(R.id.sale_layout);
                viewHolder.setText(R.id.class_name, data.getName());
                final TextView bracket = viewHolder.getView(R.id.bracket);
                bracket.setText(data.getBracket() + "");
                final TextView pin_tool = viewHolder.getView(R.id.pin_tool);
                pin_tool.setText(data.getPin_tool() + "");
                final TextView package_column = viewHolder.getView(R.id.package_column);
                package_column.setText(data.getPackage_column() + "");
                // Listeners are attached again on every convert call because list views are
                // reused; each captures the bean and TextViews for the current position.
                viewHolder.getView(R.id.bracket).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonTools.showNumInputDialog(view.getContext(), "输入数量", 0, new CommonTools.OnNumInputListener() {
                            @Override
                            public void confirm(double value) {
                                String intValue = NumberUtils.formatInteger(value);
                                bracket.setText(intValue);
                                // The dialog gives a double, and the cast drops the fraction, so
                                // an entry of 3.7 is stored as 3.
                                data.setBracket((int) value);
                            }
                        }, false);
                    }
                });
                viewHolder.getView(R.id.pin_tool).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonTools.showNumInputDialog(view.getContext(), "输入数量", 0, new CommonTools.OnNumInputListener() {
                            @Override
                            public void confirm(double value) {
                                String intValue = NumberUtils.formatInteger(value);
                                pin_tool.setText(intValue);
                                // pin_tool decides whether the category is sent at all on submit.
                                data.setPin_tool((int) value);
                            }
                        }, false);
                    }
                });
                viewHolder.getView(R.id.package_column).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonTools.showNumInputDialog(view.getContext(), "输入数量", 0, new CommonTools.OnNumInputListener() {
                            @Override
                            public void confirm(double value) {
                                String intValue = NumberUtils.formatInteger(value);
                                package_column.setText(intValue);
                                data.setPackage_column((int) value);
                            }
                        }, false);
                    }
                });
                TextView unread_msg_number = viewHolder.getView(R.id.unread_msg_number);
                // picSize is the files_size count from the last photo result, shown as a badge and
                // hidden at 0.
                int size = data.getPicSize();
                if (size > 0) {
                    unread_msg_number.setVisibility(View.VISIBLE);
                    unread_msg_number.setText(size + "");
                } else
                    unread_msg_number.setVisibility(View.GONE);
                viewHolder.getView(R.id.camera_report).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HelpSaleReportActivity.this, TakeImgActivity.class);
                        // out_path names this category's subfolder, which the submit handlers
                        // later list for upload.
                        intent.putExtra("out_path", helpSaleDir + data.getGuid() + "/");
                        // The row position is passed out and read back in onActivityResult to find
                        // which bean gets the photo result.
                        intent.putExtra("position", position);
                        intent.putExtra("title", data.getName());
                        // maxSize limits this photo screen to 5 images per category.
                        intent.putExtra("maxSize", 5);
                        startActivityForResult(intent, 100);
                    }
                });
                viewHolder.getView(R.id.class_name).setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View view) {
                        BubblePopupWindow popupWindow = new BubblePopupWindow(HelpSaleReportActivity.this);
                        View contentView = LayoutInflater.from(HelpSaleReportActivity.this).inflate(R.layout.layout_popup_view2, null);
                        TextView popContent = (TextView) contentView.findViewById(R.id.panel_title);
                        TextView popContent2 = (TextView) contentView.findViewById(R.id.panel_content);
                        popContent.setText("该品类包含以下产品:");
                        // The popup lists the names of every SkuBrandBean found for this category
                        // guid.
                        List<SkuBrandBean> skuBrandList = SkuBrandBean.getSkuBrandWithClassCode(data.getGuid());
                        StringBuilder sb = new StringBuilder();
                        if (skuBrandList != null) {
                            for (SkuBrandBean code : skuBrandList) {
                                // Every name gets a comma after it, so brands A and B show as
                                // "A,B,"; with no brands the text is empty.
                                sb.append(code.getName() + ",");
                            }
                        }
                        popContent2.setText(sb.toString());
                        popupWindow.setBubbleView(contentView);
                        int popupHeight = DensityUtils.dpToPx(HelpSaleReportActivity.this, 50);
                        // The 50dp height is passed to shouldShowAbove, which picks showing above
                        // the row layout rather than below it.
                        if (BubblePopupWindow.shouldShowAbove(layout, contentView, popupHeight)) {
                            popupWindow.show(layout, Gravity.TOP);
                        } else {
                            // 显示在下方
                            popupWindow.show(layout, Gravity.BOTTOM);
                        }
                    }
                });
            }
        };
        reportList.setAdapter(adapter);
    }

    @Override
    public void leftBtnClick() {
        back();
    }

    @Override
    public void rightBtnClick() {

    }

    @Override
    public void back() {
        // Every category is saved, including those with a pin_tool of 0 that are never submitted,
        // so all edits survive leaving the screen.
        for (Object object : skuClassList) {
            SkuClassBean data = (SkuClassBean) object;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("endframe_count", data.getBracket());
            jsonObject.put("marketing_tools_count", data.getPin_tool());
            jsonObject.put("pillar_count", data.getPackage_column());
            jsonObject.put("fileName", data.getFilename());
            jsonObject.put("picSize", data.getPicSize());
            DbEditor.INSTANCE.putPromptly(storeGuid + "/" + getLocalClassName() + "/" + data.getGuid(), jsonObject.toJSONString());
        }
        // The base back() runs only after all saves, and both success handlers also close through
        // this method.
        super.back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any RESULT_OK result is treated as a TakeImgActivity
        // photo result.
        if (resultCode == RESULT_OK) {
            String filesList = data.getStringExtra("files_list");
            int size = data.getIntExtra("files_size", 0);
            // A missing position reads as 0 and would update the first category.
            int position = data.getIntExtra("position", 0);
            // The bounds check ignores a position outside the current list.
            if (skuClassList.size() > position) {
                SkuClassBean skuClassBean = (SkuClassBean) skuClassList.get(position);
                skuClassBean.setFilename(filesList);
                skuClassBean.setPicSize(size);
            }
            // Redraws the rows so the new photo badge count shows.
            adapter.notifyDataSetChanged();
        }
    }
}
