/*
 * Renders one product (SKU) row and routes taps on it to caller-supplied callbacks. setData stores
 * the SkuInfo, reads the image host and tenant id, then calls bindSkuInfo to fill the name, code
 * or spec, price, barcode, stock and promotion badges, and to wire the thumbnail and stock-refresh
 * taps. Display flags such as showCodeView, showPrice, forceSingleUom and showPromotionIcon are
 * read inside bindSkuInfo, so they must be set before setData to affect that bind. The click
 * listeners wired in init read the skuInfo field at tap time, so they always report the last SKU
 * passed to setData. After binding, the many small setters adjust the text or visibility of single
 * child views.
 */
package com.lorsavio.brivolio.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.component.activity.ZoomableImgShowActivity;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.tool.util.AnimationUtil;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;

import com.lorsavio.base.listener.NoDoubleClickListener;

/**
 * Child views are public fields assigned once in init, so callers may also change them directly,
 * bypassing the setters below.
 */
public class SkuItemView extends LinearLayout {
    public ViewGroup panelLayout;
    public CommonImageView skuImage;
    public TextView skuSortView;
    public TextView nameView;
    public TextView codeView;
    public TextView specView;
    public TextView barcodeView;
    public TextView pricePreView;
    public TextView priceView;
    public ImageView modifyBtn;
    public TextView pricePreView2;
    public TextView priceView2;
    public ImageView modifyBtn2;
    public TextView pricePreView3;
    public TextView priceView3;
    public View promotionZengView;
    public View promotionZheView;
    public View promotionFanView;
    public View promotionTeView;
    public TextView stockView;
    public TextView countView;
    public TextView countView2;
    public TextView remainCountView;
    public TextView totalCountView;
    public TextView remainCountView2;
    public ImageView stockRefreshView;
    public TextView dividerView;
    public LinearLayout discountLayout;
    public CheckableImageView discountBtn;
    public LinearLayout preOrderCountLayout;

    /**
     * Created lazily on the first stock-refresh tap and reused on later taps; only cancelAnimation
     * stops it.
     */
    public RotateAnimation rotateAnimation;

    public Context context;
    /**
     * Set by setData and used to build every thumbnail and viewer URL.
     */
    public String imageHost;
    public String tenantId;
    /**
     * Filled by bindSkuInfo, with a fallback when the SKU has none, and reused by setStockText; it
     * holds no value until a SKU has been bound.
     */
    public String singleUom;

    /**
     * Defaults to false, so row taps are ignored until setCanClick(true) is called, even when
     * itemClickListener is set.
     */
    public boolean canClick;

    public SkuInfo skuInfo;
    /**
     * These flags take effect on the next bindSkuInfo. Exceptions: checkPrice also governs later
     * setPrice calls, and setShowPromotionIcon(false) hides the badges at once.
     */
    public boolean showPromotionIcon = true;
    public boolean showCodeView = true;
    public boolean checkPrice = true;
    public boolean showPrice = true;
    public boolean forceSingleUom = false;

    /**
     * One callback type shared by the row tap and both modify buttons, each stored in its own
     * field.
     */
    public interface OnItemClickListener {
        void onClick(SkuInfo bean);
    }

    public interface OnCountViewClickListener {
        void onClick(SkuInfo sku);
    }

    public OnItemClickListener itemClickListener;
    public OnCountViewClickListener countViewClickListener;
    public OnItemClickListener modifyBtnClickListener;
    public OnItemClickListener modifyBtnClickListener2;

    public interface OnRefreshStockListener {
        void onRefresh(SkuInfo skuInfo);
    }

    public OnRefreshStockListener refreshStockListener;

    public void setRefreshStockListener(OnRefreshStockListener refreshStockListener) {
        this.refreshStockListener = refreshStockListener;
    }

    /**
     * Toggles only the refresh icon; setStockViewVisible toggles the stock text and the icon
     * together.
     */
    public void setStockRefreshAble(boolean isShow) {
        if (isShow) {
            stockRefreshView.setVisibility(VISIBLE);
        } else {
            stockRefreshView.setVisibility(GONE);
        }
    }

    /**
     * Does nothing if no refresh tap has created the animation yet.
     */
    public void cancelAnimation() {
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    public void setCheckPrice(boolean checkPrice) {
        this.checkPrice = checkPrice;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setPricePreViewVisible(boolean isShow){
        if(isShow){
            pricePreView.setVisibility(VISIBLE);
        }else{
            pricePreView.setVisibility(GONE);
        }
    }

    /**
     * Unlike setPricePreViewVisible, this always makes the label visible before setting its text.
     */
    public void setPricePreViewText(String content) {
        this.pricePreView.setVisibility(View.VISIBLE);
        this.pricePreView.setText(content);
    }

    public View getDiscountLayout() {
        return discountLayout;
    }

    /**
     * Delegates with null attributes, so code-created rows get the same inflation and wiring as
     * XML-inflated ones.
     */
    public SkuItemView(Context context) {
        this(context, null);
    }

    public SkuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Inflates item_order_main directly into this LinearLayout, then caches each child view. The
     * listener wiring below dereferences several of these fields, so each id must exist in that
     * layout.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_order_main, this);

        panelLayout = (ViewGroup) findViewById(R.id.panel_layout);
        skuImage = (CommonImageView) findViewById(R.id.sku_img);
        nameView = (TextView) findViewById(R.id.sku_name);
        codeView = (TextView) findViewById(R.id.sku_code);
        specView = (TextView) findViewById(R.id.sku_guige);
        barcodeView = (TextView) findViewById(R.id.sku_tiaoma);
        pricePreView = (TextView) findViewById(R.id.sku_price_pre);
        priceView = (TextView) findViewById(R.id.sku_price);
        modifyBtn = (ImageView) findViewById(R.id.modifyBtn);

        pricePreView2 = (TextView) findViewById(R.id.sku_price_pre2);
        priceView2 = (TextView) findViewById(R.id.sku_price2);
        modifyBtn2 = (ImageView) findViewById(R.id.modifyBtn2);

        pricePreView3 = (TextView) findViewById(R.id.sku_price_pre3);
        priceView3 = (TextView) findViewById(R.id.sku_price3);

        promotionFanView = findViewById(R.id.promotion_fan);
        promotionZengView = findViewById(R.id.promotion_zeng);
        promotionZheView = findViewById(R.id.promotion_zhe);
        promotionTeView = findViewById(R.id.promotion_te);
        stockView = (TextView) findViewById(R.id.sku_stock);
        countView = (TextView) findViewById(R.id.sku_count);
        countView2 = (TextView) findViewById(R.id.sku_count2);
        stockRefreshView = (ImageView) findViewById(R.id.app_progressbar);
        dividerView = (TextView) findViewById(R.id.sku_item);
        remainCountView2 = (TextView) findViewById(R.id.remainCountView2);
        preOrderCountLayout = (LinearLayout) findViewById(R.id.preOrderCountLayout);
        remainCountView = (TextView) findViewById(R.id.remainCountView);
        totalCountView = (TextView) findViewById(R.id.totalCountView);
        discountLayout = (LinearLayout) findViewById(R.id.discountLayout);
        discountBtn = (CheckableImageView) findViewById(R.id.discountBtn);
        skuSortView = (TextView) findViewById(R.id.skuSortView);

        // Gives the image view its placeholder resource before any image is loaded.
        skuImage.setDefaultImageResId(R.drawable.default_img);

        // The row tap forwards only when canClick is true and a listener is present. It passes the
        // skuInfo field as it is at tap time, which may be null before setData.
        panelLayout.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (canClick && itemClickListener != null) {
                    itemClickListener.onClick(skuInfo);
                }
            }
        });

        // Modify buttons are not gated by canClick; they forward whenever their own listener is
        // set.
        modifyBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (modifyBtnClickListener != null) {
                    modifyBtnClickListener.onClick(skuInfo);
                }
            }
        });

        modifyBtn2.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                if (modifyBtnClickListener2 != null) {
                    modifyBtnClickListener2.onClick(skuInfo);
                }
            }
        });

        // Both count views report to the same countViewClickListener, so one callback cannot tell
        // which was tapped.
        countView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (countViewClickListener != null) {
                    countViewClickListener.onClick(skuInfo);
                }
            }
        });
        countView2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (countViewClickListener != null) {
                    countViewClickListener.onClick(skuInfo);
                }
            }
        });
    }


    /**
     * Returns without touching any view when no SKU is set. Otherwise it rewrites the views for
     * the current SKU, using the flags as they stand now.
     */
    public final void bindSkuInfo() {
        if (skuInfo == null) {
            return;
        }
        String imagesStr = skuInfo.getImages();
        if (!TextUtils.isEmpty(imagesStr)) {
            // Images is a comma-separated list: the first entry becomes the thumbnail, and the
            // whole array is captured for the viewer. For example, "a.jpg,b.jpg" shows a.jpg and
            // opens a viewer with two URLs. Java's split drops trailing empty entries, so
            // "a.jpg,b.jpg," also yields two.
            final String[] split = imagesStr.split(",");
            String path = split[0];
            final String imgUrl = ImageHelper.buildImageUrl(imageHost, path, tenantId,false);
            skuImage.loadImage(imgUrl);
            // Tapping the thumbnail opens all images in the zoomable viewer
            skuImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataInfo imgsInfo = new DataInfo();
                    ArrayList<String> imgList = new ArrayList<>();
                    for (String str : split) {
                        String url = ImageHelper.buildImageUrl(imageHost, str, tenantId,false);
                        imgList.add(url);
                    }
                    imgsInfo.setList(imgList);
                    Intent intent = new Intent(v.getContext(), ZoomableImgShowActivity.class);
                    // The viewer receives the URL list wrapped in a DataInfo under "imgpaths",
                    // plus a pathType of 1.
                    intent.putExtra("imgpaths", imgsInfo);
                    intent.putExtra("pathType", 1);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            // Clears the listener left by an earlier bind of this view, so an image-less SKU
            // cannot open the previous SKU's images; the empty URL resets the image.
            skuImage.setOnClickListener(null);
            skuImage.loadImage("");
        }

        // A non-blank specification is appended after a space, so a name "Tea" with spec "500ml"
        // shows "Tea 500ml".
        String skuName = skuInfo.getName();
        String specification = skuInfo.getItem_speci();
        if (!StringUtils.isBlank(specification)) {
            skuName += " " + specification;
        }
        nameView.setText(skuName);

        // Missing pack or single units fall back to fixed unit strings. The resolved single unit
        // is kept in the field for the stock text here and in setStockText.
        String packUom = skuInfo.getPack_uom();
        singleUom = skuInfo.getSingle_uom();
        if (TextUtils.isEmpty(packUom)) {
            packUom = "箱";
        }
        if (TextUtils.isEmpty(singleUom)) {
            singleUom = "支";
        }

        // Empty pack content becomes "0" before being parsed into packContent.
        String itemPackContentStr = skuInfo.getPack_content();
        if (TextUtils.isEmpty(itemPackContentStr)) {
            itemPackContentStr = "0";
        }
        int packContent = NumberUtils.toIntOrZero(itemPackContentStr);
        // With showCodeView, the code goes in codeView and the spec line in specView. Without it,
        // the spec line moves into codeView and specView is hidden. For pack content 12, single
        // unit U and pack unit P, the spec reads "12 U/P"; with forceSingleUom it reads "1U",
        // ignoring pack data.
        if (showCodeView) {
            codeView.setText("编码：" + skuInfo.getCode());
            specView.setVisibility(View.VISIBLE);

            if (forceSingleUom) {
                specView.setText("规格：1" + singleUom);
            } else {
                specView.setText("规格：" + packContent + " " + singleUom + "/" + packUom);
            }

        } else {
            if (forceSingleUom) {
                codeView.setText("规格：1" + singleUom);
            } else {
                codeView.setText("规格：" + packContent + " " + singleUom + "/" + packUom);
            }
            specView.setVisibility(View.GONE);
        }

        // When showPrice is false, priceView keeps its previous text. A price of zero or less
        // shows " N/A" if checkPrice is set and "0" otherwise. A positive price is formatted to
        // two decimal places, and "¥" is always prefixed.
        if (showPrice) {
            double price = skuInfo.getSale_ref_price_tax();
            String priceStr;
            if (price <= 0) {
                priceStr = checkPrice ? " N/A" : "0";
            } else {
                priceStr = StringUtils.formatDecimalPlaces(price, 2);
            }
            priceView.setText("¥" + priceStr);
        }

        // A missing barcode becomes an empty string, so the label is followed by nothing rather
        // than "null".
        String barcode = skuInfo.getSingle_sn();
        barcode = TextUtils.isEmpty(barcode) ? "" : barcode;
        barcodeView.setText("条码：" + barcode);

        // The total amount is shown as given, followed by a space and the unit; it is not
        // defaulted the way setStockText defaults to "0".
        String distributableAmount = skuInfo.getTotal_amount();
        stockView.setText(distributableAmount + " " + singleUom);

        // Each of the four badges is visible only when showPromotionIcon is true and the SKU
        // reports that promotion; in every other case it is GONE.
        if (showPromotionIcon ) {
            if (skuInfo.isHasFanPromotion()) {
                promotionFanView.setVisibility(View.VISIBLE);
            } else {
                promotionFanView.setVisibility(View.GONE);
            }

        } else {
            promotionFanView.setVisibility(View.GONE);
        }

        if (showPromotionIcon ) {
            if (skuInfo.isHasTePromotion()) {
                promotionTeView.setVisibility(View.VISIBLE);
            } else {
                promotionTeView.setVisibility(View.GONE);
            }

        } else {
            promotionTeView.setVisibility(View.GONE);
        }

        if (showPromotionIcon ) {
            if (skuInfo.isHasZengPromotion()) {
                promotionZengView.setVisibility(View.VISIBLE);
            } else {
                promotionZengView.setVisibility(View.GONE);
            }

        } else {
            promotionZengView.setVisibility(View.GONE);
        }

        if (showPromotionIcon) {
            if (skuInfo.isHasZhePromotion()) {
                promotionZheView.setVisibility(View.VISIBLE);
            } else {
                promotionZheView.setVisibility(View.GONE);
            }

        } else {
            promotionZheView.setVisibility(View.GONE);
        }

        // Spin the refresh icon while the stock is being reloaded
        stockRefreshView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The spin starts before the listener is notified. Nothing in this handler stops
                // it, so the caller must call cancelAnimation once the reload finishes.
                if (rotateAnimation == null) {
                    rotateAnimation = AnimationUtil.createRotateAnimation();
                }
                stockRefreshView.startAnimation(rotateAnimation);

                if (refreshStockListener != null) {
                    refreshStockListener.onRefresh(skuInfo);
                }
            }
        });
    }

    /**
     * Empty or null stock shows as "0". No space is inserted before the unit here, unlike in
     * bindSkuInfo, so "5" with unit U shows "5U".
     */
    public void setStockText(String stock) {
        if (TextUtils.isEmpty(stock)) {
            stock = "0";
        }
        stockView.setText(stock + singleUom);
    }

    /**
     * Resource id 0 removes the background. The view is made visible on every call, even when the
     * text is empty.
     */
    public void setCountText(String countText, boolean isNeedBg) {
        countView.setText(countText);
        if (isNeedBg) {
            countView.setBackgroundResource(R.drawable.common_insidebtn_squarebg);
        } else {
            countView.setBackgroundResource(0);
        }
        countView.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors setCountText for the second count view, which shares the same click callback.
     */
    public void setCountView2Text(String countText, boolean isNeedBg) {
        countView2.setText(countText);
        if (isNeedBg) {
            countView2.setBackgroundResource(R.drawable.common_insidebtn_squarebg);
        } else {
            countView2.setBackgroundResource(0);
        }
        countView2.setVisibility(View.VISIBLE);
    }

    public void setPreOrderCountLayoutVisible(boolean visible){
        if(visible){
            preOrderCountLayout.setVisibility(View.VISIBLE);
        }else{
            preOrderCountLayout.setVisibility(View.GONE);
        }
    }

    public void setRemainCountView2Visible(boolean visible){
        if(visible){
            remainCountView2.setVisibility(View.VISIBLE);
        }else{
            remainCountView2.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same rule as the bind: N/A or 0 for non-positive prices, and two decimals
     * otherwise. It ignores showPrice, so calling it fills priceView even when binding skipped the
     * price.
     */
    public void setPrice(double price) {
        String priceStr = "";
        if (price <= 0) {
            priceStr = checkPrice ? " N/A" : "0";
        } else {
            priceStr = StringUtils.formatDecimalPlaces(price, 2);
        }
        priceView.setText("¥" + priceStr);
    }

    /**
     * Applies the same price rule as setPrice to the second price view.
     */
    public void setPrice2(double price2) {
        String priceStr = "";
        if (price2 <= 0) {
            priceStr = checkPrice ? " N/A" : "0";
        } else {
            priceStr = StringUtils.formatDecimalPlaces(price2, 2);
        }
        priceView2.setText("¥" + priceStr);
    }

    /**
     * INVISIBLE keeps the view's space in the layout, whereas setPriceViewVisible(false) uses GONE
     * and lets neighbours collapse.
     */
    public void hidePriceView(){
        priceView.setVisibility(View.INVISIBLE);
    }

    public void setPriceViewVisible(boolean isVisible){
        if(isVisible){
            priceView.setVisibility(View.VISIBLE);
        }else {
            priceView.setVisibility(View.GONE);
        }
    }

    /**
     * Writes raw text with no "¥" prefix or price rule.
     */
    public void setPriceViewContent(String content){
        priceView.setText(content);
    }

    public void setPricePreView2Visible(boolean isShow){
        if(isShow){
            pricePreView2.setVisibility(View.VISIBLE);
        }else{
            pricePreView2.setVisibility(View.GONE);
        }
    }

    public void setPriceView2Visible(boolean isVisible){
        if(isVisible){
            priceView2.setVisibility(View.VISIBLE);
        }else {
            priceView2.setVisibility(View.GONE);
        }
    }

    public void setPricePreView3Visible(boolean isShow){
        if(isShow){
            pricePreView3.setVisibility(View.VISIBLE);
        }else{
            pricePreView3.setVisibility(View.GONE);
        }
    }

    public void setPriceView3Visible(boolean isVisible){
        if(isVisible){
            priceView3.setVisibility(View.VISIBLE);
        }else {
            priceView3.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same price rule as setPrice to the third price view.
     */
    public void setPrice3(double price3) {
        String priceStr = "";
        if (price3 <= 0) {
            priceStr = checkPrice ? " N/A" : "0";
        } else {
            priceStr = StringUtils.formatDecimalPlaces(price3, 2);
        }
        priceView3.setText("¥" + priceStr);
    }

    public void setDiscountBtnChecked(boolean checked){
        discountBtn.setChecked(checked);
    }

    public void setDiscountLayoutVisible(boolean isVisible){
        if(isVisible){
            discountLayout.setVisibility(VISIBLE);
        }else{
            discountLayout.setVisibility(GONE);
        }
    }

    public void setShowModifyBtn(boolean isShow){
        if(isShow){
            modifyBtn.setVisibility(VISIBLE);
        }else{
            modifyBtn.setVisibility(GONE);
        }
    }

    public void setShowModifyBtn2(boolean isShow){
        if(isShow){
            modifyBtn2.setVisibility(VISIBLE);
        }else{
            modifyBtn2.setVisibility(GONE);
        }
    }

    public void setModifyBtnClickListener(OnItemClickListener listener) {
        this.modifyBtnClickListener = listener;
    }

    public void setModifyBtnClickListener2(OnItemClickListener listener){
        this.modifyBtnClickListener2 = listener;
    }

    public void setDividerViewVisible(boolean isVisible) {
        if (isVisible) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    public void setSkuSortViewVisible(boolean isVisible) {
        if (isVisible) {
            skuSortView.setVisibility(VISIBLE);
        } else {
            skuSortView.setVisibility(GONE);
        }
    }

    public void setSkuSortViewText(String content) {
        this.skuSortView.setText(content);
    }

    public void setRemainCountViewText(String remainCountStr) {
        this.remainCountView.setText(remainCountStr);
    }

    /**
     * Also forces the view visible, while setRemainCountView2Visible can hide it again.
     */
    public void setRemainCountView2Text(String remainCountStr) {
        this.remainCountView2.setVisibility(VISIBLE);
        this.remainCountView2.setText(remainCountStr);
    }

    public void setTotalCountViewText(String totalCountStr) {
        this.totalCountView.setText(totalCountStr);
    }

    /**
     * Takes effect at the next bindSkuInfo, so it should be called before setData.
     */
    public void setShowCodeView(boolean showCodeView) {
        this.showCodeView = showCodeView;
    }

    public void setSpecViewContent(String content){
        this.specView.setText(content);
    }

    public void setCodeViewContent(String content) {
        this.codeView.setText(content);
    }

    public void setCountViewClickListener(OnCountViewClickListener countViewClickListener) {
        this.countViewClickListener = countViewClickListener;
    }

    /**
     * The host and tenant id are read before binding because bindSkuInfo builds image URLs from
     * them; a missing tenant id defaults to an empty string.
     */
    public void setData(SkuInfo skuInfo) {
        this.skuInfo = skuInfo;
        imageHost = ImageHelper.buildImageCacheBaseUrl();
        tenantId = DbEditor.INSTANCE.getString("tenantId", "");

        bindSkuInfo();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    /**
     * Shows or hides the stock text and its refresh icon as a pair.
     */
    public void setStockViewVisible(boolean isVisible) {
        if (isVisible) {
            this.stockView.setVisibility(VISIBLE);
            this.stockRefreshView.setVisibility(View.VISIBLE);
        } else {
            this.stockView.setVisibility(GONE);
            this.stockRefreshView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing false hides all four badges at once. Passing true shows nothing until the next bind
     * re-evaluates the SKU's promotion flags.
     */
    public void setShowPromotionIcon(boolean showPromotionIcon) {
        this.showPromotionIcon = showPromotionIcon;
        if (!showPromotionIcon) {
            this.promotionZengView.setVisibility(View.GONE);
            this.promotionZheView.setVisibility(View.GONE);
            this.promotionFanView.setVisibility(View.GONE);
            this.promotionTeView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the pack-based spec with a single-unit spec at the next bind.
     */
    public void setForceSingleUom(boolean forceSingleUom) {
        this.forceSingleUom = forceSingleUom;
    }

    /**
     * A positive value is taken as dp and converted to pixels for the current screen density. Zero
     * or a negative value removes the minimum height.
     */
    public void setMinHeight(int minHeight) {
        if (minHeight > 0) {
            int height = DensityUtils.dip2px(context, minHeight);
            panelLayout.setMinimumHeight(height);
        } else {
            panelLayout.setMinimumHeight(0);
        }

    }
}
