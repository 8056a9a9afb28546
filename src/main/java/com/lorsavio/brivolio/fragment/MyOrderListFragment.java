/*
 * Shows a paged, pull-to-refresh list of orders from a cloud query service, and lets the user open
 * an order's logistics record or remittance-proof screen, edit it, or copy its number. The host
 * calls the setters before the fragment is created. onActivityCreated then builds the list through
 * initUI and loads page one, except for role 2, which reloads on every onResume. loadOrders turns
 * the settings into query conditions and merges new records into allOrders without duplicates. It
 * then either refilters them into displayList (all-tab mode) or appends them directly, and the
 * adapter renders displayList. For role 2, alert ids stored in DbEditor mark rows with an icon,
 * and opening an order clears its id.
 */
package com.lorsavio.brivolio.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.view.DateTimeSelectionView;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.activity.MyOrderLogisticRecordActivity;
import com.lorsavio.brivolio.bean.MyOrderInfo;
import com.lorsavio.brivolio.project.axsp.activity.AxspRemittanceProofActivity;
import com.lorsavio.brivolio.utils.OrderUtils;
import com.lorsavio.lib.common.event.MenuUnreadEvent;
import com.lorsavio.lib.component.util.RefreshUtils;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;
import app.config.ServiceNames;
import refresh.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MyOrderListFragment extends Fragment {
   /**
    * Cast from the host activity in onActivityCreated; used for wait dialogs, toasts, alerts, the
    * clipboard and starting activities.
    */
   private BaseActivity baseActivity;
   private View rootView;
   /**
    * Assigned in initUI; loadOrders reads its dates whenever orderType is not 1, so a load must
    * not run before initUI.
    */
   private DateTimeSelectionView timeView;

   /**
    * 1 queries complete_status 0. 2 queries complete_status 1 within the date range. Any other
    * value queries only the date range. Types 2 and 3 also show the date picker.
    */
   private int orderType = 1;
   /**
    * 1 uses the DSR endpoint and shows receivable amounts and payment status. Other values pick
    * the endpoint by storeFilter and show review status. Role 2 also gets alert icons, the edit
    * button and a reload on each resume.
    */
   private int role = 1;

   /**
    * In all-tab mode this filters locally on in_store. Otherwise it is sent as an in_store
    * condition unless it is 4. For roles other than 1, the value 1 selects the department
    * endpoint.
    */
   private int storeFilter = 4; // 4=全部

   /**
    * Backs the adapter, which keeps this exact list, so it is only cleared and refilled in place
    * and never reassigned.
    */
   private List<MyOrderInfo> displayList = new ArrayList<>();

   public CommonAdapter adapter;

   /**
    * Every unique record loaded since the last successful first page; filterByStore rebuilds
    * displayList from it.
    */
   private List<MyOrderInfo> allOrders = new ArrayList<>();
   /**
    * Next page to request; it advances only after a full page arrives.
    */
   private int page = 1;
   private boolean hasMore = true;
   private boolean allTab = true; // 是否是全部Tab（true=本地过滤/false=各自独立加载）
   /**
    * Order guids already merged, so a record returned again on a later page is skipped; reload
    * clears it.
    */
   private HashSet<String> loadedGuids = new HashSet<>();

   /**
    * Resolved once here so each row bind only reuses the int values.
    */
   private int textBlueColor;
   private int textWhiteColor;

   // 角色为2时使用的订单提醒记录
   private JSONObject alertIds;

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      baseActivity = (BaseActivity) getActivity();
      rootView = getView();
      // Without a root view, initUI is skipped and nothing is loaded.
      if (rootView == null) {
         CommonTools.showErrorToast(baseActivity, "界面加载异常");
         return;
      }
      // Alert ids are read only for role 2, so setRole must be called before the fragment reaches
      // this point.
      if (role == 2) {
         alertIds = DbEditor.INSTANCE.getJson("axsp_orderalert_ids");
      }
      textBlueColor = getResources().getColor(R.color.text_blue);
      textWhiteColor = getResources().getColor(R.color.text_white);

      initUI();

      // 角色为2时在onResume中刷新
      if (role != 2) {
         // onResume runs right after this for role 2 and reloads there, so loading here too would
         // request page one twice.
         reload(null);
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The layout must contain the list, empty view, refresh layout and time view that initUI
      // looks up by id.
      return inflater.inflate(R.layout.common_querylist_fragment, null);
   }

   @Override
   public void onResume() {
      super.onResume();
      // 角色为2时每次显示都刷新
      if (role == 2) {
         reload(null);
      }
   }

   /**
    * Setters only store the value; it takes effect on the next load or bind.
    */
   public void setOrderType(int orderType) {
      this.orderType = orderType;
   }

   public void setAllTab(boolean allTab) {
      this.allTab = allTab;
   }

   /**
    * Unlike filterByStore, this does not refilter the rows already shown.
    */
   public void setStoreFilter(int filter) {
      this.storeFilter = filter;
   }

   public void setRole(int role) {
      this.role = role;
   }

   /**
    * Refilters only what is already loaded and requests nothing. Example: loaded in_store values
    * 2, 3, 2 with filter 2 give two rows, and filter 4 gives all three.
    */
   public void filterByStore(int filter) {
      this.storeFilter = filter;
      displayList.clear();
      for (MyOrderInfo info : this.allOrders) {
         // 显示所有/指定门店类型的订单
         if (filter == 4 || filter == info.getIn_store()) {
            displayList.add(info);
         }
      }
      if (adapter != null) adapter.notifyDataSetChanged();
   }

   private void loadOrders(Runnable runnable) {
      baseActivity.showWaitDialog("界面加载中...");
      NetResultParser resultParser = new NetResultParser(baseActivity);
      resultParser.setSuccHandler(new SuccessCallback() {
         @Override
         public void doWhenSucc(String respData) {
            JSONObject rootObj = JSON.parseObject(respData);
            if (rootObj != null) {
               // Records arrive as a JSON string under "records" and are parsed into MyOrderInfo
               // beans.
               List<MyOrderInfo> models = JSON.parseArray(rootObj.getString("records"), MyOrderInfo.class);
               if (models != null) {
                  // Old results are cleared only when a first-page response succeeds, so the
                  // previous rows stay visible until new data replaces them.
                  if (page == 1) {
                     allOrders.clear();
                     if (!allTab) {
                        displayList.clear();
                     }
                  }
                  // A page holds 20 records. Example: 20 records on page 1 set page to 2 with
                  // hasMore true; 7 records on page 2 set hasMore false and leave page at 2.
                  if (models.size() < 20) {
                     hasMore = false;
                  } else {
                     hasMore = true;
                     page++;
                  }
                  // A guid seen before is dropped from both lists, so overlapping pages never show
                  // an order twice.
                  for (MyOrderInfo info : models) {
                     String guid = info.getOrder_guid();
                     if (!loadedGuids.contains(guid)) {
                        loadedGuids.add(guid);
                        allOrders.add(info);
                        if (!allTab) {
                           displayList.add(info);
                        }
                     }
                  }
               }
            }
            // This runs even when the response or its records were empty, so the view always
            // matches the lists. filterByStore also notifies the adapter.
            if (allTab) {
               filterByStore(storeFilter);
            } else {
               if (adapter != null) adapter.notifyDataSetChanged();
            }
         }
      });
      // Pull-to-refresh and load-more pass runnables that stop their animations; reload(null) from
      // other callers passes none.
      resultParser.setFinallyCallback(runnable);

      // 查询条件
      List<NetWorkMgr.Condition> conditions = new ArrayList<>();
      String userCode = null;
      // Types 2 and 3 share the same date-range condition built from the picker; only type 2 adds
      // a completion filter.
      if (orderType == 2) {
         userCode = "1";
         NetWorkMgr.Condition conditionStartDate = new NetWorkMgr.Condition();
         conditionStartDate.setCode("data_time");
         conditionStartDate.setOp("between");
         conditionStartDate.setType("date");
         conditionStartDate.setValue(timeView.getFormatStartDate());
         conditionStartDate.setValue2(timeView.getFormatEndDate());
         conditions.add(conditionStartDate);
      } else if (orderType == 1) {
         userCode = "0";
      } else {
         NetWorkMgr.Condition conditionStartDate = new NetWorkMgr.Condition();
         conditionStartDate.setCode("data_time");
         conditionStartDate.setOp("between");
         conditionStartDate.setType("date");
         conditionStartDate.setValue(timeView.getFormatStartDate());
         conditionStartDate.setValue2(timeView.getFormatEndDate());
         conditions.add(conditionStartDate);
      }

      // Only types 1 and 2 set userCode, so other types query without a completion filter.
      if (userCode != null) {
         NetWorkMgr.Condition conditionUserCode = new NetWorkMgr.Condition();
         conditionUserCode.setCode("complete_status");
         conditionUserCode.setOp("=");
         conditionUserCode.setValue(userCode);
         conditions.add(conditionUserCode);
      }
      // 单Tab模式下按门店过滤
      if (!allTab && storeFilter != 4) {
         NetWorkMgr.Condition conditionInStore = new NetWorkMgr.Condition();
         conditionInStore.setCode("in_store");
         conditionInStore.setOp("=");
         conditionInStore.setValue(storeFilter + "");
         conditions.add(conditionInStore);
      }
      String service;
      String action;
      // Role 1 always uses the DSR query. Other roles use the department query (with the stored
      // dept guid, default empty) when storeFilter is 1, and the plain query otherwise.
      if (this.role == 1) {
         service = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR";
         action = "get_dsr_order_list";
      } else {
         if (storeFilter == 1) {
            // 部门订单
            service = ServiceNames.getServiceName() + "/v1/order/query?user_type=DSR&dept_guid=" + DbEditor.INSTANCE.getString("deptGuid", "");
            action = "get_dsr_order_list_dept";
         } else  {
            service = ServiceNames.getServiceName() + "/v1/order/query";
            action = "get_dsr_order_list_weixin";
         }
      }
      // Sends the current page field, which the success handler advances.
      NetWorkMgr.INSTANCE.execCloudInterface(service, action, page, null, conditions, resultParser);
   }


   private void reload(Runnable runnable) {
      // Resets paging and dedup state but leaves allOrders and displayList until the first page
      // succeeds.
      page = 1;
      loadedGuids.clear();
      loadOrders(runnable);
   }

   private void initUI() {
      ImageView emptyView = (ImageView) rootView.findViewById(R.id.panel_emptyview);
      ListView listView = (ListView) rootView.findViewById(R.id.panel_listview);
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.panel_refresh);
      timeView = (DateTimeSelectionView) rootView.findViewById(R.id.panel_timeview);
      // 10 dp in pixels, used both as the divider height and as all four list margins.
      int divider = DensityUtils.dip2px(baseActivity, 10.0F);

      listView.setEmptyView(emptyView);

      listView.setDivider(new ColorDrawable(Color.WHITE));
      listView.setDividerHeight(divider);

      if (orderType == 2 || orderType == 3) {
         timeView.setVisibility(View.VISIBLE);
      }
      // The cast requires the list's parent in the layout to be a FrameLayout.
      FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
      frameLayoutParams.leftMargin = divider;
      frameLayoutParams.rightMargin = divider;
      frameLayoutParams.topMargin = divider;
      frameLayoutParams.bottomMargin = divider;
      listView.setLayoutParams(frameLayoutParams);

      refreshLayout.setLoadMoreEnabled(true);
      refreshLayout.setRefreshEnabled(true);
      // Auto load-more is off, so more pages load only on an explicit pull-up.
      refreshLayout.setAutoLoadMoreEnabled(false);
      RefreshUtils.initRefreshLayout(baseActivity, refreshLayout);
      refreshLayout.setOnRefreshListener(new OnRefreshListener() {
         @Override
         public void onRefresh(final RefreshLayout refreshLayout) {
            reload(new Runnable() {
               @Override
               public void run() {
                  refreshLayout.finishRefresh();
               }
            });
         }
      });
      refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public void onLoadMore(final RefreshLayout refreshLayout) {
            // With no more pages, the footer is finished at once after the toast, so it does not
            // keep spinning.
            if (hasMore) {
               loadOrders(new Runnable() {
                  @Override
                  public void run() {
                     refreshLayout.finishLoadMore();
                  }
               });
            } else {
               CommonTools.showErrorToast(baseActivity, "无更多数据！");
               refreshLayout.finishLoadMore();
            }
         }
      });
      timeView.setQueryBtnListener(new DateTimeSelectionView.OnQueryBtnClickListener() {
         @Override
         public void onQueryBtnClick(String startTime, String endTime) {
            // The picker's query button reloads from page one so the new date range replaces the
            // old rows.
            reload(null);
         }
      });
      // One span object is applied to every amount string in every row.
      final int text_blue = getResources().getColor(R.color.text_price);
      final ForegroundColorSpan span = new ForegroundColorSpan(text_blue);
      // The adapter is built over displayList itself, so changes to that list appear after
      // notifyDataSetChanged.
      adapter = new CommonAdapter<MyOrderInfo>(baseActivity, R.layout.item_order_list, displayList) {
         @Override
         public void convert(ViewHolder viewHolder, final MyOrderInfo item, int i) {
            ViewGroup layout_item = (ViewGroup) viewHolder.getView(R.id.item_layout);
            TextView tv_ordertype = (TextView) viewHolder.getView(R.id.item_ordertype);
            TextView tv_contact = (TextView) viewHolder.getView(R.id.item_contact);
            TextView tv_amount_left = (TextView) viewHolder.getView(R.id.item_amount_remain);
            TextView tv_amount_payed = (TextView) viewHolder.getView(R.id.item_amount_payed);
            TextView tv_btn = (TextView) viewHolder.getView(R.id.item_btn);
            TextView item_edit_btn = (TextView) viewHolder.getView(R.id.item_edit_btn);
            final TextView item_orderno = (TextView) viewHolder.getView(R.id.item_orderno);
            TextView copy = (TextView) viewHolder.getView(R.id.item_copy);
            ImageView orderAlertIcon = (ImageView) viewHolder.getView(R.id.item_alerticon);

            final String orderno = item.getOrder_num();

            viewHolder.setText(R.id.item_storename, item.getStore_name());
            item_orderno.setText("订单编号:" + orderno);
            viewHolder.setText(R.id.item_datetime, "下单时间:" + item.getData_time_str());
            // Rows are recycled, so views this bind may change are reset to a known state first.
            tv_btn.setVisibility(View.VISIBLE);

            int in_store = item.getIn_store();
            String contact = item.getContact();
            if (contact == null) contact = "";

            // 计算金额
            double remain_amount = item.getRemain_amount();
            double total_amount = item.getTotal_amount();

            SpannableString ss = new SpannableString("订单金额:¥" + StringUtils.formatDecimalPlaces(total_amount, 2));
            // Index 5 skips the five-character label, so the color starts at the currency sign.
            // Example: "订单金额:¥12.50" has length 11, and characters 5 to 11 are colored.
            ss.setSpan(span, 5, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Role 1 shows the remaining receivable in the left field and the total in the paid
            // field. Other roles show the total on the left and leave the paid field blank.
            if (role == 1) {
               SpannableString ss2 = new SpannableString("剩余应收:¥" + StringUtils.formatDecimalPlaces(remain_amount, 2));
               ss2.setSpan(span, 5, ss2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
               tv_amount_left.setText(ss2);
               tv_amount_payed.setText(ss);
            } else {
               tv_amount_left.setText(ss);
               tv_amount_payed.setText("");

               // 订单在提醒记录中时显示提醒图标
               if (alertIds != null && alertIds.containsKey(item.getOrder_guid())) {
                  orderAlertIcon.setVisibility(View.VISIBLE);
               } else {
                  orderAlertIcon.setVisibility(View.GONE);
               }
            }

            // The style reflects whether a bill image exists: blue when there is none, gray when
            // there is one. The click opens the remittance-proof screen with the order guid in
            // both cases.
            if (TextUtils.isEmpty(item.getBill_img())) {
               tv_btn.setTextColor(textBlueColor);
               tv_btn.setBackgroundResource(R.drawable.common_btn_bg_blue);
            } else {
               tv_btn.setTextColor(textWhiteColor);
               tv_btn.setBackgroundResource(R.drawable.common_btn_bg_gray_solid);
            }
            // 设置提报的回款凭证
            tv_btn.setOnClickListener(new NoDoubleClickListener() {
               @Override
               public void onNoDoubleClick(View v) {
                  Intent intent = new Intent(baseActivity, AxspRemittanceProofActivity.class);
                  intent.putExtra("EXTRA_DATA", item.getOrder_guid());
                  baseActivity.startActivity(intent);
               }
            });
            tv_contact.setText(contact);

            // Values other than 2 and 3 fall through to the last label.
            if (in_store == 2) {
               tv_ordertype.setText("系统下单");
               tv_ordertype.setBackgroundResource(R.drawable.bg_itemlabel_blue_light);
            } else if (in_store == 3) {
               tv_ordertype.setText("门店下单");
               tv_ordertype.setBackgroundResource(R.drawable.bg_itemlabel_green);
            } else {
               tv_ordertype.setText("销售下单");
               tv_ordertype.setBackgroundResource(R.drawable.bg_itemlabel_blue_dark);
            }

            // Hidden on every bind so a recycled row cannot keep it. It is shown again only for
            // unreviewed orders of role 2.
            item_edit_btn.setVisibility(View.GONE);
            if (orderType == 2) { // 隐藏付款状态和完成状态
               viewHolder.setVisible(R.id.item_paystatus, false);
               viewHolder.setVisible(R.id.item_completestatus, false);
            } else {
                String order_flow_status = item.getOrder_flow_status();
                if (role == 1) {
                  // 回款状态
                  int receive_status = item.getReceive_status();
                  // 0 and 1 get their own labels; any other value shows the completed label.
                  if (receive_status == 0) {
                     viewHolder.setText(R.id.item_paystatus, "待收款");
                  } else if (receive_status == 1) {
                     viewHolder.setText(R.id.item_paystatus, "部分收款");
                  } else {
                     viewHolder.setText(R.id.item_paystatus, "收款完成");
                  }
                  // Flow codes are compared as strings; any code not listed shows the last label.
                  if ("00".equals(order_flow_status)) {
                     viewHolder.setText(R.id.item_completestatus, "下单成功");
                  } else if ("10".equals(order_flow_status)) {
                     viewHolder.setText(R.id.item_completestatus, "已出库");
                  } else if ("11".equals(order_flow_status)) {
                     viewHolder.setText(R.id.item_completestatus, "配送中");
                  } else {
                     viewHolder.setText(R.id.item_completestatus, "确认收货");
                  }
               } else {
                  viewHolder.setVisible(R.id.item_paystatus, false);
                  // 隐藏回款状态
                  if ("00".equals(order_flow_status)) {
                     // 审核状态
                     int finance_status = item.getFinance_status();
                     if (finance_status == 0) {  // 未审核
                        viewHolder.setText(R.id.item_completestatus, "未审核");
                        // 未审核的可以修改订单
                        if (role == 2) {
                           item_edit_btn.setVisibility(View.VISIBLE);
                           item_edit_btn.setOnClickListener(new NoDoubleClickListener() {
                              @Override
                              public void onNoDoubleClick(View v) {
                                 // Passes the order's in_store value, customer id, guid and number
                                 // so the order screen can reopen this order.
                                 OrderUtils.startAxspOrder(baseActivity, item.getIn_store(),
                                         item.getCustomer_id(), item.getOrder_guid(),
                                         item.getOrder_num());
                              }
                           });

                        }
                     } else if (finance_status == 1) { // 已审核
                        viewHolder.setText(R.id.item_completestatus, "已审核");
                     } else { // 作废
                        viewHolder.setText(R.id.item_completestatus, "作废");
                     }

                  } else if ("01".equals(order_flow_status)) {
                     viewHolder.setText(R.id.item_completestatus, "已配送");
                  } else {
                     viewHolder.setText(R.id.item_completestatus, "部分配送");
                  }
               }
            }

            // 复制到剪切板
            item_orderno.setOnClickListener(new NoDoubleClickListener() {
               @Override
               public void onNoDoubleClick(View v) {
                  copyOrderNo(orderno);
               }
            });
            copy.setOnClickListener(new NoDoubleClickListener() {
               @Override
               public void onNoDoubleClick(View v) {
                  copyOrderNo(orderno);
               }
            });

            // Opening an order clears its alert, persists the change and may clear the menu badge
            // before the logistics screen starts.
            layout_item.setOnClickListener(new NoDoubleClickListener() {
               @Override
               public void onNoDoubleClick(View v) {
                  // 点击后取消红点
                  orderAlertIcon.setVisibility(View.GONE);
                  // 每次点击都重新读取
                  alertIds = DbEditor.INSTANCE.getJson("axsp_orderalert_ids");
                  if (alertIds != null) {
                     // The field is updated as well, so rows bound later no longer show this
                     // order's icon.
                     alertIds.remove(item.getOrder_guid());
                     // Saved immediately, so the next read of the stored ids sees the removal.
                     DbEditor.INSTANCE.putPromptly("axsp_orderalert_ids", alertIds.toJSONString());

                     // 全部阅读完后，菜单去除聚合红点
                     if (alertIds.isEmpty()) {
                        MenuUnreadEvent unreadEvent = new MenuUnreadEvent();
                        unreadEvent.setShowIcon(false);
                        unreadEvent.setMenuAction("sale/ddzt_axsp");
                        EventBusUtil.post(unreadEvent);
                     }
                  }
                  Intent intent = new Intent(baseActivity, MyOrderLogisticRecordActivity.class);
                  // The whole bean goes into the intent, so MyOrderInfo must be Serializable or
                  // Parcelable for this overload.
                  intent.putExtra("EXTRA_DATA", item);
                  // The role is passed on so the logistics screen receives this list's role.
                  intent.putExtra("EXTRA_TYPE", role);
                  startActivity(intent);
               }
            });
         }
      };
      listView.setAdapter(adapter);
   }

   private void copyOrderNo(String orderNo) {
      // Copies only the bare order number, without the "订单编号:" prefix shown in the row, then shows
      // a success alert.
      ClipboardManager cmb = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
      cmb.setText(orderNo);
      baseActivity.alertSucc("已复制订单号到剪切板");
   }
}
