/*
 * Shows one store check, looked up by the guid passed in the intent. `initData` queries
 * "get_store_check_detail" with the condition guid = value and fills the title, the remark and an
 * image grid from the first record returned. Image names arrive as a comma-separated string and
 * are turned into paths under the record's parent folder with ".jpg" added. Tapping any image
 * opens the zoom viewer with the whole list. The top bar's right button asks for confirmation,
 * posts "delete_store_check" for the same guid, and returns RESULT_OK.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.StoreCheck;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: CheckDetailsActivity
 * Description: 门店检查详情
 */
public class CheckDetailsActivity extends BaseActivity implements TopBarClickListener {

    public TopBar topBar;
    public TextView titleView;
    public TextView remarkView;
    public CommonAdapter imageAdapter;
    /**
     * Backing list shared by the grid adapter and the zoom viewer. It is filled in place, so the
     * adapter sees new items after notifyDataSetChanged; assigning a new list here would detach it
     * from the adapter.
     */
    public ArrayList imagePaths = new ArrayList();
    public String guid;

    private void initViews() {
        topBar = findViewById(R.id.check_detail_top);
        // The right button's text means "delete"; its click is handled in rightBtnClick.
        topBar.setRightText("删除");
        titleView = findViewById(R.id.check_title);
        remarkView = findViewById(R.id.check_remark_cont);
        topBar.setTopBarClickListener(this);
        GridView imgGridView = findViewById(R.id.img_gridview);
        imageAdapter = new CommonAdapter<String>(this, R.layout.items_check_detail_img, imagePaths) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                CommonImageView iv = (CommonImageView) helper.getView(R.id.detail_img);
                iv.setDefaultImageResId(R.drawable.default_img);
                iv.loadImage(item);
            }
        };
        imgGridView.setAdapter(imageAdapter);
        imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not passed; the viewer receives the whole list wrapped in
                // DataInfo, with pathType 1.
                Intent intent = new Intent(CheckDetailsActivity.this, ZoomableImgShowActivity.class);
                DataInfo dataInfo = new DataInfo();
                dataInfo.setList(imagePaths);
                intent.putExtra("imgpaths", dataInfo);
                intent.putExtra("pathType", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void leftBtnClick() {
        back();
    }

    @Override
    public void rightBtnClick() {
        // The delete request is sent only after the user confirms the dialog.
        AbstractBasicActivity.showMultiAlertDialog(this, "提示", "确定删除检查吗?", new Runnable() {
            @Override
            public void run() {
                showWaitDialog("");
                NetResultParser parser = new NetResultParser(CheckDetailsActivity.this);
                parser.setSuccHandler(new SuccessCallback() {
                    @Override
                    public void doWhenSucc(String result) {
                        closeWaitDialog();
                        // RESULT_OK tells the caller that the check was deleted before this screen
                        // closes.
                        setResult(RESULT_OK);
                        back();
                    }
                });
                NetPostMgr.NetWorkParam param = new NetPostMgr.NetWorkParam();
                param.setCode("delete_store_check");
                JSONObject paramJson = new JSONObject();
                paramJson.put("guid", guid);
                param.setJson(paramJson.toJSONString());
                param.setFeatureCode("mobi2");
                NetWorkMgr.INSTANCE.post(param, parser, true);
            }
        });
    }

    private void initData() {

        showWaitDialog("");
        NetResultParser parser = new NetResultParser(this);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                // The result is parsed as a list and only its first element is used; a null or
                // empty list leaves the views blank, but the wait dialog still closes.
                List<StoreCheck> storeChecks = JSON.parseArray(result, StoreCheck.class);
                if (storeChecks != null && storeChecks.size() > 0) {
                    StoreCheck storeCheck = storeChecks.get(0);
                    if (storeCheck != null) {
                        titleView.setText(storeCheck.getTitle());
                        remarkView.setText(storeCheck.getRemark());
                        String images = storeCheck.getImage();
                        String parentPath = storeCheck.getParent_floder();
                        ArrayList images_path = new ArrayList<String>();
                        if (!TextUtils.isEmpty(images)) {
                            // For example, image "a,b" with parent folder "imgs/" yields
                            // "imgs/a.jpg" and "imgs/b.jpg"; an empty image string adds no paths.
                            String paths[] = images.split(",");
                            for (String imName : paths) {
                                images_path.add(parentPath + imName + ".jpg");
                            }
                        }
                        // addAll appends to the list; initData runs once, from onCreate, so the
                        // list starts empty.
                        imagePaths.addAll(images_path);
                        imageAdapter.notifyDataSetChanged();
                    }
                }
                closeWaitDialog();
            }
        });
        // The query carries a single condition, guid = the check's guid.
        List<NetWorkMgr.Condition> conditions = new ArrayList<>();
        NetWorkMgr.Condition guidCondition = new NetWorkMgr.Condition();
        guidCondition.setCode("guid");
        guidCondition.setOp("=");
        guidCondition.setValue(guid);
        conditions.add(guidCondition);
        NetWorkMgr.INSTANCE.queryData("mobi2", "get_store_check_detail",
                null, null, conditions, parser, null);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_detail);
        // The guid must be read before initData runs, because both the query and the delete
        // request use it.
        guid = getIntent().getStringExtra("guid");
        initViews();
        initData();
    }

}
