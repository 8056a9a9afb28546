/*
 * Lets the user set the warehouse, case count and single-unit count of one SKU for a store's
 * current order. Where the order config allows, it also lets them change the unit price and box
 * price within a range. The choice is saved into the currorder_productinfo table. onCreate reads
 * the intent extras and the cached order_cfginfo, works out the price limits, then calls initUI to
 * wire views and listeners, initData to show the stored warehouse and its stock, and restorePrices
 * to reload saved prices. The count listeners, the warehouse picker result and the stock network
 * callback all write shared fields (packQuantity, singleQuantity, warehouseGuid, stockNum).
 * confirmAndFinish reads those fields and merges them into the table through saveProductInfo.
 */
package com.lorsavio.brivolio.activity_order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.CurrorderProductinfo;
import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.bean.StockInfo;
import com.lorsavio.brivolio.bean.WStockBean;
import com.lorsavio.brivolio.bean.WareHouseInfo;
import com.lorsavio.brivolio.utils.OrderMgr;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.brivolio.utils.SkuPriceUtils;
import com.lorsavio.brivolio.view.SkuItemView;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.activity.SelectInfoActivity;
import com.lorsavio.lib.component.view.FormInputNumView;
import com.lorsavio.lib.component.view.FormSelectView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.component.view.LabelIconView;
import com.lorsavio.lib.component.view.RemarkView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.TimeUtil;
import com.lorsavio.lib.tool.view.BJProductCountView;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.NumberUtils;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import callback.SuccessCallback;
import callback.TimeoutCallback;
import db.DbQueryHelper;

/**
 * 选择产品窗口，第一次选择或修改产品
 * 
 */
public class ProductSelectActivity extends BaseActivity 
{
	private Context context=this;
	private SkuItemView skuView;
	private FormSelectView warehouseSelectView;
	
	private SkuInfo skuInfo;
	private String storeId;
	private boolean commonOrder=true;
	private boolean returnData;
    private boolean forceSingleUom;// 强制使用单品
	
	private String skuGuid;
	private String warehouseGuid;
	private String warehouseName;
	/**
	 * Pack (case) and single counts start from the "param" and "EXTRA_VALUE" extras, change
	 * through the count listeners, and are read by confirmAndFinish.
	 */
	private int packQuantity;
	private int singleQuantity;
	/**
	 * Turned into the istemp flag "1" or "0" in every currorder_productinfo query and update,
	 * which keeps temporary and normal rows apart.
	 */
	private boolean checkedTemp=false;
	/**
	 * Stock in single units, taken from the local StockInfo, the network result or OrderMgr; it is
	 * copied into skuInfo on confirm.
	 */
	private int stockNum;
	
	private String packUnit;
	private String singleUnit;
	/**
	 * Singles per pack; 0 when pack_content is missing or not numeric, and then no pack/single
	 * split is done anywhere.
	 */
	private int packContent;

	/**
	 * Original reference price. It is the base for the price range, the fallback when no saved row
	 * exists, and the baseline restorePrices compares against.
	 */
	private double salePrice;
	private FormTextView stockView;
	private RemarkView remarkView;

	private boolean enableModifyPrice;
	private boolean showBoxPrice;
	private String bizMode;
    private boolean disableWarehouseAndStock;
	
	/**
	 * Both limits stay 0 when no range row is found; the modify button treats a ceiling of 0 or
	 * less as "not modifiable".
	 */
	private double priceCeiling;
	private double priceFloor;
	private String priceRangeText;

	private double boxPrice;
	private double boxPriceCeiling;
	private double boxPriceFloor;
	private String boxPriceRangeText;
	private String channelType;
	
	/**
	 * Identifies the warehouse picker result in onActivityResult.
	 */
	private final int requestCode=1456;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_select);
		
		// Extra keys must match those written by start().
		storeId=getIntent().getStringExtra("EXTRA_STOREID");
		skuInfo=(SkuInfo)getIntent().getSerializableExtra("EXTRA_PRODUCT_DATA");
		commonOrder=getIntent().getBooleanExtra("EXTRA_ISCOMMONORDER", true);
		returnData=getIntent().getBooleanExtra("EXTRA_DATA", false);
		checkedTemp=getIntent().getBooleanExtra("EXTRA_ISTEMP", false);
		packQuantity=getIntent().getIntExtra("param", 0);
		singleQuantity=getIntent().getIntExtra("EXTRA_VALUE", 0);
		// Without a SKU nothing below can run, so the screen reports an error and closes before
		// any field is derived from it.
		if (skuInfo == null) {
			alertError("系统异常！");
			back();
			return;
		}
		skuGuid = skuInfo.getGuid();
		salePrice = skuInfo.getSale_ref_price_tax();
		boxPrice = skuInfo.getPackage_price();

		// A missing or non-numeric pack content becomes 0 instead of throwing.
		packContent=NumberUtils.toIntOrZero(skuInfo.getPack_content());
		packUnit=skuInfo.getPack_uom();
		singleUnit=skuInfo.getSingle_uom();
        // Default units are written back into skuInfo so that labels, the stock text and the saved
        // row never carry an empty unit.
        if(TextUtils.isEmpty(packUnit)){
            packUnit="箱";
            skuInfo.setPack_uom(packUnit);
        }
        if(TextUtils.isEmpty(singleUnit)){
            singleUnit="支";
            skuInfo.setSingle_uom(singleUnit);
        }
        // The last chosen warehouse is kept across screens. When it is empty, initData shows no
        // warehouse and confirmAndFinish refuses to save.
        warehouseGuid= DbEditor.INSTANCE.getString("default_warehouse_guid", "");

		// channelType and bizMode are derived even when the config is null; the boolean flags then
		// keep their default of false.
		JSONObject json = DbEditor.INSTANCE.getJson("order_cfginfo");
		channelType = OrderUtils.getOrderUiMode(json);
        bizMode=OrderUtils.getOrderUiMode2(json);
		if (json != null) {
			enableModifyPrice = json.getBooleanValue("enableModifyPrice");
			showBoxPrice = json.getBooleanValue("showBoxPrice");
			disableWarehouseAndStock=json.getBooleanValue("disableWareHouseAndStock");
			forceSingleUom=json.getBooleanValue("forceSingleUom");
		}

		// 获取该商品的价格浮动范围
		if (enableModifyPrice) {
			// The store's property_guid is the key for the price range lookup, so a missing store
			// aborts the screen.
			StoreInfo storeInfo = StoreInfo.getStoreWithGuid2(storeId);
			if(storeInfo==null){
				alertError("系统异常！");
				back();
				return;
			}
			String storeType = storeInfo.getProperty_guid();
			final JSONObject priceRangeInfo = SkuPriceUtils.queryPriceModifyRange(storeType, skuInfo.getCode());
			if (priceRangeInfo != null) {
				// The range values are percentages. Example: salePrice 10, price_ceiling 20,
				// price_floor 10 gives a ceiling of 12.00, a floor of 9.00 and "价格区间: 9.00 -
				// 12.00".
				float postive = priceRangeInfo.getFloatValue("price_ceiling")/100;
				float nagetive = priceRangeInfo.getFloatValue("price_floor")/100;
				priceCeiling = salePrice * (postive + 1);
				priceFloor = salePrice * (1 - nagetive);
                // The limits are rounded to 2 decimals through a string and parsed back, so the
                // numeric bounds match the text shown in the dialog.
                String priceCeilingStr= StringUtils.formatDecimalPlaces(priceCeiling, 2);
                String priceFloorStr=StringUtils.formatDecimalPlaces(priceFloor, 2);
                priceCeiling=NumberUtils.toDoubleOrZero(priceCeilingStr);
                priceFloor=NumberUtils.toDoubleOrZero(priceFloorStr);
				priceRangeText = "价格区间: " + priceFloorStr + " - " + priceCeilingStr;

				// Box limits are computed only when box prices are shown; otherwise they stay 0.
				if (showBoxPrice) {
					postive = priceRangeInfo.getFloatValue("package_price_ceiling")/100;
					nagetive = priceRangeInfo.getFloatValue("package_price_floor")/100;
					boxPriceCeiling = boxPrice * (postive + 1);
					boxPriceFloor = boxPrice * (1 - nagetive);
                    String boxPriceCeilingStr= StringUtils.formatDecimalPlaces(boxPriceCeiling, 2);
                    String boxPriceFloorStr=StringUtils.formatDecimalPlaces(boxPriceFloor, 2);
                    boxPriceCeiling=NumberUtils.toDoubleOrZero(boxPriceCeilingStr);
                    boxPriceFloor=NumberUtils.toDoubleOrZero(boxPriceFloorStr);
					boxPriceRangeText = "价格区间: " + boxPriceFloorStr + " - " + boxPriceCeilingStr;
				}
			}
		}

        // initUI must run first because initData and restorePrices write into the views it looks
        // up. Passing true lets restorePrices recompute the modified flags.
        initUI();
        initData();

        if (enableModifyPrice) {
            restorePrices(true);
        }
	}

	private void initUI() {
		TopBar topBar=(TopBar)findViewById(R.id.product_select_top);
		FormInputNumView bigCountView=(FormInputNumView)findViewById(R.id.panel_bigcount);
		FormInputNumView smallCountView=(FormInputNumView)findViewById(R.id.panel_smallcount);
		LabelIconView cancelBtnView=(LabelIconView)findViewById(R.id.cancel_btn);
		LabelIconView confirmBtnView=(LabelIconView)findViewById(R.id.confirm_btn);
		skuView=(SkuItemView) findViewById(R.id.panel_skuinfo);
		warehouseSelectView=(FormSelectView)findViewById(R.id.panel_warehouseview);
		stockView=(FormTextView)findViewById(R.id.panel_stockview);
		remarkView=(RemarkView)findViewById(R.id.panel_remark);
		
		topBar.setTitle("产品详情");
		warehouseSelectView.setLabel("仓库");
		
		// Placeholder shown until initData or the network query supplies a real stock value.
		stockView.setContent("0"+singleUnit);
		stockView.setLabel("库存");
		
		// "jgs" always hides the warehouse and shows stock. Otherwise the config flag can hide
		// both. For a single warehouse or a non-common order both are hidden, but the "mzjy" check
		// comes last, so it re-shows stock.
		if ("jgs".equals(channelType)) {
			warehouseSelectView.setVisibility(View.GONE);
			stockView.setVisibility(View.VISIBLE);
		} else if (disableWarehouseAndStock) {
            warehouseSelectView.setVisibility(View.GONE);
            stockView.setVisibility(View.GONE);
        } else {
			if (WareHouseInfo.isSingleWareHouse() || !commonOrder) {
				warehouseSelectView.setVisibility(View.GONE);
				stockView.setVisibility(View.GONE);
			}
			if ("mzjy".equals(bizMode)) {
				warehouseSelectView.setVisibility(View.GONE);
				stockView.setVisibility(View.VISIBLE);
			}
		}

		skuView.setForceSingleUom(forceSingleUom);
		skuView.setCheckPrice(!showBoxPrice);
		skuView.setStockViewVisible(false);
		skuView.setShowPromotionIcon(false);
		skuView.setData(skuInfo);

		if (showBoxPrice) {
			skuView.setPricePreViewVisible(true);
			skuView.setPricePreView2Visible(true);
			skuView.setPrice2(skuInfo.getPackage_price());
			skuView.setPriceView2Visible(true);
		}
		if (enableModifyPrice) {
			skuView.setShowModifyBtn(true);
			skuView.setModifyBtnClickListener(new SkuItemView.OnItemClickListener() {
				@Override
				public void onClick(final SkuInfo data) {
					// A ceiling of 0 means no range was found or the sale price is 0, so editing
					// is refused.
					if (priceCeiling <= 0) {
						alertError("该产品不可修改价格");
						return;
					}
					// The dialog is seeded with the current price and bounded by the computed
					// floor and ceiling.
					CommonTools.showNumInputDialogWithLimits(ProductSelectActivity.this, priceRangeText, data.getSale_ref_price_tax(), priceCeiling,
							priceFloor, new CommonTools.OnNumInputListener() {
								@Override
								public void confirm(final double price) {
									// A price that was already changed asks for confirmation
									// before it is replaced again.
									if(data.isModifyedPrice()){
										CommonTools.showConfirmPromptDialog(ProductSelectActivity.this,"该产品已修改过价格\n是否继续修改", null, new Runnable() {
											@Override
											public void run() {
												applyPrice(data,price);
											}
										});
									}else{
										applyPrice(data,price);
									}
								}
							}, true);
				}
			});

			// The box price button works the same way, using the box limits and the box-modified
			// flag.
			if(showBoxPrice){
				skuView.setShowModifyBtn2(true);
				skuView.setModifyBtnClickListener2(new SkuItemView.OnItemClickListener() {
					@Override
					public void onClick(final SkuInfo data) {
						if (boxPriceCeiling <= 0) {
							alertError("该产品不可修改价格");
							return;
						}
						CommonTools.showNumInputDialogWithLimits(ProductSelectActivity.this, boxPriceRangeText, data.getPackage_price(), boxPriceCeiling,
								boxPriceFloor, new CommonTools.OnNumInputListener() {
									@Override
									public void confirm(final double price) {
										if(data.isModifyedBoxPrice()){
											CommonTools.showConfirmPromptDialog(ProductSelectActivity.this,"该产品已修改过价格\n是否继续修改", null, new Runnable() {
                                            @Override
                                            public void run() {
                                                applyBoxPrice(data,price);
                                            }
                                        });
										}else{
											applyBoxPrice(data,price);
										}
									}
								}, true);
					}
				});
			}

		}

		topBar.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void leftBtnClick() {
				back();
			}

			@Override
			public void rightBtnClick() {
			}
			
		});
		
		// With forced single units the pack row is hidden; confirmAndFinish then ignores
		// packQuantity.
		if (forceSingleUom) {
			bigCountView.setVisibility(View.GONE);
		} else {
			bigCountView.setContent(packQuantity);
			bigCountView.setLabel("数量("+packUnit+")");
			bigCountView.setMax(9999);
			bigCountView.setOnCountChangeLinster(new BJProductCountView.OnCountChangeListener() {
				@Override
				public void changeLinster(double count) {
					// The cast drops any fractional part of the count.
					packQuantity = (int) count;
				}
			});
		}


		smallCountView.setContent(singleQuantity);
		smallCountView.setLabel("数量("+singleUnit+")");
        // With packs in use, loose singles are capped at one pack's content.
        if (!forceSingleUom) {
            smallCountView.setMax(packContent);
        }
		smallCountView.setOnCountChangeLinster(new BJProductCountView.OnCountChangeListener() {
			@Override
			public void changeLinster(double count) {
				singleQuantity = (int) count;
			}
		});
		
		// The picker lists t_wharehouse rows by name. The chosen guid comes back as "infoid" in
		// onActivityResult.
		warehouseSelectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SelectInfoActivity.class);
				intent.putExtra("tableName", "t_wharehouse");
				intent.putExtra("nameKey", "name");
				intent.putExtra("idKey", "guid");
				intent.putExtra("select_remark", "addr");
				intent.putExtra("searchHint", "请输入仓库名称");
				intent.putExtra("EXTRA_TITLE", "仓库选择");
				startActivityForResult(intent, requestCode);
			}
		});
		
		confirmBtnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmAndFinish();
			}
		});
		
		cancelBtnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	private void initData() {
		String warname="";
        // "jgs" stock comes from OrderMgr rather than from the warehouse tables.
        boolean isjgs="jgs".equals(channelType);

		// An empty or unknown guid finds no row, so the warehouse label stays blank and no
		// warehouse stock is loaded.
		WareHouseInfo info=DbQueryHelper.queryBean(WareHouseInfo.class, "select * from t_wharehouse where guid = ?", new String[]{warehouseGuid});
		if(info!=null){
            warehouseName=info.getName();
            warname=info.getCode()+" "+info.getName();
            warehouseSelectView.setContent(warname);
            DbEditor.INSTANCE.putPromptly("default_warehouse_guid", warehouseGuid);
            // Cached local stock is shown at once, then the network query replaces it when it
            // answers.
            StockInfo stockinfo=StockInfo.getStockInof(skuGuid, warehouseGuid);
            if(stockinfo!=null&&!isjgs){
                stockNum=NumberUtils.toIntOrZero(stockinfo.getAmount());
                refreshStockText(stockNum);
            }
            if (!isjgs) {
                queryWarehouseSku(skuGuid, warehouseGuid, createStockParser());
            }
        }
        if (isjgs) {
            stockNum = OrderMgr.INSTANCE.getStock(skuGuid);
            refreshStockText(stockNum);
        }
	}


	private void confirmAndFinish() {
		// The check runs even when the warehouse row is hidden, so a stored default warehouse is
		// still required.
		if (TextUtils.isEmpty(warehouseGuid)) {
			CommonTools.showShortToast(ProductSelectActivity.this, "请选择仓库！");
			return;
		}
		// Total in single units. Example: pack content 12, 2 packs and 3 singles gives 27; only a
		// total of exactly 0 is rejected.
		int total = singleQuantity;
        if (!forceSingleUom) {
            total += packQuantity * NumberUtils.toIntOrZero(skuInfo.getPack_content());
        }
		if (total == 0) {
			CommonTools.showShortToast(ProductSelectActivity.this, "产品数量不能为0");
			return;
		}
		// The screen state is copied into skuInfo because saveProductInfo reads everything from
		// it.
		skuInfo.setStoreId(storeId);
		skuInfo.setDmsId(warehouseGuid);
		skuInfo.setWarehousename(warehouseName);
		skuInfo.setStock_num(stockNum);
        if (forceSingleUom) {
            skuInfo.setPack_quantity(0);
        } else {
            skuInfo.setPack_quantity(packQuantity);
        }

		skuInfo.setSingle_quantity(singleQuantity);

        // saveProductInfo returns the remark already stored for the row or for the warehouse.
        String remark=saveProductInfo(skuInfo,salePrice,boxPrice,returnData,checkedTemp, forceSingleUom);
        // The user's remark is appended after ";" and written to every row of this store,
        // warehouse and istemp flag, not only this SKU.
        String remarkstr=remarkView.getContent();
        if(!TextUtils.isEmpty(remarkstr)){
            if(!TextUtils.isEmpty(remark)){
                remark+=";"+remarkstr;
            }else{
                remark=remarkstr;
            }
            String front=checkedTemp?"1":"0";
            DbQueryHelper.execSql("update currorder_productinfo set remark=? where storeid = ? and warehouse_guid = ? and istemp=?", new String[]{
                    remark, storeId, warehouseGuid, front});
        }
		// The updated skuInfo goes back to the caller only when it asked for data.
		if (returnData) {
			Intent intent = new Intent();
			intent.putExtra("EXTRA_DATA", skuInfo);
			this.setResult(RESULT_OK, intent);
		}else{
			this.setResult(RESULT_OK);
		}
		back();
	}

	/**
	 * Writes the extras onCreate reads. Note that "EXTRA_DATA" is a boolean in the request but a
	 * SkuInfo in the result.
	 */
	public static void start(Activity context,String storeID,SkuInfo info,boolean _commonOrder,boolean _isReturnData,boolean _istemp,int _packQuantity,int _singleQuantity,int requestCode){
		Intent intent=new Intent(context,ProductSelectActivity.class);
		intent.putExtra("EXTRA_STOREID", storeID);
		intent.putExtra("EXTRA_PRODUCT_DATA", info);
		intent.putExtra("EXTRA_ISCOMMONORDER", _commonOrder);
		intent.putExtra("EXTRA_ISTEMP", _istemp);
		intent.putExtra("EXTRA_DATA", _isReturnData);
		intent.putExtra("param", _packQuantity);
		intent.putExtra("EXTRA_VALUE", _singleQuantity);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Inserts or updates the row keyed by store, SKU, warehouse and istemp. With returnData the
	 * counts replace the stored ones; without it they are added to them. Prices are always taken
	 * from info. Returns the existing remark.
	 */
	public static String saveProductInfo(SkuInfo info,double lprice,double mprice, boolean returnData, boolean temp, boolean forceSingleUom){
        String storeid=info.getStoreId();
        String warehouseid=info.getDmsId();
        String warehousename=info.getWarehousename();
        String goodsid=info.getGuid();
        int stock=info.getStock_num();
        int box=info.getPack_quantity();
        int scrap=info.getSingle_quantity();
        int packcontent=NumberUtils.toIntOrZero(info.getPack_content());
        String frontflag=temp?"1":"0";
        String remark=null;
        CurrorderProductinfo productinfo=DbQueryHelper.queryBean(CurrorderProductinfo.class, "select * from currorder_productinfo where storeid = ? and sku_guid = ? and warehouse_guid = ? and istemp=?",
                new String[]{storeid,goodsid,warehouseid,frontflag});
        if(productinfo!=null){
            remark=productinfo.getRemark();
            if (!returnData) {
                if (forceSingleUom) {
                    // With forced singles only single counts are summed and packs are zeroed, with
                    // no regrouping.
                    scrap += productinfo.getSmall();
                    box = 0;
                } else {
                    // Stored and new amounts are summed in singles and regrouped. Example: pack
                    // content 12, stored 1 pack and 10 singles, new 0 packs and 5 singles gives
                    // 27, which becomes 2 packs and 3 singles.
                    box += productinfo.getBig();
                    if (packcontent > 0) {
                        int value = packcontent * box + productinfo.getSmall() + scrap;
                        box = value / packcontent;
                        scrap = value % packcontent;
                    } else {
                        scrap += productinfo.getSmall();
                    }
                }
            }
            productinfo.setBig(box);
            productinfo.setSmall(scrap);
            productinfo.setDatatime(TimeUtil.getLocalTimeMillis());
            productinfo.setPrice(info.getSale_ref_price_tax());
            productinfo.setBoxprice(info.getPackage_price());
        }else{
            // A new row inherits the remark of whichever row queryMap returns for the same store,
            // warehouse and flag.
            Map<String,String> map=DbQueryHelper.queryMap("select * from currorder_productinfo where storeid = ? and warehouse_guid = ? and istemp=?",
                    new String[]{storeid,warehouseid,frontflag});
            if(map!=null){
                remark=map.get("remark");
            }
            productinfo=new CurrorderProductinfo();
            productinfo.setIstemp(temp?1:0);
            productinfo.setStoreid(storeid);
            productinfo.setWarehouse_guid(warehouseid);
            productinfo.setStock(stock);
            productinfo.setPrice(info.getSale_ref_price_tax());
            // The pre-prices fall back to the SKU's own prices when the passed values are not
            // positive.
            productinfo.setPreprice(lprice>0?lprice:info.getSale_ref_price_tax());
            productinfo.setSku_guid(goodsid);
            productinfo.setSku_name(info.getName());
            productinfo.setItem_uom(info.getSingle_uom());
            productinfo.setSku_code(info.getCode());
            // The tax rate is stored as a fraction, so 13 becomes 0.13.
            productinfo.setTax_rate(info.getTax_rate()/100.0);
            if (forceSingleUom) {
                productinfo.setBig(0);
            } else {
                productinfo.setBig(box);
            }
            productinfo.setSmall(scrap);
            productinfo.setRemark(remark);
            productinfo.setWarehousename(warehousename);
            productinfo.setSingle_price(info.getPurchase_price_tax());
            productinfo.setPack_content(info.getPack_content());
            productinfo.setPromotionid("-1");
            productinfo.setDatatime(TimeUtil.getLocalTimeMillis());
            productinfo.setPack_uom(info.getPack_uom());
            productinfo.setBoxprice(info.getPackage_price());
            productinfo.setPreboxprice(mprice>0?mprice:info.getPackage_price());
        }
        DbQueryHelper.save(productinfo);
        return remark;
    }

	/**
	 * Builds the callbacks for queryWarehouseSku. Both success and timeout close the wait dialog
	 * it opened.
	 */
	private NetResultParser createStockParser(){
		NetResultParser parser=new NetResultParser(context);
		parser.setSuccHandler(new SuccessCallback() {
			@Override
			public void doWhenSucc(String successResult) {
                closeWaitDialog();
				// Only the first array element is used. An empty array, a null element or a blank
				// amount all give a stock of 0.
				JSONArray skuStocks=JSON.parseArray(successResult);
				if(skuStocks!=null&&skuStocks.size()>0){
					JSONObject skuStock=skuStocks.getJSONObject(0);
					String _amount;
					if(skuStock!=null){
						_amount=skuStock.getString("amount");
						if(StringUtils.isBlank(_amount)){
							_amount="0";
						}
						stockNum=NumberUtils.toIntOrZero(_amount);
					}else{
						stockNum=0;
					}
				}else{
					stockNum=0;
				}
				refreshStockText(stockNum);
                // The fetched amount is saved locally for this warehouse and SKU.
                WStockBean wStockBean = new WStockBean();
                wStockBean.setWarehouse_guid(warehouseGuid);
                wStockBean.setSku_guid(skuGuid);
                wStockBean.setTenant_id("");
                wStockBean.setAmount(stockNum);
                DbQueryHelper.save(wStockBean);
			}
		});

		parser.setTimeoutHandler(new TimeoutCallback() {
			@Override
			public void doWhenTimeout() {
                closeWaitDialog();
				CommonTools.showShortToast(context, "网络异常，查询库存失败！");
			}
		});
		return parser;
	}

    /**
     * For "mzjy" the stock is queried by SKU and store via get_store_sku_agency, and the
     * warehouseGuid argument is not used in that branch; otherwise it is queried by SKU and
     * warehouse via get_warehouse_sku.
     */
    private void queryWarehouseSku(String skuGuid,String warehouseGuid,NetResultParser parser){
        showWaitDialog("");
        // warehouseName is refreshed here so that a later confirm saves the name of the newly
        // picked warehouse.
        WareHouseInfo info=DbQueryHelper.queryBean(WareHouseInfo.class, "select * from t_wharehouse where guid = ?", new String[]{warehouseGuid});
        if(info!=null){
            warehouseName=info.getName();
        }
        ArrayList<NetWorkMgr.Condition> conditions=new ArrayList<NetWorkMgr.Condition>();
        String apiname;
        if("mzjy".equals(bizMode)){
            NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
            condition.setCode("sku_guid");
            condition.setOp("=");
            condition.setValue(skuGuid);
            conditions.add(condition);

            NetWorkMgr.Condition condition2=new NetWorkMgr.Condition();
            condition2.setCode("store_guid");
            condition2.setOp("=");
            condition2.setValue(storeId);
            conditions.add(condition2);
            apiname="get_store_sku_agency";
        }else{
            NetWorkMgr.Condition condition=new NetWorkMgr.Condition();
            condition.setCode("sku_guid");
            condition.setOp("=");
            condition.setValue(skuGuid);
            conditions.add(condition);

            NetWorkMgr.Condition condition2=new NetWorkMgr.Condition();
            condition2.setCode("warehouse_guid");
            condition2.setOp("=");
            condition2.setValue(warehouseGuid);
            conditions.add(condition2);
            apiname="get_warehouse_sku";
        }
        NetWorkMgr.INSTANCE.queryData("mobi2", apiname, null, null, conditions, parser, null);
    }

    /**
     * Negative stock is shown as 0.
     */
    private void refreshStockText(int stock){
        stock= stock<0?0:stock;
        String stockStr;
        // Example: pack content 12 and stock 27 give "2箱3支". Zero stock, forced singles or no pack
        // content show singles only, as in "0支".
        if (!forceSingleUom && packContent>0 && stock>0) {
            int boxQuantity=stock/packContent;
            int scrapQuantity=stock%packContent;
            stockStr=boxQuantity+packUnit+scrapQuantity+singleUnit;
        }else{
            stockStr=""+stock+singleUnit;
        }
        stockView.setContent(stockStr);
    }

	/**
	 * Rounds to 2 decimals. The new price is kept in link_price while sale_ref_price_tax keeps the
	 * original.
	 */
	private void applyPrice(SkuInfo data,double number){
		number = NumberUtils.toDoubleOrZero(StringUtils.formatDecimalPlaces(number,2));
        data.setLink_price(number);
		data.setModifyedPrice(true);
		skuView.setPrice(number);
	}

    /**
     * The box price overwrites package_price directly; boxPrice keeps the original for comparison.
     */
    private void applyBoxPrice(SkuInfo data,double number){
        number = NumberUtils.toDoubleOrZero(StringUtils.formatDecimalPlaces(number,2));
        data.setPackage_price(number);
        data.setModifyedBoxPrice(true);
        skuView.setPrice2(number);
    }

	/**
	 * Loads the saved row for the current store, SKU, warehouse and flag. With no row the original
	 * prices apply; with a row its prices do. Only when FLAG_JY is true are the modified flags
	 * reset, by exact comparison with the original prices.
	 */
	private void restorePrices(boolean FLAG_JY) {
        String istemp=checkedTemp?"1":"0";
        CurrorderProductinfo info = DbQueryHelper.queryBean(CurrorderProductinfo.class, "select * from currorder_productinfo " +
                "where storeid = ? and sku_guid = ? and warehouse_guid = ? and istemp=?",
                new String[]{storeId, skuGuid, warehouseGuid,istemp});
        if (info == null) {
            skuInfo.setLink_price(this.salePrice);
            skuInfo.setPackage_price(this.boxPrice);
            skuView.setPrice(this.salePrice);
            skuView.setPrice2(this.boxPrice);
        } else {
            double linkPrice = info.getPrice();
            double boxPrice1 = info.getBoxprice();
            skuInfo.setLink_price(linkPrice);
            skuInfo.setPackage_price(boxPrice1);
            skuView.setPrice(linkPrice);
            skuView.setPrice2(boxPrice1);
            if (FLAG_JY) {
                skuInfo.setModifyedPrice(linkPrice != salePrice);
                skuInfo.setModifyedBoxPrice(boxPrice1 != boxPrice);
            }
        }
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if(data!=null){
			// warehouseGuid is replaced before the lookup, so the new guid is kept even when no
			// warehouse row matches and the view is left unchanged.
			if(requestCode==this.requestCode){
				this.warehouseGuid=data.getStringExtra("infoid");
				WareHouseInfo info=DbQueryHelper.queryBean(WareHouseInfo.class, "select * from t_wharehouse where guid = ?", new String[]{warehouseGuid});
				if(info!=null){
					String warname=info.getCode()+" "+info.getName();
					warehouseSelectView.setContent(warname);
					DbEditor.INSTANCE.putPromptly("default_warehouse_guid", warehouseGuid);
					// The old stock text is cleared until the new query answers.
					stockView.setContent("");
					queryWarehouseSku(skuGuid, warehouseGuid, createStockParser());

					if (enableModifyPrice) {
						// false keeps the modified flags as they are while loading the prices
						// saved for the new warehouse.
						restorePrices(false);
					}
				}	
			}
		}
	}
}
