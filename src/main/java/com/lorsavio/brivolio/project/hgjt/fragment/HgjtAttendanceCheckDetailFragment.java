/*
 * Shows one status tab of an attendance check list inside HgjtAttendanceCheckDetailActivity and
 * reports that tab's count back to the host. onCreateView finds the list view, and
 * onActivityCreated takes the host and binds the adapter to displayList. Every onResume posts a
 * fresh request for the host's date and half day. A reply replaces sourceList, and filter then
 * copies the rows that match a keyword into displayList, which is the list the adapter shows.
 * Tapping a row opens a detail screen chosen by that row's check status.
 */
package com.lorsavio.brivolio.project.hgjt.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtAttendanceCheckDetailActivity;
import com.lorsavio.brivolio.project.hgjt.activity.HgjtAttendanceSubmitDetailActivity;
import com.lorsavio.brivolio.project.hzw.activity.HzwApplyDetailActivity;
import com.lorsavio.lib.component.view.CommonImageView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.bean.DepartmentInfo;
import com.lorsavio.net.handle.NetResultParser;
import com.lorsavio.utils.JsonUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import callback.SuccessCallback;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class HgjtAttendanceCheckDetailFragment extends Fragment {

    public HgjtAttendanceCheckDetailActivity activity;
    public ListView listView;
    public CommonAdapter adapter;
    /**
     * Selects which status this tab loads: 0 for all statuses, 1 to 5 for one status each.
     * initData reads it on every onResume, so it must be set before the fragment resumes.
     */
    public int statusIndex;
    public String keyword;
    /**
     * displayList is the filtered subset of sourceList that the adapter renders. filter clears and
     * refills this same list and then notifies the adapter, so the field itself is never
     * reassigned.
     */
    public List<JSONObject> displayList = new ArrayList<>();
    public List<JSONObject> sourceList = new ArrayList<>();

    private void initData() {
        NetResultParser parser = new NetResultParser(activity);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String resultStr) {
                // Cleared on every reply so that repeated resumes do not stack duplicate rows.
                sourceList.clear();
                List<JSONObject> list = JsonUtils.parseJsonObjectList(resultStr);
                for (JSONObject item : list) {
                    // dept_path is stored on each row here so that the list cell and the keyword
                    // filter can both read it without looking the department up again.
                    item.put("dept_path", DepartmentInfo.getDeptPath(item.getString("dept_guid")));
                    sourceList.add(item);
                }
                // This callback does not touch displayList, so the new rows reach the screen only
                // when filter runs; the saved keyword is handed back to the host here.
                HgjtAttendanceCheckDetailActivity hgjtAttendanceCheckDetailActivity = getHostActivity();
                hgjtAttendanceCheckDetailActivity.setSearchContent(keyword);
                // The unfiltered reply size goes to the host counter for this tab. For example, a
                // reply of 12 rows on tab 3 sets the abnormal count to 12. An index outside 0 to 5
                // updates no counter.
                if (statusIndex == 0) {
                    getHostActivity().setTotalCount(list.size());
                } else if (statusIndex == 1) {
                    getHostActivity().setNotCheckedCount(list.size());
                } else if (statusIndex == 2) {
                    getHostActivity().setNormalCount(list.size());
                } else if (statusIndex == 3) {
                    getHostActivity().setAbnormalCount(list.size());
                } else if (statusIndex == 4) {
                    getHostActivity().setLeaveCount(list.size());
                } else if (statusIndex == 5) {
                    getHostActivity().setAdjustCount(list.size());
                }
            }
        });
        String checkDate = activity.getCheckDate();
        // A half-day flag of 0 maps to "am"; any other value maps to "pm".
        String dayFlag = activity.getHalfDayFlag() == 0 ? "am" : "pm";
        String status = null;
        // Index 0 leaves check_status null to request every status, and 1 to 4 each pick one
        // status string. Any other index, 5 included, falls through to the last string.
        if (statusIndex == 0) {
            status = null;
        } else if (statusIndex == 1) {
            status = "未打卡";
        } else if (statusIndex == 2) {
            status = "正常";
        } else if (statusIndex == 3) {
            status = "异常";
        } else if (statusIndex == 4) {
            status = "请假";
        } else {
            status = "调班";
        }
        JSONObject requestObj = new JSONObject();
        requestObj.put("check_date", checkDate);
        requestObj.put("day_flag", dayFlag);
        requestObj.put("check_status", status);
        // Posts the three fields as JSON to get_check_list_by_status; the success handler set on
        // the parser above receives the reply.
        NetWorkMgr.INSTANCE.postJson(
                null,
                "get_check_list_by_status",
                requestObj.toJSONString(),
                parser,
                null,
                true
        );
    }

    private void initUI() {
        // Built once, over displayList, in onActivityCreated, so it relies on listView from
        // onCreateView and on the host cast made just before.
        adapter = new CommonAdapter<JSONObject>(activity, R.layout.hgjt_item_attendance_detail, displayList) {
            @Override
            public void convert(ViewHolder viewHolder, JSONObject item, int position) {
                CommonImageView imageView = viewHolder.getView(R.id.image);
                TextView empView = viewHolder.getView(R.id.empView);
                TextView deptView = viewHolder.getView(R.id.deptView);
                TextView statusView = viewHolder.getView(R.id.statusView);
                String businessId = item.getString("business_id");
                String empName = item.getString("emp_name");
                String deptName = item.getString("dept_path");
                final String status = item.getString("check_status");

                imageView.setCircularImage(true);
                // The avatar shows only the employee's initials in a circle; no image source is
                // passed.
                imageView.setInitials(empName, null);
                imageView.loadImage(null);

                empView.setText(empName);
                deptView.setText(deptName);
                statusView.setText(status);

                viewHolder.getConvertView().setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        // The status strings of indexes 2 and 3 open the submit detail with the
                        // host's date, half day and the row's business_id. Index 4 opens the apply
                        // detail with type 2 and index 5 with type 3. Any other status, such as
                        // index 1's, does nothing on tap.
                        if ("正常".equals(status) || "异常".equals(status)) {
                            HgjtAttendanceSubmitDetailActivity.start(
                                    getHostActivity(),
                                    getHostActivity().getCheckDate(),
                                    getHostActivity().getHalfDayFlag(),
                                    businessId
                            );
                        } else if ("请假".equals(status)) {
                            HzwApplyDetailActivity.start(
                                    getHostActivity(),
                                    2,
                                    businessId
                            );
                        } else if ("调班".equals(status)) {
                            HzwApplyDetailActivity.start(
                                    getHostActivity(),
                                    3,
                                    businessId
                            );
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Only stores the index. It takes effect at the next initData, which runs on resume.
     */
    public void setStatusIndex(int statusIndex) {
        this.statusIndex = statusIndex;
    }

    private HgjtAttendanceCheckDetailActivity getHostActivity() {
        return activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity is assigned here, after onCreateView and before onResume, so initData and the
        // click handlers can use it. A host of any other class fails this cast.
        this.activity = (HgjtAttendanceCheckDetailActivity) getActivity();
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_querylist_fragment2, null);
        ImageView emptyImage = view.findViewById(R.id.panel_emptyview);
        listView = view.findViewById(R.id.panel_listview);
        // The empty image shows while the adapter has no rows, including before the first filter
        // and when a keyword matches nothing.
        listView.setEmptyView(emptyImage);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a detail screen refreshes both the list and
        // the host counts.
        initData();
    }

    /**
     * Keeps the keyword so it can be passed back to the host after the next reply, then rebuilds
     * displayList from sourceList.
     */
    public void filter(String keyword) {
        this.keyword = keyword;
        displayList.clear();
        if (TextUtils.isEmpty(keyword)) {
            displayList.addAll(sourceList);
        } else {
            // Uses a case-sensitive substring match, on the name first and then on the department
            // path. The else keeps a row from being added twice: with keyword "Sales", a row named
            // "Wang" under "HQ/Sales" is added once, via its path.
            for (JSONObject item : sourceList) {
                String empName = item.getString("emp_name");
                if (empName != null && empName.contains(keyword)) {
                    displayList.add(item);
                } else {
                    String deptName = item.getString("dept_path");
                    if (deptName != null && deptName.contains(keyword)) {
                        displayList.add(item);
                    }
                }
            }
        }
        // filter can run before onActivityCreated creates the adapter. In that case the rows are
        // already in displayList when the adapter is built over it.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
