/*
 * Shows a one-, two- or four-week visit plan for the logged-in employee, fetching day entries from
 * the cloud service per plan type and caching them in memory. loadPlan either reuses the cache or
 * requests query-plan-detail; onDetailLoaded groups the JSON array by week into a
 * VisitPlanWeeksDataInfo stored in planDataMap. updateTabs then binds week lists through
 * bindWeekData and sets the title and which week views are visible. planType is the shared state
 * that picks the cache entry, the layout and which responses count. Views are looked up in
 * initViews from onActivityCreated, so loading must come after that.
 */
package com.lorsavio.lib.core.visitplan.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.visitplan.activity.VisitPlanSelectedStoreActivity;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanDayDetailInfo;
import com.lorsavio.lib.core.visitplan.bean.VisitPlanWeeksDataInfo;
import com.lorsavio.lib.core.visitplan.view.VisitPlanWeekView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;

import app.config.ServiceNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.SuccessCallback;

public class VisitPlanFixedWeekFragment extends Fragment {
    /**
     * Current plan type, where 1, 2 and 3 select the one-, two- and four-week layouts. It is set
     * before fetching, so responses for an earlier value can be told apart.
     */
    public int planType;

    /**
     * Cache keyed by boxed plan type, holding a VisitPlanWeeksDataInfo only when that type's last
     * response parsed to at least one entry.
     */
    public Map planDataMap = new HashMap();

    /**
     * Set by each week view's listener to that view's fixed week number just before launching the
     * store selection.
     */
    public int selectedWeek;
    /**
     * Plan types whose response was parsed, even when it parsed to an empty list. A type listed
     * here is served from planDataMap unless a reload is requested.
     */
    public List loadedTypes = new ArrayList();

    public TextView label;

    public VisitPlanWeekView firstWeekView;
    public VisitPlanWeekView secondWeekView;
    public VisitPlanWeekView thirdWeekView;
    public VisitPlanWeekView fourthWeekView;

    public VisitPlanFixedWeekFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.visitplan_fragment_fixed_week, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    /**
     * Assigns label and the four week views that updateTabs and bindWeekData dereference, so it
     * must run before either of them is called.
     */
    private void initViews()
    {
        label = (TextView) getView().findViewById( R.id.panel_label);

        firstWeekView = (VisitPlanWeekView) getView().findViewById(R.id.panel_first_week);
        secondWeekView = (VisitPlanWeekView) getView().findViewById(R.id.panel_second_week);
        thirdWeekView = (VisitPlanWeekView) getView().findViewById(R.id.panel_third_week);
        fourthWeekView = (VisitPlanWeekView) getView().findViewById(R.id.panel_fourth_week);

        firstWeekView.setLabel("第一周");
        secondWeekView.setLabel("第二周");
        thirdWeekView.setLabel("第三周");
        fourthWeekView.setLabel("第四周");

        firstWeekView.setOnSelectedDayListener(new VisitPlanWeekView.OnSelectedDayListener()
        {
            @Override
            public void onSelected(int day) {
                selectedWeek = 1;
                // Passes the plan type, this week's number and the tapped day, plus null and the
                // literal 100. The other three listeners differ only in the week number.
                VisitPlanSelectedStoreActivity.launch(getActivity(),planType,selectedWeek,day,null,100);
            }
        });
        secondWeekView.setOnSelectedDayListener(new VisitPlanWeekView.OnSelectedDayListener()
        {
            @Override
            public void onSelected(int day) {
                selectedWeek = 2;
                VisitPlanSelectedStoreActivity.launch(getActivity(),planType,selectedWeek,day,null,100);
            }
        });
        thirdWeekView.setOnSelectedDayListener(new VisitPlanWeekView.OnSelectedDayListener()
        {
            @Override
            public void onSelected(int day) {
                selectedWeek = 3;
                VisitPlanSelectedStoreActivity.launch(getActivity(),planType,selectedWeek,day,null,100);
            }
        });
        fourthWeekView.setOnSelectedDayListener(new VisitPlanWeekView.OnSelectedDayListener()
        {
            @Override
            public void onSelected(int day) {
                selectedWeek = 4;
                VisitPlanSelectedStoreActivity.launch(getActivity(),planType,selectedWeek,day,null,100);
            }
        });
    }

    /**
     * True only when the current type has a cached entry with at least one week. Since entries are
     * stored only for non-empty responses, this means a non-empty response was parsed for this
     * type.
     */
    public boolean hasData() {
        if (planDataMap.get(planType) == null || ((VisitPlanWeeksDataInfo) planDataMap.get(planType)).getWeeksDataMap().size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Binds data first, which clears all four views on null, then sets the title and visibility
     * from planType. For a type other than 1, 2 or 3, neither the label nor the visibility
     * changes.
     */
    public final void updateTabs(VisitPlanWeeksDataInfo weeksDataInfo) {
        bindWeekData( weeksDataInfo);

        switch (planType) {

            case 1:
                label.setText("单周滚动计划");
                firstWeekView.setVisibility(View.VISIBLE);
                secondWeekView.setVisibility(View.GONE);
                thirdWeekView.setVisibility(View.GONE);
                fourthWeekView.setVisibility(View.GONE);
                break;

            case 2:
                label.setText("双周滚动计划");
                firstWeekView.setVisibility(View.VISIBLE);
                secondWeekView.setVisibility(View.VISIBLE);
                thirdWeekView.setVisibility(View.GONE);
                fourthWeekView.setVisibility(View.GONE);
                break;

            case 3:
                label.setText("四周滚动计划");
                firstWeekView.setVisibility(View.VISIBLE);
                secondWeekView.setVisibility(View.VISIBLE);
                thirdWeekView.setVisibility(View.VISIBLE);
                fourthWeekView.setVisibility(View.VISIBLE);
                break;

        }
    }

    public void loadPlan(int planType, boolean needReload) {
        this.planType = planType;

        // Example: calling loadPlan(2, false) after type 2 has loaded shows the cache. If that
        // response was an empty array, the cache entry is null and updateTabs clears every
        // selection.
        if (!needReload && loadedTypes.contains(planType)) {
            // 如果已缓存，直接刷新
            updateTabs((VisitPlanWeeksDataInfo) planDataMap.get(this.planType));
        }
        else {
            // Dropped before fetching so onDetailLoaded builds a fresh VisitPlanWeeksDataInfo
            // instead of appending the new days to the old week lists.
            planDataMap.remove(this.planType);

            // Captured so the callback can compare it with planType when the response arrives.
            final int requestType = this.planType;
            com.lorsavio.net.handle.NetResultParser parser = new com.lorsavio.net.handle.NetResultParser(getActivity());
            parser.setSuccHandler(new SuccessCallback() {

                @Override
                public void doWhenSucc(String result) {
                    try {

                        // An empty body changes nothing and leaves the type out of loadedTypes.
                        // The next loadPlan then fetches again, while the views keep their
                        // previous content.
                        if (TextUtils.isEmpty(result))
                        {
                        }
                        else {


                            // A response for a type that is no longer current is dropped. The type
                            // is marked loaded only after parsing, so a failed parse is fetched
                            // again.
                            if (requestType != VisitPlanFixedWeekFragment.this.planType) {
                                return;
                            }
                            // 显示数据
                            onDetailLoaded(result);
                            loadedTypes.add(VisitPlanFixedWeekFragment.this.planType);


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The query sends the logged-in user's guid as emp_guid and the requested type as
            // plan_type, and is sent with the access token.
            StringBuilder url_builder = new StringBuilder("api/visit-service/visit-plan/v2/query-plan-detail?");
            url_builder.append("emp_guid=").append(BaseApplication.getUserGuid()).append("&").append("plan_type=").append(this.planType);
            String token = ServiceNames.getAccessToken();
            NetWorkMgr.INSTANCE.execCloudInterface(token,url_builder.toString(), false, parser);
        }
    }

    /**
     * Only the lists for weeks the layout shows are set. For example, type 2 binds weeks 1 and 2
     * and leaves the third and fourth views as they were, and updateTabs hides those.
     */
    public final void bindWeekData(VisitPlanWeeksDataInfo weeksDataInfo) {
        // 绑定
        if (weeksDataInfo==null){
            firstWeekView.clearSelection();
            secondWeekView.clearSelection();
            thirdWeekView.clearSelection();
            fourthWeekView.clearSelection();
            return;
        }
        switch (planType) {

            case 1:
                firstWeekView.setSelectedData(weeksDataInfo.getWeeksDataMap().get(1));
                break;

            case 2:
                firstWeekView.setSelectedData(weeksDataInfo.getWeeksDataMap().get(1));
                secondWeekView.setSelectedData(weeksDataInfo.getWeeksDataMap().get(2));
                break;

            case 3:
                firstWeekView.setSelectedData(weeksDataInfo.getWeeksDataMap().get(1));
                secondWeekView.setSelectedData(weeksDataInfo.getWeeksDataMap().get(2));
                thirdWeekView.setSelectedData(weeksDataInfo.getWeeksDataMap().get(3));
                fourthWeekView.setSelectedData(weeksDataInfo.getWeeksDataMap().get(4));
                break;

            default:
                break;
        }
    }

    /**
     * Parses the body as a JSON array of day entries and groups them by week, so weeks 1, 1, 2
     * give {1: [a, b], 2: [c]}. Entries whose week is outside 1 to 4 are stored but never bound.
     * The views are refreshed even when nothing parsed, in which case the cache entry stays
     * absent.
     */
    private void onDetailLoaded(String result) {
        List<VisitPlanDayDetailInfo> detailInfos = JSON.parseArray(result, VisitPlanDayDetailInfo.class);

        if (detailInfos!=null && detailInfos.size() > 0) {
            VisitPlanWeeksDataInfo weeksDataInfo = (VisitPlanWeeksDataInfo) planDataMap.get(planType);

            // Null here after loadPlan removed the entry, so a new container is created for this
            // response.
            if (weeksDataInfo==null){
                weeksDataInfo = new VisitPlanWeeksDataInfo();
            }

            for(VisitPlanDayDetailInfo detailInfo:detailInfos){
                if (weeksDataInfo.getWeeksDataMap().containsKey(detailInfo.getWeek())){
                    weeksDataInfo.getWeeksDataMap().get(detailInfo.getWeek()).add(detailInfo);
                }
                else{
                    List<VisitPlanDayDetailInfo> infos = new ArrayList<>();
                    infos.add(detailInfo);
                    weeksDataInfo.getWeeksDataMap().put(detailInfo.getWeek(), infos);
                }

            }
            // 整理数据
            planDataMap.put(planType, weeksDataInfo);
        }
        // 更新页面
        updateTabs((VisitPlanWeeksDataInfo) planDataMap.get(planType));
    }
}
