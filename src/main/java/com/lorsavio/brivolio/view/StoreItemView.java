/*
 * A store row view that shows a store's name, address, code, owner, phone, distance and a
 * visit-state badge, plus an optional embedded web panel. Callers set display options, then call
 * setStore for the normal layout or setStoreType for the type layout. Each of these saves the
 * store and distance cap, takes the visit state or looks it up by guid, and binds text and click
 * handlers. Row clicks go to one OnItemClickListener; the phone label dials and the distance label
 * starts map navigation. forwardActivityResult passes activity results to the web panel.
 */
package com.lorsavio.brivolio.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.listener.NoDoubleClickListener;
import com.lorsavio.html.view.NativeWebView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.StoreInfo;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.tool.database.SqlExecutor;
import com.lorsavio.lib.tool.util.MapNavigateUtil;
import com.lorsavio.utils.DensityUtils;

import java.util.Map;

/**
 * 门店列表项视图
 */
public class StoreItemView extends LinearLayout {

    private Context context;
    private TextView stateView;
    private TextView nameView;
    private TextView addressView;
    private TextView codeView;
    private TextView masterView;
    private LabelIconView phoneView;
    private LabelIconView distanceView;
    private TextView editBtn;
    private NativeWebView webView;
    private int visitState;//拜访状态：0 未拜访，1 拜访中，其余为已拜访
    private StoreInfo storeInfo;
    /**
     * Distance cap in metres; distances at or above it are shown as ">cap m".
     */
    private int maxDistance;
    /**
     * May be null, in which case row taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    public StoreItemView(Context context) {
        this(context, null);
    }

    public StoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * Inflates the item layout straight into this LinearLayout and caches its child views; an
     * optional styled attribute replaces the background of outplan_layout.
     */
    private void initViews(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_storeinfo_layout, this);
        ViewGroup vg = (ViewGroup) findViewById(R.id.outplan_layout);
        stateView = (TextView) findViewById(R.id.visit_state);
        nameView = (TextView) findViewById(R.id.out_store_name);
        addressView = (TextView) findViewById(R.id.out_store_address);
        codeView = (TextView) findViewById(R.id.out_store_code);
        masterView = (TextView) findViewById(R.id.out_store_master_content);
        phoneView = (LabelIconView) findViewById(R.id.out_store_phone);
        distanceView = (LabelIconView) findViewById(R.id.out_store_distance);
        editBtn = (TextView) findViewById(R.id.out_store_editbtn);
        webView = (NativeWebView) findViewById(R.id.panel_webview);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoreItemView);
            // Reads index 0 of the StoreItemView styleable; 0 means unset, and the layout's own
            // background stays.
            int background = a.getResourceId(0, 0);
            if (background != 0) {
                vg.setBackgroundResource(background);
            }
            a.recycle();
        }
    }

    /**
     * 0 gives a red "未拜访", 1 gives a blue "拜访中", and any other value, such as 2 or -1, gives a
     * green "已拜访".
     */
    private void updateStateView() {
        if (visitState == 0) {
            stateView.setText("未拜访");
            stateView.setBackgroundResource(R.drawable.labelicon_bubble_red);
        } else if (visitState == 1) {
            stateView.setText("拜访中");
            stateView.setBackgroundResource(R.drawable.labelicon_bubble_blue);
        } else {
            stateView.setText("已拜访");
            stateView.setBackgroundResource(R.drawable.labelicon_bubble_green);
        }
    }

    public void releaseWebView() {
        webView.release();
    }

    public void setVisitState(int visitState) {
        this.visitState = visitState;
        updateStateView();
    }

    /**
     * The result is passed on only when the web view has a listener; otherwise it is dropped.
     */
    public void forwardActivityResult(int request, int result, Intent data) {
        if (webView.getOnActivityResultListener() != null) {
            webView.getOnActivityResultListener().onActivityResult(request, result, data);
        }
    }

    /**
     * Empty store fields become "" so the labels never print "null"; the phone label is hidden
     * when there is no contact.
     */
    public void bindStoreInfo(final Activity activity, final StoreInfo storeInfo) {
        String code = storeInfo.getCode();
        if (TextUtils.isEmpty(code)) {
            code = "";
        }
        String address = storeInfo.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        String phone = storeInfo.getContact();
        if (TextUtils.isEmpty(phone)) {
            phone = "";
            // A later setPhoneAndDistanceVisible(true) shows this label again, even though it is
            // empty.
            phoneView.setVisibility(GONE);
        } else {
            phoneView.setVisibility(VISIBLE);
        }
        String master = storeInfo.getMaster();
        if (TextUtils.isEmpty(master)) {
            master = "";
        }
        nameView.setText(storeInfo.getName());
        addressView.setText("地址：" + address);
        codeView.setText("门店编码：" + code);
        masterView.setText(master);
        phoneView.setContent(phone);
        phoneView.setListener(new LabelIconView.OnLabelClickListener() {
            @Override
            public void onClick() {
                // Reads the contact again at tap time; ACTION_DIAL only opens the dialer with the
                // number filled in.
                String phone = storeInfo.getContact();
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    activity.startActivity(intent);
                }
            }
        });
        // Draws the badge from the visitState saved by setStore before this call.
        updateStateView();
        int distance = storeInfo.getStore_distance();
        // With maxDistance 500: a distance of 320 shows "320m", while 500 or 800 shows ">500m".
        if (distance < maxDistance) {
            distanceView.setContent(distance + "m");
        } else {
            distanceView.setContent(">" + maxDistance + "m");
        }
        distanceView.setListener(new LabelIconView.OnLabelClickListener() {
            @Override
            public void onClick() {
                // Longitude is passed before latitude.
                MapNavigateUtil.navigate(activity, storeInfo.getLon(), storeInfo.getLat(), storeInfo.getAddress());
            }
        });
        // NoDoubleClickListener filters repeated taps; the listener is read at tap time, so
        // setListener may come after binding.
        this.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (itemClickListener != null) itemClickListener.onClick();
            }
        });
    }

    public void setStore(Activity activity, StoreInfo storeInfo, int maxDistance, Integer visitState) {
        this.storeInfo = storeInfo;
        this.maxDistance = maxDistance;
        // With a null store, the fields are still overwritten but no view is rebound, so the row
        // keeps its previous content.
        if (storeInfo == null) return;
        // A null visitState triggers a lookup by the store's guid.
        this.visitState = visitState == null ? StoreInfo.getVisitState(storeInfo.getGuid()) : visitState;
        bindStoreInfo(activity, storeInfo);
    }

    public void loadWebPanel(final String url, Integer height) {
        // A null height means WRAP_CONTENT; a height of 0 or less hides the panel without loading
        // anything; a positive height is in dp, for example 200 becomes dip2px(200).
        if (height != null && height <= 0) {
            webView.setVisibility(GONE);
        } else {
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            params.height = height == null ? ViewGroup.LayoutParams.WRAP_CONTENT : DensityUtils.dip2px(context, height);
            webView.setLayoutParams(params);
            webView.loadUrl(url);
            webView.setVisibility(VISIBLE);
        }
    }

    /**
     * Type layout: hides manager_info, puts the type name where the address was and the address
     * where the code was. It sets neither the badge nor the distance.
     */
    public void bindStoreType(final Activity activity, StoreInfo storeInfo) {
        String type_name = storeInfo.getStore_type_name();
        if (TextUtils.isEmpty(type_name)) {
            type_name = "";
        }
        String address = storeInfo.getAddress();
        if (TextUtils.isEmpty(address)) {
            address = "";
        }
        (findViewById(R.id.manager_info)).setVisibility(GONE);
        nameView.setText(storeInfo.getName());
        // A name found in store_property for the store's property_guid overrides store_type_name.
        Map<String, String> propertyItem = SqlExecutor.queryForMap("select name from store_property where guid=?", new String[]{storeInfo.getProperty_guid()});
        if (propertyItem != null && propertyItem.get("name") != null) {
            type_name = propertyItem.get("name");
        }
        addressView.setText("类型：" + type_name);
        addressView.setTextColor(getResources().getColor(R.color.text_common_large));
        int textSize = getResources().getDimensionPixelSize(R.dimen.text_common_large);
        // setTextSize takes sp, so the pixel dimension is converted back with px2sp.
        addressView.setTextSize(DensityUtils.px2sp(context, textSize));
        codeView.setText("地址：" + address);
        this.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (itemClickListener != null) itemClickListener.onClick();
            }
        });
    }

    public void setStoreType(final Activity activity, StoreInfo storeInfo, int maxDistance, Integer visitState) {
        this.storeInfo = storeInfo;
        this.maxDistance = maxDistance;
        if (storeInfo == null) return;
        // The state is saved, but bindStoreType does not draw it; only setVisitState redraws the
        // badge.
        this.visitState = visitState == null ? StoreInfo.getVisitState(storeInfo.getGuid()) : visitState;
        bindStoreType(activity, storeInfo);
    }

    public void setDistanceViewVisbile(boolean visible) {
        distanceView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the edit button and attaches the given listener; it never hides the button.
     */
    public void setEditBtnVisible(NoDoubleClickListener onClickListener) {
        editBtn.setVisibility(VISIBLE);
        editBtn.setOnClickListener(onClickListener);
    }

    public void setListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMasterViewVisbile(boolean visible) {
        masterView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPhoneAndDistanceVisible(boolean visible) {
        if (visible) {
            phoneView.setVisibility(VISIBLE);
            distanceView.setVisibility(VISIBLE);
            // With phone and distance shown, the owner text is capped at 60dp; without them it
            // gets 150dp.
            int maxWidth = DensityUtils.dip2px(context, 60.0F);
            masterView.setMaxWidth(maxWidth);
        } else {
            phoneView.setVisibility(GONE);
            distanceView.setVisibility(GONE);
            int maxWidth = DensityUtils.dip2px(context, 150.0F);
            masterView.setMaxWidth(maxWidth);
        }
    }

    public void setStateViewVisbile(boolean visible) {
        stateView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Receives taps on the whole row, after double taps are filtered.
     */
    public interface OnItemClickListener {
        void onClick();
    }
}
