/*
 * Looks up SKU pricing data in the local database: a store's price modification range, counts of
 * SKU rows, and the SKU rows whose category is 券. initLinkPrice fills in a bound item's link
 * price. It first settles the store's price set numbers, using cached values, a store-to-price-set
 * mapping table or the store's own fields. It then reads the price from the price set, falling
 * back to the parent price set, and caches the chosen numbers on the store.
 */
package com.lorsavio.brivolio.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.bean.ISkuPriceSetInit;
import com.lorsavio.brivolio.bean.PriceSetDetailsBean;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import db.DbQueryHelper;

import java.util.List;

public abstract class SkuPriceUtils {

    /**
     * Returns the one row matching both store type and item code as a JSONObject, with every
     * column.
     */
    public static JSONObject queryPriceModifyRange(String store_type,String item_code){
        return DbQueryHelper.queryJsonObject("select * from product_price_modifyrange where store_type = ? and item_code = ?",new String[]{store_type,item_code});
    }

    /**
     * 计算可通路sku个数
     */
    public static String countAllocateSkus(){
        // The count is returned as a String; unlike countSkus there is no null branch here.
        List<SkuInfo> list = DbQueryHelper.queryList(SkuInfo.class, "select * from sku_info_allocate", null);
        return list.size() + "";
    }


    /**
     * 计算sku个数
     */
    public static String countSkus(){
        List<SkuInfo> list = DbQueryHelper.queryAll(SkuInfo.class);
        // A null result counts as "0", so callers can show the value directly.
        if(list == null) {
            return "0";
        } else {
            return list.size() + "";
        }
    }

    /**
     * 获取类别为【券】的产品
     */
    public static List getSkuListByCategory(){
        List<SkuInfo> list = DbQueryHelper.queryList(SkuInfo.class, "select * from sku_info where category_id = '券' ", null);
        return list;
    }



    /**
     * Fills the link price of b once; a null store or b, or an already initialised b, makes this a
     * no-op.
     */
    public static void initLinkPrice(final StoreInfo store,final ISkuPriceSetInit b){
        if (store == null || b == null || b.isInitedPrice()){
            return;
        }
        String bindCode = b.getLink_code();
        String storeGuid = store.getGuid();
        String price_set_no = store.getPriceSetNoNew();
        String parent_pricesetno = store.getParentPriceSetNoNew();
        // A non-null cached price set number skips the mapping lookup completely.
        if (price_set_no == null){
            List<JSONObject> priceMappings = DbQueryHelper.queryJsonList("select * from store_priceset_mappinginfo where storeid = ?",
                    new String[]{storeGuid});
            if (priceMappings.isEmpty()){
                price_set_no = store.getPrice_set_no();
                parent_pricesetno = store.getParent_pricesetno();
            }else if (priceMappings.size()==1) {
                price_set_no = priceMappings.get(0).getString("price_set_no");
                parent_pricesetno = priceMappings.get(0).getString("parent_pricesetno");
            }else {
                // With several mappings, the first row with either number non-empty wins. For
                // example, rows ("","") then ("P2","PP") give P2/PP. If no row qualifies, both
                // numbers stay null.
                for (JSONObject jsonObject : priceMappings){
                    String priceSet = jsonObject.getString("price_set_no");
                    String parentPriceSet = jsonObject.getString("parent_pricesetno");
                    if (!TextUtils.isEmpty(priceSet) || !TextUtils.isEmpty(parentPriceSet)){
                        price_set_no = priceSet;
                        parent_pricesetno = parentPriceSet;
                        break;
                    }
                }
            }

            // These values are cached on the store, so later calls for other items reuse them. A
            // null result is cached too, so the lookup runs again next time.
            store.setPriceSetNoNew(price_set_no);
            store.setParentPriceSetNoNew(parent_pricesetno);
        }

        String[] agrs = {price_set_no,bindCode};
        if (!TextUtils.isEmpty(price_set_no)){
            //指价指定的绑码价格
            PriceSetDetailsBean priceInfo = DbQueryHelper.queryBean(PriceSetDetailsBean.class,
                    "select * from t_price_set_detail where price_set_code=? and sku_code=?",
                    agrs);
            // The parent price set is only consulted when the own price set has no row for this
            // code.
            if(priceInfo == null){
                if(!TextUtils.isEmpty(parent_pricesetno)){
                    String[] agrs2 = {parent_pricesetno,bindCode};
                    //指价指定的绑码价格
                    priceInfo = DbQueryHelper.queryBean(PriceSetDetailsBean.class,
                            "select * from t_price_set_detail where price_set_code=? and sku_code=?",
                            agrs2);
                    if (priceInfo != null){
                        b.setLink_price(priceInfo.getPrice());
                    }
                }
            }else {
                b.setLink_price(priceInfo.getPrice());
            }

        }
        // The item is marked initialised even when no price was found, so the lookup is not
        // repeated and the link price keeps its earlier value.
        b.setInitedPrice(true);
    }



}
