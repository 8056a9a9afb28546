/*
 * Runs a three-step field job. Step 0 takes a start photo and location, step 1 collects goods
 * photos, and step 2 takes an end photo and location; then everything is sent in one request. The
 * int field type holds the current step. updateViews sets the panels up for that step, initLocate
 * decides whether to locate, and onSubmitClick sends the click to that step's check, which moves
 * type forward. Progress is kept as a JSON draft in DbEditor under one key, saved on back and
 * after each photo and reloaded in onCreate before the views are built. Each photo is uploaded
 * right after capture. The base names of finished uploads are kept in submittedIds, so the final
 * submit attaches only files that were not uploaded yet.
 */
package com.lorsavio.brivolio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.FilePostMgr;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.net.util.NetPostMgr;
import com.lorsavio.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import callback.CompletionCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import callback.SuccessCallback;

public class ShopGoodsActivity extends BaseActivity {
    public LocateFrameView locateView;
    public RemarkView remarkView;
    public ImageOperateView startView;
    public ImageOperateView endView;
    public ImageOperateView goodsView;
    public LabelIconView submitView;

    /**
     * Filled from the panel's getLastImageTime after a start or end photo is captured, then sent
     * as startTime and endTime in submitData.
     */
    public String startTime;
    public String endTime;

    /**
     * The remark listener writes to endRemark in step 2 and to startRemark otherwise. In step 1
     * the start remark is shown read-only.
     */
    public String startRemark;
    public String endRemark;
    /**
     * These constants are passed to the image panels' setData. They are separate from the 0, 1, 2
     * values that type takes.
     */
    public final int TYPE_START = 0x01; // 打卡
    public final int TYPE_GOODS = 0x02; // 铺货
    public final int TYPE_END = 0x03; // 下班打卡
    // 当前步骤：0 开始工作，1 铺货，2 结束工作
    public int type;

    /**
     * All three panels prepare this directory name. Only the start panel's returned File is kept;
     * it is used to find draft images again and is deleted after a successful submit.
     */
    public final String imageDirName = "shop_image_dir";
    public File imageDir;
    /**
     * Holds file names without extension whose single upload completed. It is saved in the draft
     * under "ids" and used by submitData to skip files already uploaded.
     */
    public final Set submittedIds = new HashSet<>();

    public LocationInfo startLocation;
    public LocationInfo endLocation;
    /**
     * Set by loadOrderData. initViews restores state only when it is non-null.
     */
    public JSONObject orderData; // 草稿
    private static final String SP_GOODS_DATA_KEY = "sp_goods_data_key";
    /**
     * Set only in the submit success handler. back() then calls saveDraftData, and this flag stops
     * it from writing back the draft that was just removed.
     */
    public boolean submitted; // 是否已提交过

    /**
     * Callers pass the top bar title as the EXTRA_TITLE extra.
     */
    public static void start(Context ctx, String title) {
        Intent intent = new Intent(ctx, ShopGoodsActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        ctx.startActivity(intent);
    }

    /**
     * Must run after loadOrderData, because it restores fields and panel images from orderData. It
     * must also set imageDir before parseImageList uses it.
     */
    private void initViews() {
        TopBar topBar = (TopBar) this.findViewById(R.id.panel_top);
        locateView = findViewById(R.id.panel_locate);
        remarkView = findViewById(R.id.panel_remark);
        startView = findViewById(R.id.panel_start);
        endView = findViewById(R.id.panel_end);
        goodsView = findViewById(R.id.panel_goods);
        submitView = findViewById(R.id.panel_submit);
        topBar.setTitle(title);
        locateView.setCardMode(false);
        remarkView.setDescribe("备注");
        // Start and goods steps allow 200 characters; updateViews lowers this to 100 in step 2.
        remarkView.setMaxCount(200);
        startView.setDescribeInfo("开始工作");
        startView.setData(TYPE_START);
        startView.setRequired(true);
        startView.setDrawWatermark(true);
        startView.setMaxImgCount(1);
        imageDir = startView.prepareLocalSaveDir(true, imageDirName);

        endView.setDescribeInfo("结束工作");
        endView.setData(TYPE_END);
        endView.setRequired(true);
        endView.setDrawWatermark(true);
        endView.setMaxImgCount(1);
        endView.prepareLocalSaveDir(true, imageDirName);

        goodsView.setDescribeInfo("铺货记录");
        goodsView.setData(TYPE_GOODS);
        goodsView.setRequired(true);
        goodsView.setDrawWatermark(true);
        goodsView.setMaxImgCount(100);
        goodsView.prepareLocalSaveDir(true, imageDirName);

        if (orderData != null) {
            type = orderData.getIntValue("type");
            startRemark = orderData.getString("startRemark");
            endRemark = orderData.getString("endRemark");
            startTime = orderData.getString("startTime");
            endTime = orderData.getString("endTime");
            startLocation = JSON.parseObject(orderData.getString("startLoc"), LocationInfo.class);
            endLocation = JSON.parseObject(orderData.getString("endLoc"), LocationInfo.class);

            String startImageStr = orderData.getString("startImage");
            String imageStr = orderData.getString("images");
            String endImageStr = orderData.getString("endImage");

            // parseImageList keeps only files that still exist, so each panel gets only images it
            // can show.
            List<File> startFiles = parseImageList(startImageStr);
            startView.loadFromFiles(startFiles);
            List<File> goodsFiles = parseImageList(imageStr);
            goodsView.loadFromFiles(goodsFiles);
            List<File> endFiles = parseImageList(endImageStr);
            endView.loadFromFiles(endFiles);

            // If no start photo survived, the draft falls back to step 0 whatever step it saved.
            // For example, a saved type 2 with its start image deleted reopens at step 0.
            if (startFiles.size() == 0 && type != 0) {
                // 开始拍照是必填项，如果没有则需要重新拍照
                type = 0;
            }

            // saveDraftData stores the id set as a JSON string inside the draft, so it is parsed
            // back here as a string array.
            List<String> ids = JSON.parseArray(orderData.getString("ids"), String.class);
            if (ids != null && ids.size() > 0) {
                submittedIds.addAll(ids);
            }
        }

        // Runs after the restore, so panel visibility and texts match the restored step.
        updateViews();


        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });

        remarkView.setListener(new RemarkView.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                if (type == 2) {
                    endRemark = text;
                } else {
                    startRemark = text;
                }
            }
        });

        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                onSubmitClick();
            }
        });
    }

    /**
     * Only 2 and 1 get their own handlers; any other value is treated as the start step.
     */
    private void onSubmitClick() {
        if (type == 2) {
            submitEndStep();
        } else if (type == 1){
            submitGoodsStep();
        } else {
            submitStartStep();
        }
    }

    /**
     * Saves the draft before leaving, so closing the screen mid-job keeps progress for the next
     * launch.
     */
    @Override
    public void back() {
        saveDraftData();
        super.back();
    }

    /**
     * The last step needs an end location and at least one end photo before the combined request
     * is sent.
     */
    public final void submitEndStep() {
        if (endLocation == null || endLocation.isEmptyLocate()) {
            alertError("请先定位");
        } else {
            List<File> files = endView.getAllFileList1();
            if (files.size() == 0) {
                alertError("请拍摄结束工作照片");
            } else {
                submitData();
            }
        }
    }

    /**
     * Step 1 checks startLocation because it keeps the start location, shown read-only. It moves
     * on only when the user confirms the dialog; initLocate then runs with type 2, so a fresh
     * location is taken into endLocation.
     */
    public final void submitGoodsStep() {
        if (startLocation == null || startLocation.isEmptyLocate()) {
            alertError("请先定位");
        } else {
            List<File> files = goodsView.getAllFileList1();
            if (files.size() == 0) {
                alertError("请拍摄铺货记录照片");
            } else {
                CommonTools.showDualButtonDialog(this, "提示", "请上传结束工作图片！", "确认", "取消", false, new Runnable() {
                    @Override
                    public void run() {
                        type += 1;
                        updateViews();
                        initLocate();
                    }
                }, null);
            }
        }
    }

    /**
     * Moves from step 0 to step 1 without a dialog and without starting a new location.
     */
    public final void submitStartStep() {
        if (startLocation == null || startLocation.isEmptyLocate()) {
            alertError("请先定位");
        } else {
            List<File> files = startView.getAllFileList1();
            if (files.size() == 0) {
                alertError("请拍摄开始工作照片");
            } else {
                type += 1;

                updateViews();
            }
        }
    }

    public final void loadOrderData() {
        // The draft is read with "" as the default when nothing was saved.
        orderData = JSON.parseObject(DbEditor.INSTANCE.getString(SP_GOODS_DATA_KEY, ""));
    }

    /**
     * Turns a JSON array of paths into existing files. A path missing at its stored location is
     * tried again by file name inside imageDir; for example "/x/y/a1.jpg" becomes imageDir/a1.jpg,
     * and it is dropped if that is missing too. A null or empty array gives an empty list.
     */
    public final List<File> parseImageList(String imageListJson) {
        List<File> files = new ArrayList<>();
        List<String> list = JSON.parseArray(imageListJson, String.class);
        if (list != null && list.size() > 0) {
            for (String path : list) {
                File file = new File(path);
                if (file.exists()) {
                    files.add(file);
                } else {
                    // 重新拼接路径
                    file = new File(imageDir, file.getName());
                    if (file.exists()) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    /**
     * The located result goes to endLocation in step 2 and to startLocation otherwise. Locating
     * starts in steps 0 and 2, and in step 1 only when no start location is held yet.
     */
    public final void initLocate() {
        locateView.setmListener(new LocateFrameView.AfterLocateListener() {
            @Override
            public void onLocated(LocationInfo locationInfo) {
                if (type == 2){
                    endLocation = locationInfo;
                } else {
                    startLocation = locationInfo;
                }
            }
        });

        if (type == 2 || type == 0) {
            locateView.startLocate();
        } else if (type == 1 && (startLocation == null || startLocation.isEmptyLocate())){
            locateView.startLocate();
        }
    }

    /**
     * Step 2 makes location and remark editable and shows only the end panel. Step 1 shows the
     * saved start location and remark read-only, and locks the start panel. The else branch
     * changes no read-only flags, so they keep their initial state.
     */
    public final void updateViews() {
        if (type == 2) {
            locateView.setReadOnly(false);

            remarkView.setContent(endRemark);
            remarkView.setReadOnly(false);
            remarkView.setMaxCount(100);

            startView.setVisibility(View.GONE);
            endView.setVisibility(View.VISIBLE);
            goodsView.setVisibility(View.GONE);
            submitView.setContent("提交");
        } else if (type == 1){
            locateView.setReadOnly(true);
            if (startLocation != null) {
                locateView.setLocationText(startLocation.getLng(), startLocation.getLat(), startLocation.getAddress());
            }

            remarkView.setContent(startRemark);
            remarkView.setReadOnly(true);

            startView.setVisibility(View.VISIBLE);
            startView.setCanUpdate(false);
            endView.setVisibility(View.GONE);
            goodsView.setVisibility(View.VISIBLE);
            submitView.setContent("结束工作");
        } else {
            remarkView.setContent(startRemark);

            startView.setVisibility(View.VISIBLE);
            endView.setVisibility(View.GONE);
            goodsView.setVisibility(View.GONE);
            submitView.setContent("开始工作");
        }
    }

    /**
     * Request codes 1, 2 and 3 go to the start, goods and end panels. After a capture, the
     * callback takes the last file as the new photo, uploads it and saves the draft; start and end
     * captures also record their time.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            startView.handleCameraResultWithCallback(requestCode, resultCode, data, new Runnable() {
                @Override
                public void run() {
                    startTime = startView.getLastImageTime();
                    List<File> files = startView.getAllFileList1();
                    uploadImage(files.get(files.size() - 1));
                    saveDraftData();
                }
            });
        } else if (requestCode == 2) {
            goodsView.handleCameraResultWithCallback(requestCode, resultCode, data, new Runnable() {
                @Override
                public void run() {
                    List<File> files = goodsView.getAllFileList1();
                    uploadImage(files.get(files.size() - 1));
                    saveDraftData();
                }
            });
        } else if (requestCode == 3) {
            endView.handleCameraResultWithCallback(requestCode, resultCode, data, new Runnable() {
                @Override
                public void run() {
                    endTime = endView.getLastImageTime();
                    List<File> files = endView.getAllFileList1();
                    uploadImage(files.get(files.size() - 1));
                    saveDraftData();
                }
            });
        }
    }

    /**
     * The order matters: the draft is loaded, views are built from it, then locating starts for
     * the restored step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods);
        loadOrderData();
        initViews();
        initLocate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public final void saveDraftData() {
        // Nothing is saved in step 0 or after a successful submit. Start photos taken in step 0
        // are therefore not kept as a draft until the step moves forward.
        if (!submitted && type != 0) {
            JSONObject object = new JSONObject();
            object.put("type", type);
            object.put("startRemark", startRemark);
            object.put("endRemark", endRemark);
            object.put("startTime", startTime);
            object.put("startImage", startView.getAllFileList1());
            object.put("startLoc", startLocation);
            object.put("images", goodsView.getAllFileList1());
            object.put("endTime", endTime);
            object.put("endImage", endView.getAllFileList1());
            object.put("endLoc", endLocation);
            // The id set is stored as a JSON string, not a nested array, which is why initViews
            // parses it separately.
            object.put("ids", JSON.toJSONString(submittedIds));
            DbEditor.INSTANCE.putPromptly(SP_GOODS_DATA_KEY, object.toJSONString());
        }
    }

    /**
     * Builds one "DistributionInfo" entity from all three steps, with image file names in the
     * values. Only files that were not uploaded yet are attached.
     */
    public final void submitData() {
        // 视图显示等待PROGRESSBAR
        showWaitDialog("请稍候...");

        // 构建请求json
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        jsonObject.put("entity", "DistributionInfo");
        jsonObject.put("values", jsonObject1);
        jsonObject1.put("workDate", TimeUtil.getNetDate());
        jsonObject1.put("workContent", startRemark);
        jsonObject1.put("empGuid", BaseApplication.getUserGuid());
        jsonObject1.put("empName", BaseApplication.getUserName());
        // The existing comment means tenant id.
        jsonObject1.put("tenantId", BaseApplication.getTenantId()); // 租户id
        jsonObject1.put("deptGuid", DbEditor.INSTANCE.getString("deptGuid", ""));

        jsonObject1.put("startTime", startTime);
        jsonObject1.put("startAddr", startLocation.getAddress());
        jsonObject1.put("startImage", startView.getAllFileNameList());
        jsonObject1.put("startLon", startLocation.getDoubleLng());
        jsonObject1.put("startLat", startLocation.getDoubleLat());
        jsonObject1.put("images", goodsView.getAllFileNameList());
        jsonObject1.put("endTime", endTime);
        jsonObject1.put("endAddr", endLocation.getAddress());
        jsonObject1.put("endImage", endView.getAllFileNameList());
        jsonObject1.put("endLon", endLocation.getDoubleLng());
        jsonObject1.put("endLat", endLocation.getDoubleLat());
        jsonObject1.put("endRemark", endRemark);

        // 获取所有文件
        List<File> filesList = new ArrayList<>();
        filesList.addAll(startView.getAllFileList1());
        filesList.addAll(goodsView.getAllFileList1());
        filesList.addAll(endView.getAllFileList1());

        // A file is attached only if its base name is not in submittedIds. For example, a start
        // photo "a1.jpg" whose upload finished added "a1" to the set, so it is left out here,
        // while a goods photo whose upload failed is still sent.
        List<File> list = new ArrayList<>();
        for (File file : filesList) {
            String id = FileUtils.getFileNameWithoutExtension(file.getName());
            if (!submittedIds.contains(id)) {
                list.add(file);
            }
        }

        NetResultParser parser = new NetResultParser(this);
        // On success, submitted is set first so that back() saves no draft. Then the image
        // directory and the stored draft are removed.
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                submitted = true;
                alertSucc("提交成功");
                FileUtils.deleteRecursively(imageDir);
                DbEditor.INSTANCE.removePromptly(SP_GOODS_DATA_KEY);
                back();
            }
        });

        NetWorkMgr.INSTANCE.execCloudInterface("data-service/common/submit", jsonObject, list,
                NetPostMgr.NetWorkParam.FILETYPE_NORMAL, parser);
    }

    /**
     * Uploads one captured file and ignores it if it is null or gone. An upload error records
     * nothing, so the file is sent again with the final submit.
     */
    public final void uploadImage(File file) {
        if (file == null || !file.exists()) {
            return;
        } else {
            List<File> files = new ArrayList<>();
            files.add(file);
            FilePostMgr.INSTANCE.submitFilesByNormal(files, null, null, null, new CompletionCallback() {
                @Override
                public void onCompleted() {
                    // Uses the same base-name form that submitData compares against.
                    submittedIds.add(FileUtils.getFileNameWithoutExtension(file.getName()));
                }

                @Override
                public void onError() {

                }
            });
        }
    }
}
