/*
 * Edits one product line for a return: pack and single quantities, a reason text and return
 * photos. The SKU is read at creation from the static pending slot in BtqReturnOrderActivity.
 * Confirming writes the edits onto that same object, puts it back in the slot and closes every
 * tracked instance through the static stack. Cancelling empties the slot, so the order screen
 * merges nothing. Each instance joins activityStack in onCreate and leaves it on cancel or
 * destroy.
 */
package com.lorsavio.brivolio.project.btq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.component.view.FormInputNumView;
import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.view.BJProductCountView;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.base.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货产品明细
 */
public class BtqReturnProductDetailActivity extends BaseActivity {

    public SkuItemView skuView;
    public RemarkView remarkView;
    public ImageOperateView imageView;

    public SkuInfo sku;
    /**
     * Working copies of the two quantities; the input listeners update them, and they are written
     * to sku only on confirm.
     */
    public int packQuantity;
    public int singleQuantity;

    /**
     * Open detail screens, shared across instances; null when none are tracked.
     */
    public static List<BaseActivity> activityStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btq_activity_returnproduct_detail);
        sku = BtqReturnOrderActivity.getPendingSku();
        // There is nothing to edit without a pending SKU, so the screen closes before joining the
        // stack or building views.
        if (sku == null) {
            back();
            return;
        }
        addToStack(this);
        initUI();
    }

    private void initUI() {
        TopBar topView = (TopBar) findViewById(R.id.panel_top);
        FormInputNumView packInput = (FormInputNumView) findViewById(R.id.panel_bigcount);
        FormInputNumView singleInput = (FormInputNumView) findViewById(R.id.panel_smallcount);
        View cancelView = (LabelIconView) findViewById(R.id.cancel_btn);
        View confirmView = (LabelIconView) findViewById(R.id.confirm_btn);
        skuView = (SkuItemView) findViewById(R.id.panel_skuinfo);
        remarkView = (RemarkView) findViewById(R.id.panel_remark);
        imageView = (ImageOperateView) findViewById(R.id.imageView);
        imageView.setData(0);
        imageView.setLabel("退货拍照");

        String packUnit = sku.getPack_uom();
        String singleUnit = sku.getSingle_uom();
        final String packLabel = TextUtils.isEmpty(packUnit) ? "箱" : packUnit;
        final String singleLabel = TextUtils.isEmpty(singleUnit) ? "支" : singleUnit;

        skuView.setStockViewVisible(false);
        skuView.setShowPromotionIcon(false);
        skuView.setData(sku);

        packQuantity = sku.getPack_quantity();
        singleQuantity = sku.getSingle_quantity();
        // Inputs start from the values already on the SKU object.
        remarkView.setContent(sku.getReturnReason());
        packInput.setContent(packQuantity);
        singleInput.setContent(singleQuantity);
        packInput.setLabel("数量(" + packLabel + ")");
        singleInput.setLabel("数量(" + singleLabel + ")");
        packInput.setMax(9999);
        // Pack count is capped at 9999 and single count at pack_content; for example, the cap is
        // 12 when pack_content is "12".
        singleInput.setMax(NumberUtils.toIntOrZero(sku.getPack_content()));

        topView.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                cancelAndClose();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        packInput.setOnCountChangeLinster(new BJProductCountView.OnCountChangeListener() {
            @Override
            public void changeLinster(double quantity) {
                // The double from the input is truncated to int.
                packQuantity = (int) quantity;
            }
        });

        singleInput.setOnCountChangeLinster(new BJProductCountView.OnCountChangeListener() {
            @Override
            public void changeLinster(double quantity) {
                singleQuantity = (int) quantity;
            }
        });

        confirmView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                saveReturnItem();
            }
        });

        cancelView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                cancelAndClose();
            }
        });
    }

    private void saveReturnItem() {
        String packContent = sku.getPack_content();
        // Counts everything in singles; for example, 2 packs × 12 + 3 = 27. Only a total of 0 is
        // rejected.
        int totalQuantity = packQuantity * NumberUtils.toIntOrZero(packContent) + singleQuantity;
        if (totalQuantity == 0) {
            alertError("产品不能为0");
            return;
        }
        sku.setPack_quantity(packQuantity);
        sku.setSingle_quantity(singleQuantity);
        sku.setReturnReason(remarkView.getContent());
        sku.setReturnImages(imageView.getAllFileList1());
        // Putting the SKU back in the slot and closing every tracked screen returns to the order
        // screen, whose onResume merges it.
        BtqReturnOrderActivity.setPendingSku(sku);
        closeStack();
    }

    private void cancelAndClose() {
        // Emptying the slot is what tells the order screen's onResume there is nothing to merge.
        BtqReturnOrderActivity.setPendingSku(null);
        removeFromStack(this);
        back();
    }

    @Override
    public void onBackPressed() {
        // System back uses the same cancel path, so an unconfirmed edit is never merged.
        cancelAndClose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results go to the photo view, which adds the new return photo.
        imageView.handleCameraResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        removeFromStack(this);
        super.onDestroy();
    }

    public static void startDetail(Activity activity, SkuInfo item) {
        // The slot must be set before the activity starts, because onCreate reads it and closes at
        // once if it is null.
        BtqReturnOrderActivity.setPendingSku(item);
        activity.startActivity(new Intent(activity, BtqReturnProductDetailActivity.class));
    }

    public static void addToStack(BaseActivity activity) {
        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }
        activityStack.add(activity);
    }

    /**
     * Calls back on every tracked screen, then drops the list so the next addToStack starts a new
     * one.
     */
    public static void closeStack() {
        if (activityStack != null) {
            for (BaseActivity activity : activityStack) {
                if (activity != null) {
                    activity.back();
                }
            }
            activityStack.clear();
            activityStack = null;
        }
    }

    public static void removeFromStack(BaseActivity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
            // An empty list is replaced by null, the same state as before any screen was added.
            if (activityStack.isEmpty()) {
                activityStack = null;
            }
        }
    }
}
