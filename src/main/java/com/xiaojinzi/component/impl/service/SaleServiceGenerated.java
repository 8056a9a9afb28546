/*
 * Registers a fixed table of service factories with ServiceManager when the module whose host is
 * "sale" starts, and removes the same entries when it stops. onCreate pairs each string key with a
 * SingletonCallable whose getRaw builds one concrete object. That covers 106 menu actions under
 * MenuActionService, two MainPageLauncher entries, one MainPageCallback and one MainView. onCreate
 * only hands over the factories and calls no getRaw itself. onDestroy removes the same 110 entries
 * by interface and key, so the two methods have to be edited as a pair.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.brivolio.action.AssociationUserListAction;
import com.lorsavio.brivolio.action.CachingOrderListAction;
import com.lorsavio.brivolio.action.CusVisitAnaAction;
import com.lorsavio.brivolio.action.DeliveryDriverAction;
import com.lorsavio.brivolio.action.DeliveryMgrAction;
import com.lorsavio.brivolio.action.DhsbAction;
import com.lorsavio.brivolio.action.DwddAction;
import com.lorsavio.brivolio.action.FundChangeRecordAction;
import com.lorsavio.brivolio.action.HistoryDeliveryDriverAction;
import com.lorsavio.brivolio.action.HistoryDeliveryMgrAction;
import com.lorsavio.brivolio.action.HistoryOutboundMgrAction;
import com.lorsavio.brivolio.action.Mdcj2Action;
import com.lorsavio.brivolio.action.MdcjAction;
import com.lorsavio.brivolio.action.OrderState;
import com.lorsavio.brivolio.action.OrderState_axsp;
import com.lorsavio.brivolio.action.OutboundMgrAction;
import com.lorsavio.brivolio.action.RestSubmitAction;
import com.lorsavio.brivolio.action.ReturnedOrderListAction;
import com.lorsavio.brivolio.action.SaleConfigFormAction;
import com.lorsavio.brivolio.action.SaleReportAction;
import com.lorsavio.brivolio.action.SfaMarketActivityAction;
import com.lorsavio.brivolio.action.ShopGoodsAction;
import com.lorsavio.brivolio.action.SimpleOrderListAction;
import com.lorsavio.brivolio.action.StoreCreditsQueryAction;
import com.lorsavio.brivolio.action.TestAction;
import com.lorsavio.brivolio.action.ThsbAction;
import com.lorsavio.brivolio.action.UmeetingAction;
import com.lorsavio.brivolio.action.VerifyDataSubmitAction;
import com.lorsavio.brivolio.action.VisiPlanAction;
import com.lorsavio.brivolio.action.VisitPlanAction;
import com.lorsavio.brivolio.action.WorkCheckAction;
import com.lorsavio.brivolio.action.WtnDwddAction;
import com.lorsavio.brivolio.action.action2.DistributorAction;
import com.lorsavio.brivolio.action.action2.KqLookAction;
import com.lorsavio.brivolio.action.action2.OhterWorkAction;
import com.lorsavio.brivolio.action.action2.TerminalAction;
import com.lorsavio.brivolio.action.action2.WgSelfDriveAction;
import com.lorsavio.brivolio.action.action2.WorkIngAction;
import com.lorsavio.brivolio.action.action2.WorkLookAction;
import com.lorsavio.brivolio.association.action.AreaAssociationUserListAction;
import com.lorsavio.brivolio.capacitybuilding.action.CapacityBuildingAction;
import com.lorsavio.brivolio.capacitybuilding.action.CapacityBuildingAction2;
import com.lorsavio.brivolio.project.axsp.action.AccountAxspAction;
import com.lorsavio.brivolio.project.axsp.action.AxspDeliverOrderAction;
import com.lorsavio.brivolio.project.axsp.action.AxspMyDeliverOrderListAction;
import com.lorsavio.brivolio.project.axsp.action.AxspPreOrderAction;
import com.lorsavio.brivolio.project.bm.action.DealerMarketActivityAction;
import com.lorsavio.brivolio.project.bm.action.MarketActivityAction;
import com.lorsavio.brivolio.project.bm.action.MonthMarketActivityAction;
import com.lorsavio.brivolio.project.bm.activity.BmWelcomeActivity;
import com.lorsavio.brivolio.project.btq.action.BtqAllocateOrderAction;
import com.lorsavio.brivolio.project.btq.action.BtqDeliveryListAction;
import com.lorsavio.brivolio.project.btq.action.BtqMdcjAction;
import com.lorsavio.brivolio.project.btq.action.BtqOrderListAction;
import com.lorsavio.brivolio.project.btq.action.BtqPaymentDateListAction;
import com.lorsavio.brivolio.project.btq.action.BtqReturnOrderAction;
import com.lorsavio.brivolio.project.btq.action.BtqStockSubmitAction;
import com.lorsavio.brivolio.project.btq.action.BtqWorkCheckAction;
import com.lorsavio.brivolio.project.crm.action.CrmAttendanceListAction;
import com.lorsavio.brivolio.project.crm.action.CrmBusinessChanceListAction;
import com.lorsavio.brivolio.project.crm.action.CrmBusinessChanceReportListAction;
import com.lorsavio.brivolio.project.crm.action.CrmContactListAction;
import com.lorsavio.brivolio.project.crm.action.CrmContractListAction;
import com.lorsavio.brivolio.project.crm.action.CrmCustomerListAction;
import com.lorsavio.brivolio.project.crm.action.CrmFollowupChanceListAction;
import com.lorsavio.brivolio.project.crm.action.CrmFollowupProjectListAction;
import com.lorsavio.brivolio.project.crm.action.CrmPartnerListAction;
import com.lorsavio.brivolio.project.crm.action.CrmProjectDistributeListAction;
import com.lorsavio.brivolio.project.crm.action.CrmProjectListAction;
import com.lorsavio.brivolio.project.crm.action.CrmProjectReportListAction;
import com.lorsavio.brivolio.project.hgjt.action.HgjtAssociationUserListAction;
import com.lorsavio.brivolio.project.hgjt.action.HgjtAttendanceCheckAction;
import com.lorsavio.brivolio.project.hgjt.action.HgjtGzckAction;
import com.lorsavio.brivolio.project.hgjt.action.HgjtMdcjAction;
import com.lorsavio.brivolio.project.hsj.action.HsjAttendanceCheckAction;
import com.lorsavio.brivolio.project.hzw.action.HzwAttendanceManageAction;
import com.lorsavio.brivolio.project.hzw.action.HzwFeastSubmitAction;
import com.lorsavio.brivolio.project.jgs.action.JgsAdvanceManageAction;
import com.lorsavio.brivolio.project.jgs.action.JgsPlaceOrderManageAction;
import com.lorsavio.brivolio.project.jgs.action.JgsWorkCheckAction;
import com.lorsavio.brivolio.project.mbxt.action.MbxtRallyNaviAction;
import com.lorsavio.brivolio.project.mbxt.activity.MbxtMainActivity;
import com.lorsavio.brivolio.project.mbxt.fragment.MbxtWorkFragment;
import com.lorsavio.brivolio.project.mzjy.action.MzjyMdcjAction;
import com.lorsavio.brivolio.project.tpm.action.TpmMarketingManageAction;
import com.lorsavio.brivolio.project.tpm2.action.TpmActivityCostVerifyListAction;
import com.lorsavio.brivolio.project.tpm2.action.TpmActivityListAction;
import com.lorsavio.brivolio.project.tpm2.action.TpmOfficeSupportCostApplyAction;
import com.lorsavio.brivolio.project.wtn.action.WtnRealtimeApplyAction;
import com.lorsavio.brivolio.project.wtn.action.WtnResignationAction;
import com.lorsavio.brivolio.project.wtn.action.WtnStoreAddAction;
import com.lorsavio.brivolio.project.wtn.action.WtnStoreStopedAction;
import com.lorsavio.brivolio.project.wtn.action.WtnStoreVisitAction;
import com.lorsavio.brivolio.project.ybyn.action.YBYNAddActivityAction;
import com.lorsavio.brivolio.project.ybyn.action.YBYNMdcjAction;
import com.lorsavio.brivolio.project.ybyn.action.YBYNQueryActivityAction;
import com.lorsavio.brivolio.project.ybyn.action.YBYNZTAction;
import com.lorsavio.brivolio.project.yefeng.action.YefengAttendanceManageAction;
import com.lorsavio.brivolio.project.yefeng.action.YefengMdcjAction;
import com.lorsavio.brivolio.project.ygf.action.YgfAddOrderAction;
import com.lorsavio.brivolio.project.ygf.action.YgfKqsbAction;
import com.lorsavio.brivolio.project.ygf.action.YgfMdcjAction;
import com.lorsavio.brivolio.project.ygf.action.YgfStoreVisitAction;
import com.lorsavio.brivolio.project.zjyg.action.ZjygExamAction;
import com.lorsavio.brivolio.project.zjyg.action.ZjygPointMgrAction;
import com.lorsavio.brivolio.project.zjyg.activity.ZjygWelcomeActivity;
import com.lorsavio.brivolio.visit.action.CommonStoreVisitMainAction;
import com.lorsavio.brivolio.visit2.action.AreaStoreVisitMainAction;
import com.lorsavio.brivolio.visit_month.action.MonthStoreVisitMainAction;
import com.lorsavio.brivolio.visit_random.action.RandomStoreVisitAction;
import com.lorsavio.lib.common.biz.main.MainPageCallback;
import com.lorsavio.lib.common.biz.main.MainView;
import com.lorsavio.lib.common.biz.main.MainPageLauncher;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

import menu.MenuActionService;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class SaleServiceGenerated extends ModuleServiceImpl {

    /**
     * Returns the fixed host "sale" for this module. Most keys registered below begin with the
     * same "sale/" segment, but they are written out as whole literals and never built from this
     * value. Changing the host would therefore leave every key, and its matching unregister, as it
     * is. The four keys for MainPageLauncher, MainPageCallback and MainView use other prefixes
     * entirely.
     */
    @Override
    public String getHost() {
        return "sale";
    }

    /**
     * Runs the base-class setup, then makes 110 registrations in a fixed order. The menu actions
     * come first, grouped by the package their class lives in, and the main-page hooks come last.
     * Each call passes an interface, a string key and a SingletonCallable. No getRaw is invoked
     * here, so no action, activity or fragment object exists yet when this method returns. The
     * application argument is only passed on to super.onCreate and is not stored.
     */
    @Override
    public void onCreate(Application application) {
        // super.onCreate goes first, so whatever ModuleServiceImpl prepares is in place before any
        // entry is added. While the base call runs, none of this module's services are registered
        // yet.
        super.onCreate(application);
        // Every entry has the same shape: the interface to publish under, a literal key, and an
        // anonymous SingletonCallable typed to the concrete class. Here MenuActionService with key
        // "sale/jxsbf" resolves to a DistributorAction. The key string is the only link between
        // this line and its unregister call in onDestroy. A renamed key must be changed in both
        // places to keep the pair matched.
        ServiceManager.register(MenuActionService.class, "sale/jxsbf", new SingletonCallable<DistributorAction>() {
            @Override
            public DistributorAction getRaw() {
                // getRaw builds a new DistributorAction on each call. SingletonCallable is what
                // calls it and keeps the result, so code that wants the shared instance should ask
                // ServiceManager rather than call getRaw itself. The same holds for every getRaw
                // in this method.
                return new DistributorAction();
            }
        });
        // The keys "sale/jxsbf" through "sale/gzck" map to the seven classes from the
        // action.action2 package. These keys are short codes used as they stand and do not follow
        // the class names, so the class behind a key can only be read off this table.
        ServiceManager.register(MenuActionService.class, "sale/kqck", new SingletonCallable<KqLookAction>() {
            @Override
            public KqLookAction getRaw() {
                return new KqLookAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/qtgz", new SingletonCallable<OhterWorkAction>() {
            @Override
            public OhterWorkAction getRaw() {
                return new OhterWorkAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/zdbf", new SingletonCallable<TerminalAction>() {
            @Override
            public TerminalAction getRaw() {
                return new TerminalAction();
            }
        });
        // "sale/wange_zjc" resolves to WgSelfDriveAction. As with its neighbours, the key and the
        // class name share no common spelling, so a search by class name won't find this key.
        ServiceManager.register(MenuActionService.class, "sale/wange_zjc", new SingletonCallable<WgSelfDriveAction>() {
            @Override
            public WgSelfDriveAction getRaw() {
                return new WgSelfDriveAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/zt", new SingletonCallable<WorkIngAction>() {
            @Override
            public WorkIngAction getRaw() {
                return new WorkIngAction();
            }
        });
        // "sale/gzck" maps to WorkLookAction. It is a separate key from "sale/gzck_common"
        // (WorkCheckAction) and from the btq_, hgjt_ and jgs_ prefixed gzck keys further down.
        // Lookups need the exact string, so these five are independent entries with five different
        // classes.
        ServiceManager.register(MenuActionService.class, "sale/gzck", new SingletonCallable<WorkLookAction>() {
            @Override
            public WorkLookAction getRaw() {
                return new WorkLookAction();
            }
        });
        // From here down to "sale/wtn_dwdd", the classes come from the top-level action package.
        // Keys in this stretch mix readable words such as delivery_driver and cachingorder_list
        // with short codes such as gkbffx and dhsb. All of them are plain string literals and must
        // be matched character for character.
        ServiceManager.register(MenuActionService.class, "sale/association_userlist", new SingletonCallable<AssociationUserListAction>() {
            @Override
            public AssociationUserListAction getRaw() {
                return new AssociationUserListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/cachingorder_list", new SingletonCallable<CachingOrderListAction>() {
            @Override
            public CachingOrderListAction getRaw() {
                return new CachingOrderListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/gkbffx", new SingletonCallable<CusVisitAnaAction>() {
            @Override
            public CusVisitAnaAction getRaw() {
                return new CusVisitAnaAction();
            }
        });
        // The two delivery keys each have a "history_" twin further down that maps to a separate
        // History* class. Each of the four gets its own factory and its own instance; for example,
        // "sale/history_delivery_driver" never yields the object built for "sale/delivery_driver".
        ServiceManager.register(MenuActionService.class, "sale/delivery_driver", new SingletonCallable<DeliveryDriverAction>() {
            @Override
            public DeliveryDriverAction getRaw() {
                return new DeliveryDriverAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/delivery_mgr", new SingletonCallable<DeliveryMgrAction>() {
            @Override
            public DeliveryMgrAction getRaw() {
                return new DeliveryMgrAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/dhsb", new SingletonCallable<DhsbAction>() {
            @Override
            public DhsbAction getRaw() {
                return new DhsbAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/dwdd", new SingletonCallable<DwddAction>() {
            @Override
            public DwddAction getRaw() {
                return new DwddAction();
            }
        });
        // Several keys put the qualifier after the noun, where the class puts it first:
        // changerecord_fund for FundChangeRecordAction, and below orderlist_simple for
        // SimpleOrderListAction and market_activity_sfa for SfaMarketActivityAction. A key
        // therefore can't be predicted by rearranging a class name.
        ServiceManager.register(MenuActionService.class, "sale/changerecord_fund", new SingletonCallable<FundChangeRecordAction>() {
            @Override
            public FundChangeRecordAction getRaw() {
                return new FundChangeRecordAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/history_delivery_driver", new SingletonCallable<HistoryDeliveryDriverAction>() {
            @Override
            public HistoryDeliveryDriverAction getRaw() {
                return new HistoryDeliveryDriverAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/history_delivery_mgr", new SingletonCallable<HistoryDeliveryMgrAction>() {
            @Override
            public HistoryDeliveryMgrAction getRaw() {
                return new HistoryDeliveryMgrAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/history_outbound_mgr", new SingletonCallable<HistoryOutboundMgrAction>() {
            @Override
            public HistoryOutboundMgrAction getRaw() {
                return new HistoryOutboundMgrAction();
            }
        });
        // "sale/common_mdcj" maps to Mdcj2Action, while the plain "sale/mdcj" just below maps to
        // MdcjAction. The 2 appears only in the class name and not in the key, so check this pair
        // before swapping either line.
        ServiceManager.register(MenuActionService.class, "sale/common_mdcj", new SingletonCallable<Mdcj2Action>() {
            @Override
            public Mdcj2Action getRaw() {
                return new Mdcj2Action();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/mdcj", new SingletonCallable<MdcjAction>() {
            @Override
            public MdcjAction getRaw() {
                return new MdcjAction();
            }
        });
        // OrderState and OrderState_axsp are registered the same way as the classes ending in
        // Action. Here the "_axsp" in the key matches the suffix on the class, unlike most
        // entries. Each resolves to its own instance.
        ServiceManager.register(MenuActionService.class, "sale/ddzt", new SingletonCallable<OrderState>() {
            @Override
            public OrderState getRaw() {
                return new OrderState();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/ddzt_axsp", new SingletonCallable<OrderState_axsp>() {
            @Override
            public OrderState_axsp getRaw() {
                return new OrderState_axsp();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/outbound_mgr", new SingletonCallable<OutboundMgrAction>() {
            @Override
            public OutboundMgrAction getRaw() {
                return new OutboundMgrAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/xxsb", new SingletonCallable<RestSubmitAction>() {
            @Override
            public RestSubmitAction getRaw() {
                return new RestSubmitAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/returnedorder_list", new SingletonCallable<ReturnedOrderListAction>() {
            @Override
            public ReturnedOrderListAction getRaw() {
                return new ReturnedOrderListAction();
            }
        });
        // The SaleConfigFormAction and SaleReportAction class names carry a Sale prefix, but their
        // keys carry "sale" only as the leading host segment: "sale/configform" and
        // "sale/salereport". The second of these repeats the word after the slash.
        ServiceManager.register(MenuActionService.class, "sale/configform", new SingletonCallable<SaleConfigFormAction>() {
            @Override
            public SaleConfigFormAction getRaw() {
                return new SaleConfigFormAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/salereport", new SingletonCallable<SaleReportAction>() {
            @Override
            public SaleReportAction getRaw() {
                return new SaleReportAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/market_activity_sfa", new SingletonCallable<SfaMarketActivityAction>() {
            @Override
            public SfaMarketActivityAction getRaw() {
                return new SfaMarketActivityAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/shop_goods", new SingletonCallable<ShopGoodsAction>() {
            @Override
            public ShopGoodsAction getRaw() {
                return new ShopGoodsAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/orderlist_simple", new SingletonCallable<SimpleOrderListAction>() {
            @Override
            public SimpleOrderListAction getRaw() {
                return new SimpleOrderListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/storecredits_query", new SingletonCallable<StoreCreditsQueryAction>() {
            @Override
            public StoreCreditsQueryAction getRaw() {
                return new StoreCreditsQueryAction();
            }
        });
        // "sale/test" is an ordinary entry. TestAction is registered and later unregistered
        // exactly like the other menu actions, with no condition around it.
        ServiceManager.register(MenuActionService.class, "sale/test", new SingletonCallable<TestAction>() {
            @Override
            public TestAction getRaw() {
                return new TestAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/thsb", new SingletonCallable<ThsbAction>() {
            @Override
            public ThsbAction getRaw() {
                return new ThsbAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/umeeting", new SingletonCallable<UmeetingAction>() {
            @Override
            public UmeetingAction getRaw() {
                return new UmeetingAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/verifydata_submit", new SingletonCallable<VerifyDataSubmitAction>() {
            @Override
            public VerifyDataSubmitAction getRaw() {
                return new VerifyDataSubmitAction();
            }
        });
        // "sale/bfjh" resolves to VisiPlanAction and "sale/visit_plan" resolves to
        // VisitPlanAction. The two class names differ by one letter, so confirm which class a key
        // is meant to reach when editing either line.
        ServiceManager.register(MenuActionService.class, "sale/bfjh", new SingletonCallable<VisiPlanAction>() {
            @Override
            public VisiPlanAction getRaw() {
                return new VisiPlanAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/visit_plan", new SingletonCallable<VisitPlanAction>() {
            @Override
            public VisitPlanAction getRaw() {
                return new VisitPlanAction();
            }
        });
        // "sale/gzck_common" maps to WorkCheckAction from the action package. The shorter
        // "sale/gzck" above maps to WorkLookAction from action.action2, so the _common suffix
        // selects a different class and package.
        ServiceManager.register(MenuActionService.class, "sale/gzck_common", new SingletonCallable<WorkCheckAction>() {
            @Override
            public WorkCheckAction getRaw() {
                return new WorkCheckAction();
            }
        });
        // "sale/wtn_dwdd" uses the wtn_ prefix, but its class WtnDwddAction comes from the shared
        // action package, not project.wtn. The five wtn_ entries further down do come from
        // project.wtn. It sits beside "sale/dwdd", which maps to DwddAction.
        ServiceManager.register(MenuActionService.class, "sale/wtn_dwdd", new SingletonCallable<WtnDwddAction>() {
            @Override
            public WtnDwddAction getRaw() {
                return new WtnDwddAction();
            }
        });
        // "sale/association_userlist_area_store" maps to AreaAssociationUserListAction from the
        // association package. Two other classes use similar keys: "sale/association_userlist"
        // above maps to AssociationUserListAction, and "sale/hgjt_association_userlist" below maps
        // to HgjtAssociationUserListAction. The three keys are unrelated entries.
        ServiceManager.register(MenuActionService.class, "sale/association_userlist_area_store", new SingletonCallable<AreaAssociationUserListAction>() {
            @Override
            public AreaAssociationUserListAction getRaw() {
                return new AreaAssociationUserListAction();
            }
        });
        // The capacity-building keys end in _2 and _3, but _2 maps to CapacityBuildingAction and
        // _3 maps to CapacityBuildingAction2. The number in each key is one higher than the
        // class's, so the suffixes can't be used to pair keys with classes.
        ServiceManager.register(MenuActionService.class, "sale/capacity_building_2", new SingletonCallable<CapacityBuildingAction>() {
            @Override
            public CapacityBuildingAction getRaw() {
                return new CapacityBuildingAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/capacity_building_3", new SingletonCallable<CapacityBuildingAction2>() {
            @Override
            public CapacityBuildingAction2 getRaw() {
                return new CapacityBuildingAction2();
            }
        });
        // Four entries come from project.axsp. All four keys mention axsp, and "sale/ddzt_axsp"
        // above does too, though that one resolves to OrderState_axsp from the action package.
        ServiceManager.register(MenuActionService.class, "sale/account_axsp", new SingletonCallable<AccountAxspAction>() {
            @Override
            public AccountAxspAction getRaw() {
                return new AccountAxspAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/axsp_deliver_order", new SingletonCallable<AxspDeliverOrderAction>() {
            @Override
            public AxspDeliverOrderAction getRaw() {
                return new AxspDeliverOrderAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/axsp_deliver_order_list", new SingletonCallable<AxspMyDeliverOrderListAction>() {
            @Override
            public AxspMyDeliverOrderListAction getRaw() {
                return new AxspMyDeliverOrderListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/axsp_preorder_manage", new SingletonCallable<AxspPreOrderAction>() {
            @Override
            public AxspPreOrderAction getRaw() {
                return new AxspPreOrderAction();
            }
        });
        // The three market_activity keys here map to classes in project.bm. The sfa variant above
        // maps to the action package. The bm package also supplies BmWelcomeActivity, which is
        // registered separately under MainPageLauncher after all the menu actions.
        ServiceManager.register(MenuActionService.class, "sale/market_activity_dealer", new SingletonCallable<DealerMarketActivityAction>() {
            @Override
            public DealerMarketActivityAction getRaw() {
                return new DealerMarketActivityAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/market_activity", new SingletonCallable<MarketActivityAction>() {
            @Override
            public MarketActivityAction getRaw() {
                return new MarketActivityAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/market_activity_month", new SingletonCallable<MonthMarketActivityAction>() {
            @Override
            public MonthMarketActivityAction getRaw() {
                return new MonthMarketActivityAction();
            }
        });
        // The eight btq_ entries all come from project.btq. The key words are not always in class
        // order: "sale/btq_submit_stock" maps to BtqStockSubmitAction, and "sale/btq_gzck" maps to
        // BtqWorkCheckAction.
        ServiceManager.register(MenuActionService.class, "sale/btq_allocateorder", new SingletonCallable<BtqAllocateOrderAction>() {
            @Override
            public BtqAllocateOrderAction getRaw() {
                return new BtqAllocateOrderAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/btq_delivery_list", new SingletonCallable<BtqDeliveryListAction>() {
            @Override
            public BtqDeliveryListAction getRaw() {
                return new BtqDeliveryListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/btq_mdcj", new SingletonCallable<BtqMdcjAction>() {
            @Override
            public BtqMdcjAction getRaw() {
                return new BtqMdcjAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/btq_order_list", new SingletonCallable<BtqOrderListAction>() {
            @Override
            public BtqOrderListAction getRaw() {
                return new BtqOrderListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/btq_paymentdate_list", new SingletonCallable<BtqPaymentDateListAction>() {
            @Override
            public BtqPaymentDateListAction getRaw() {
                return new BtqPaymentDateListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/btq_returnorder", new SingletonCallable<BtqReturnOrderAction>() {
            @Override
            public BtqReturnOrderAction getRaw() {
                return new BtqReturnOrderAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/btq_submit_stock", new SingletonCallable<BtqStockSubmitAction>() {
            @Override
            public BtqStockSubmitAction getRaw() {
                return new BtqStockSubmitAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/btq_gzck", new SingletonCallable<BtqWorkCheckAction>() {
            @Override
            public BtqWorkCheckAction getRaw() {
                return new BtqWorkCheckAction();
            }
        });
        // Twelve crm_ entries, one for each listed class in project.crm. The keys roughly follow
        // the class names in lower case, minus the Crm prefix and Action suffix. Word breaks don't
        // always match, though: CrmBusinessChanceListAction becomes "crm_businesschance_list",
        // with business and chance as one segment.
        ServiceManager.register(MenuActionService.class, "sale/crm_attendance_list", new SingletonCallable<CrmAttendanceListAction>() {
            @Override
            public CrmAttendanceListAction getRaw() {
                return new CrmAttendanceListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_businesschance_list", new SingletonCallable<CrmBusinessChanceListAction>() {
            @Override
            public CrmBusinessChanceListAction getRaw() {
                return new CrmBusinessChanceListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_businesschance_report_list", new SingletonCallable<CrmBusinessChanceReportListAction>() {
            @Override
            public CrmBusinessChanceReportListAction getRaw() {
                return new CrmBusinessChanceReportListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_contact_list", new SingletonCallable<CrmContactListAction>() {
            @Override
            public CrmContactListAction getRaw() {
                return new CrmContactListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_contract_list", new SingletonCallable<CrmContractListAction>() {
            @Override
            public CrmContractListAction getRaw() {
                return new CrmContractListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_customer_list", new SingletonCallable<CrmCustomerListAction>() {
            @Override
            public CrmCustomerListAction getRaw() {
                return new CrmCustomerListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_followup_chance_list", new SingletonCallable<CrmFollowupChanceListAction>() {
            @Override
            public CrmFollowupChanceListAction getRaw() {
                return new CrmFollowupChanceListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_followup_project_list", new SingletonCallable<CrmFollowupProjectListAction>() {
            @Override
            public CrmFollowupProjectListAction getRaw() {
                return new CrmFollowupProjectListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_partner_list", new SingletonCallable<CrmPartnerListAction>() {
            @Override
            public CrmPartnerListAction getRaw() {
                return new CrmPartnerListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_project_distribute_list", new SingletonCallable<CrmProjectDistributeListAction>() {
            @Override
            public CrmProjectDistributeListAction getRaw() {
                return new CrmProjectDistributeListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_project_list", new SingletonCallable<CrmProjectListAction>() {
            @Override
            public CrmProjectListAction getRaw() {
                return new CrmProjectListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/crm_project_report_list", new SingletonCallable<CrmProjectReportListAction>() {
            @Override
            public CrmProjectReportListAction getRaw() {
                return new CrmProjectReportListAction();
            }
        });
        // The four hgjt_ entries come from project.hgjt. Their keys reuse suffixes seen elsewhere
        // (association_userlist, gzck, mdcj), so only the hgjt_ prefix keeps them from colliding
        // with the shared-package entries.
        ServiceManager.register(MenuActionService.class, "sale/hgjt_association_userlist", new SingletonCallable<HgjtAssociationUserListAction>() {
            @Override
            public HgjtAssociationUserListAction getRaw() {
                return new HgjtAssociationUserListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/hgjt_attendance_check", new SingletonCallable<HgjtAttendanceCheckAction>() {
            @Override
            public HgjtAttendanceCheckAction getRaw() {
                return new HgjtAttendanceCheckAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/hgjt_gzck", new SingletonCallable<HgjtGzckAction>() {
            @Override
            public HgjtGzckAction getRaw() {
                return new HgjtGzckAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/hgjt_mdcj", new SingletonCallable<HgjtMdcjAction>() {
            @Override
            public HgjtMdcjAction getRaw() {
                return new HgjtMdcjAction();
            }
        });
        // "sale/hsj_attendance_check" and "sale/hgjt_attendance_check" reach different classes
        // from different project packages, HsjAttendanceCheckAction and HgjtAttendanceCheckAction.
        // Only the prefix tells them apart.
        ServiceManager.register(MenuActionService.class, "sale/hsj_attendance_check", new SingletonCallable<HsjAttendanceCheckAction>() {
            @Override
            public HsjAttendanceCheckAction getRaw() {
                return new HsjAttendanceCheckAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/hzw_attendance_manage", new SingletonCallable<HzwAttendanceManageAction>() {
            @Override
            public HzwAttendanceManageAction getRaw() {
                return new HzwAttendanceManageAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/hzw_feast_submit", new SingletonCallable<HzwFeastSubmitAction>() {
            @Override
            public HzwFeastSubmitAction getRaw() {
                return new HzwFeastSubmitAction();
            }
        });
        // The three jgs_ entries come from project.jgs. As in the btq group, the gzck key maps to
        // a WorkCheckAction class, JgsWorkCheckAction, rather than to a class named after the key.
        ServiceManager.register(MenuActionService.class, "sale/jgs_advance_manage", new SingletonCallable<JgsAdvanceManageAction>() {
            @Override
            public JgsAdvanceManageAction getRaw() {
                return new JgsAdvanceManageAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/jgs_placeorder_manage", new SingletonCallable<JgsPlaceOrderManageAction>() {
            @Override
            public JgsPlaceOrderManageAction getRaw() {
                return new JgsPlaceOrderManageAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/jgs_gzck", new SingletonCallable<JgsWorkCheckAction>() {
            @Override
            public JgsWorkCheckAction getRaw() {
                return new JgsWorkCheckAction();
            }
        });
        // "sale/mbxt_rally_manage" maps to MbxtRallyNaviAction, so the key says manage where the
        // class says Navi. project.mbxt also supplies MbxtMainActivity and MbxtWorkFragment, which
        // are registered at the end under MainPageCallback and MainView.
        ServiceManager.register(MenuActionService.class, "sale/mbxt_rally_manage", new SingletonCallable<MbxtRallyNaviAction>() {
            @Override
            public MbxtRallyNaviAction getRaw() {
                return new MbxtRallyNaviAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/mzjy_mdcj", new SingletonCallable<MzjyMdcjAction>() {
            @Override
            public MzjyMdcjAction getRaw() {
                return new MzjyMdcjAction();
            }
        });
        // "sale/tpm_marketing_manage" comes from project.tpm, while the next three tpm_ keys come
        // from project.tpm2. The shared tpm_ prefix therefore spans two packages.
        ServiceManager.register(MenuActionService.class, "sale/tpm_marketing_manage", new SingletonCallable<TpmMarketingManageAction>() {
            @Override
            public TpmMarketingManageAction getRaw() {
                return new TpmMarketingManageAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/tpm_activitycost_verify_list", new SingletonCallable<TpmActivityCostVerifyListAction>() {
            @Override
            public TpmActivityCostVerifyListAction getRaw() {
                return new TpmActivityCostVerifyListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/tpm_activity_list", new SingletonCallable<TpmActivityListAction>() {
            @Override
            public TpmActivityListAction getRaw() {
                return new TpmActivityListAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/tpm_officesupport_cost_apply", new SingletonCallable<TpmOfficeSupportCostApplyAction>() {
            @Override
            public TpmOfficeSupportCostApplyAction getRaw() {
                return new TpmOfficeSupportCostApplyAction();
            }
        });
        // The five wtn_ entries below come from project.wtn. Keys such as "sale/wtn_store_stoped"
        // must be copied exactly as written, because lookup and unregister both compare the
        // literal string.
        ServiceManager.register(MenuActionService.class, "sale/wtn_realtime_apply", new SingletonCallable<WtnRealtimeApplyAction>() {
            @Override
            public WtnRealtimeApplyAction getRaw() {
                return new WtnRealtimeApplyAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/wtn_resignation", new SingletonCallable<WtnResignationAction>() {
            @Override
            public WtnResignationAction getRaw() {
                return new WtnResignationAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/wtn_store_add", new SingletonCallable<WtnStoreAddAction>() {
            @Override
            public WtnStoreAddAction getRaw() {
                return new WtnStoreAddAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/wtn_store_stoped", new SingletonCallable<WtnStoreStopedAction>() {
            @Override
            public WtnStoreStopedAction getRaw() {
                return new WtnStoreStopedAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/wtn_store_visit", new SingletonCallable<WtnStoreVisitAction>() {
            @Override
            public WtnStoreVisitAction getRaw() {
                return new WtnStoreVisitAction();
            }
        });
        // These class names use upper-case YBYN, while the keys use lower-case ybyn_. Only the key
        // strings take part in lookup, so the class-name casing has no effect on them.
        ServiceManager.register(MenuActionService.class, "sale/ybyn_addactivity", new SingletonCallable<YBYNAddActivityAction>() {
            @Override
            public YBYNAddActivityAction getRaw() {
                return new YBYNAddActivityAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/ybyn_mdcj", new SingletonCallable<YBYNMdcjAction>() {
            @Override
            public YBYNMdcjAction getRaw() {
                return new YBYNMdcjAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/ybyn_queryactivity", new SingletonCallable<YBYNQueryActivityAction>() {
            @Override
            public YBYNQueryActivityAction getRaw() {
                return new YBYNQueryActivityAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/ybyn_zt", new SingletonCallable<YBYNZTAction>() {
            @Override
            public YBYNZTAction getRaw() {
                return new YBYNZTAction();
            }
        });
        // The two yefeng_ entries come from project.yefeng: attendance management and mdcj. This
        // is one more mdcj key alongside the shared, btq, hgjt, mzjy and ybyn ones.
        ServiceManager.register(MenuActionService.class, "sale/yefeng_attendance_manage", new SingletonCallable<YefengAttendanceManageAction>() {
            @Override
            public YefengAttendanceManageAction getRaw() {
                return new YefengAttendanceManageAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/yefeng_mdcj", new SingletonCallable<YefengMdcjAction>() {
            @Override
            public YefengMdcjAction getRaw() {
                return new YefengMdcjAction();
            }
        });
        // "sale/ygf_order_add" maps to YgfAddOrderAction, with the words reversed relative to the
        // class. The other three ygf_ keys follow their class names more closely.
        ServiceManager.register(MenuActionService.class, "sale/ygf_order_add", new SingletonCallable<YgfAddOrderAction>() {
            @Override
            public YgfAddOrderAction getRaw() {
                return new YgfAddOrderAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/ygf_kqsb", new SingletonCallable<YgfKqsbAction>() {
            @Override
            public YgfKqsbAction getRaw() {
                return new YgfKqsbAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/ygf_mdcj", new SingletonCallable<YgfMdcjAction>() {
            @Override
            public YgfMdcjAction getRaw() {
                return new YgfMdcjAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/ygf_store_visit", new SingletonCallable<YgfStoreVisitAction>() {
            @Override
            public YgfStoreVisitAction getRaw() {
                return new YgfStoreVisitAction();
            }
        });
        // The two zjyg_ entries come from project.zjyg. That package's ZjygWelcomeActivity is
        // registered separately under MainPageLauncher below.
        ServiceManager.register(MenuActionService.class, "sale/zjyg_exam", new SingletonCallable<ZjygExamAction>() {
            @Override
            public ZjygExamAction getRaw() {
                return new ZjygExamAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/zjyg_point_manage", new SingletonCallable<ZjygPointMgrAction>() {
            @Override
            public ZjygPointMgrAction getRaw() {
                return new ZjygPointMgrAction();
            }
        });
        // The last four menu entries each come from a different package: visit, visit2,
        // visit_month and visit_random. "sale/storevisit_area" maps to visit2's
        // AreaStoreVisitMainAction. RandomStoreVisitAction is the only one of the four without
        // Main in its name.
        ServiceManager.register(MenuActionService.class, "sale/common_storevisit", new SingletonCallable<CommonStoreVisitMainAction>() {
            @Override
            public CommonStoreVisitMainAction getRaw() {
                return new CommonStoreVisitMainAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/storevisit_area", new SingletonCallable<AreaStoreVisitMainAction>() {
            @Override
            public AreaStoreVisitMainAction getRaw() {
                return new AreaStoreVisitMainAction();
            }
        });
        ServiceManager.register(MenuActionService.class, "sale/storevisit_month", new SingletonCallable<MonthStoreVisitMainAction>() {
            @Override
            public MonthStoreVisitMainAction getRaw() {
                return new MonthStoreVisitMainAction();
            }
        });
        // Last MenuActionService registration. A new menu action added here also needs a matching
        // unregister line in onDestroy, or the two methods will stop covering the same keys.
        ServiceManager.register(MenuActionService.class, "sale/storevisit_random", new SingletonCallable<RandomStoreVisitAction>() {
            @Override
            public RandomStoreVisitAction getRaw() {
                return new RandomStoreVisitAction();
            }
        });

        // The remaining entries go under interfaces other than MenuActionService. MainPageLauncher
        // gets two keys, "/bm/welcome_helper" and "/zjyg/welcome_helper", each backed by a welcome
        // activity class. These keys start with a slash and do not carry the "sale" host. Their
        // getRaw builds the activity with new, just as the other entries do.
        ServiceManager.register(MainPageLauncher.class, "/bm/welcome_helper", new SingletonCallable<BmWelcomeActivity>() {
            @Override
            public BmWelcomeActivity getRaw() {
                return new BmWelcomeActivity();
            }
        });
        ServiceManager.register(MainPageLauncher.class, "/zjyg/welcome_helper", new SingletonCallable<ZjygWelcomeActivity>() {
            @Override
            public ZjygWelcomeActivity getRaw() {
                return new ZjygWelcomeActivity();
            }
        });

        // MainPageCallback gets a single entry, "/mbxt/MainActivity", built from MbxtMainActivity.
        // This key ends in a capitalised, class-style segment rather than a lower-case code, so it
        // has to be copied exactly, capitals included.
        ServiceManager.register(MainPageCallback.class, "/mbxt/MainActivity", new SingletonCallable<MbxtMainActivity>() {
            @Override
            public MbxtMainActivity getRaw() {
                return new MbxtMainActivity();
            }
        });
        // MainView's only entry uses "mbxt/workfragment". It is the one key here with neither the
        // "sale/" prefix nor a leading slash, and the unregister in onDestroy repeats this exact
        // spelling.
        ServiceManager.register(MainView.class, "mbxt/workfragment", new SingletonCallable<MbxtWorkFragment>() {
            @Override
            public MbxtWorkFragment getRaw() {
                return new MbxtWorkFragment();
            }
        });

    }

    /**
     * Removes the 110 entries added in onCreate, each by the same interface and key. It passes no
     * factory or instance, so only the interface and key identify what is removed. The order
     * differs from onCreate: the MainPageLauncher, MainPageCallback and MainView keys sit beside
     * the menu keys from the same project package (bm, mbxt, zjyg) instead of at the end.
     */
    @Override
    public void onDestroy() {
        // The base-class teardown runs before any unregister call, so every service from this
        // module is still registered while super.onDestroy runs.
        super.onDestroy();
        // Unregistering needs only the interface and key. From "sale/jxsbf" through the bm
        // market_activity keys, the order follows onCreate one for one.
        ServiceManager.unregister(MenuActionService.class, "sale/jxsbf");
        ServiceManager.unregister(MenuActionService.class, "sale/kqck");
        ServiceManager.unregister(MenuActionService.class, "sale/qtgz");
        ServiceManager.unregister(MenuActionService.class, "sale/zdbf");
        ServiceManager.unregister(MenuActionService.class, "sale/wange_zjc");
        ServiceManager.unregister(MenuActionService.class, "sale/zt");
        ServiceManager.unregister(MenuActionService.class, "sale/gzck");
        ServiceManager.unregister(MenuActionService.class, "sale/association_userlist");
        ServiceManager.unregister(MenuActionService.class, "sale/cachingorder_list");
        ServiceManager.unregister(MenuActionService.class, "sale/gkbffx");
        ServiceManager.unregister(MenuActionService.class, "sale/delivery_driver");
        ServiceManager.unregister(MenuActionService.class, "sale/delivery_mgr");
        ServiceManager.unregister(MenuActionService.class, "sale/dhsb");
        ServiceManager.unregister(MenuActionService.class, "sale/dwdd");
        ServiceManager.unregister(MenuActionService.class, "sale/changerecord_fund");
        ServiceManager.unregister(MenuActionService.class, "sale/history_delivery_driver");
        ServiceManager.unregister(MenuActionService.class, "sale/history_delivery_mgr");
        ServiceManager.unregister(MenuActionService.class, "sale/history_outbound_mgr");
        ServiceManager.unregister(MenuActionService.class, "sale/common_mdcj");
        ServiceManager.unregister(MenuActionService.class, "sale/mdcj");
        ServiceManager.unregister(MenuActionService.class, "sale/ddzt");
        ServiceManager.unregister(MenuActionService.class, "sale/ddzt_axsp");
        ServiceManager.unregister(MenuActionService.class, "sale/outbound_mgr");
        ServiceManager.unregister(MenuActionService.class, "sale/xxsb");
        ServiceManager.unregister(MenuActionService.class, "sale/returnedorder_list");
        ServiceManager.unregister(MenuActionService.class, "sale/configform");
        ServiceManager.unregister(MenuActionService.class, "sale/salereport");
        ServiceManager.unregister(MenuActionService.class, "sale/market_activity_sfa");
        ServiceManager.unregister(MenuActionService.class, "sale/shop_goods");
        ServiceManager.unregister(MenuActionService.class, "sale/orderlist_simple");
        ServiceManager.unregister(MenuActionService.class, "sale/storecredits_query");
        ServiceManager.unregister(MenuActionService.class, "sale/test");
        ServiceManager.unregister(MenuActionService.class, "sale/thsb");
        ServiceManager.unregister(MenuActionService.class, "sale/umeeting");
        ServiceManager.unregister(MenuActionService.class, "sale/verifydata_submit");
        ServiceManager.unregister(MenuActionService.class, "sale/bfjh");
        ServiceManager.unregister(MenuActionService.class, "sale/visit_plan");
        ServiceManager.unregister(MenuActionService.class, "sale/gzck_common");
        ServiceManager.unregister(MenuActionService.class, "sale/wtn_dwdd");
        ServiceManager.unregister(MenuActionService.class, "sale/association_userlist_area_store");
        ServiceManager.unregister(MenuActionService.class, "sale/capacity_building_2");
        ServiceManager.unregister(MenuActionService.class, "sale/capacity_building_3");
        ServiceManager.unregister(MenuActionService.class, "sale/account_axsp");
        ServiceManager.unregister(MenuActionService.class, "sale/axsp_deliver_order");
        ServiceManager.unregister(MenuActionService.class, "sale/axsp_deliver_order_list");
        ServiceManager.unregister(MenuActionService.class, "sale/axsp_preorder_manage");
        ServiceManager.unregister(MenuActionService.class, "sale/market_activity_dealer");
        ServiceManager.unregister(MenuActionService.class, "sale/market_activity");
        ServiceManager.unregister(MenuActionService.class, "sale/market_activity_month");
        // "/bm/welcome_helper" is removed here, right after the bm menu actions, although onCreate
        // registered it only after all the menu actions. Removal order doesn't mirror
        // registration.
        ServiceManager.unregister(MainPageLauncher.class, "/bm/welcome_helper");
        ServiceManager.unregister(MenuActionService.class, "sale/btq_allocateorder");
        ServiceManager.unregister(MenuActionService.class, "sale/btq_delivery_list");
        ServiceManager.unregister(MenuActionService.class, "sale/btq_mdcj");
        ServiceManager.unregister(MenuActionService.class, "sale/btq_order_list");
        ServiceManager.unregister(MenuActionService.class, "sale/btq_paymentdate_list");
        ServiceManager.unregister(MenuActionService.class, "sale/btq_returnorder");
        ServiceManager.unregister(MenuActionService.class, "sale/btq_submit_stock");
        ServiceManager.unregister(MenuActionService.class, "sale/btq_gzck");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_attendance_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_businesschance_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_businesschance_report_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_contact_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_contract_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_customer_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_followup_chance_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_followup_project_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_partner_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_project_distribute_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_project_list");
        ServiceManager.unregister(MenuActionService.class, "sale/crm_project_report_list");
        ServiceManager.unregister(MenuActionService.class, "sale/hgjt_association_userlist");
        ServiceManager.unregister(MenuActionService.class, "sale/hgjt_attendance_check");
        ServiceManager.unregister(MenuActionService.class, "sale/hgjt_gzck");
        ServiceManager.unregister(MenuActionService.class, "sale/hgjt_mdcj");
        ServiceManager.unregister(MenuActionService.class, "sale/hsj_attendance_check");
        ServiceManager.unregister(MenuActionService.class, "sale/hzw_attendance_manage");
        ServiceManager.unregister(MenuActionService.class, "sale/hzw_feast_submit");
        ServiceManager.unregister(MenuActionService.class, "sale/jgs_advance_manage");
        ServiceManager.unregister(MenuActionService.class, "sale/jgs_placeorder_manage");
        ServiceManager.unregister(MenuActionService.class, "sale/jgs_gzck");
        ServiceManager.unregister(MenuActionService.class, "sale/mbxt_rally_manage");
        // The two mbxt page hooks are removed right after "sale/mbxt_rally_manage": first the
        // MainPageCallback key with its leading slash and capitals, then the MainView key without
        // a slash.
        ServiceManager.unregister(MainPageCallback.class, "/mbxt/MainActivity");
        ServiceManager.unregister(MainView.class, "mbxt/workfragment");
        ServiceManager.unregister(MenuActionService.class, "sale/mzjy_mdcj");
        ServiceManager.unregister(MenuActionService.class, "sale/tpm_marketing_manage");
        ServiceManager.unregister(MenuActionService.class, "sale/tpm_activitycost_verify_list");
        ServiceManager.unregister(MenuActionService.class, "sale/tpm_activity_list");
        ServiceManager.unregister(MenuActionService.class, "sale/tpm_officesupport_cost_apply");
        ServiceManager.unregister(MenuActionService.class, "sale/wtn_realtime_apply");
        ServiceManager.unregister(MenuActionService.class, "sale/wtn_resignation");
        ServiceManager.unregister(MenuActionService.class, "sale/wtn_store_add");
        ServiceManager.unregister(MenuActionService.class, "sale/wtn_store_stoped");
        ServiceManager.unregister(MenuActionService.class, "sale/wtn_store_visit");
        ServiceManager.unregister(MenuActionService.class, "sale/ybyn_addactivity");
        ServiceManager.unregister(MenuActionService.class, "sale/ybyn_mdcj");
        ServiceManager.unregister(MenuActionService.class, "sale/ybyn_queryactivity");
        ServiceManager.unregister(MenuActionService.class, "sale/ybyn_zt");
        ServiceManager.unregister(MenuActionService.class, "sale/yefeng_attendance_manage");
        ServiceManager.unregister(MenuActionService.class, "sale/yefeng_mdcj");
        ServiceManager.unregister(MenuActionService.class, "sale/ygf_order_add");
        ServiceManager.unregister(MenuActionService.class, "sale/ygf_kqsb");
        ServiceManager.unregister(MenuActionService.class, "sale/ygf_mdcj");
        ServiceManager.unregister(MenuActionService.class, "sale/ygf_store_visit");
        ServiceManager.unregister(MenuActionService.class, "sale/zjyg_exam");
        ServiceManager.unregister(MenuActionService.class, "sale/zjyg_point_manage");
        // "/zjyg/welcome_helper" leaves right after the two zjyg_ menu keys, matching the way the
        // other project-specific hooks are placed in this method.
        ServiceManager.unregister(MainPageLauncher.class, "/zjyg/welcome_helper");
        // The four store-visit keys close the list here as they do in onCreate. Each is removed
        // under MenuActionService with the same literal it was registered with.
        ServiceManager.unregister(MenuActionService.class, "sale/common_storevisit");
        ServiceManager.unregister(MenuActionService.class, "sale/storevisit_area");
        ServiceManager.unregister(MenuActionService.class, "sale/storevisit_month");
        // Last removal. With it, every key added in onCreate has had exactly one unregister call
        // with the same interface.
        ServiceManager.unregister(MenuActionService.class, "sale/storevisit_random");
    }

}
