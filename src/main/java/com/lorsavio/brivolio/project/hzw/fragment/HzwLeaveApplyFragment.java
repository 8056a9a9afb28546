/*
 * Builds a leave-request form with a leave type picker, start and end half-day date pickers, a
 * computed day count and a reason field. At position 0 the form is editable, and two server
 * requests run in parallel to fetch approvers, one list for long leave and one for short leave.
 * Each date change then recomputes the day count and pushes the matching list to the owner; with
 * showApprovalHint set, a text hint replaces the fetched lists. At any other position a saved
 * request is loaded by guid and shown read-only. isLoading validates the input before submission
 * and getPayload serializes the fields, while the nested creator copies four configuration
 * settings into each new fragment.
 */
package com.lorsavio.brivolio.project.hzw.fragment;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.form.view.FormEditTextView;
import com.lorsavio.form.view.FormHalfADaySelectView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.biz.workflow.fragment.IWFOldFragmentCreator;
import com.lorsavio.lib.component.view.FormExpandSelectView;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;

import attendance.button.AttendanceButtons;

import host.FragmentHost;

import app.page.DetailFragment;

import callback.SuccessCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the inherited activity, owner, position and subtitle values, and depends on initUI running
 * before any method that touches the views.
 */
public class HzwLeaveApplyFragment extends DetailFragment{
    /**
     * Bound in initUI; getPayload, isLoading, calculateTotalDays and refreshLeaveDays all read
     * these, so none of them may run before the views exist.
     */
    public FormExpandSelectView leaveTypeView;
    public FormHalfADaySelectView startDateView, endDateView;
    public FormTextView dayCountView;
    public FormEditTextView reasonView;

    /**
     * Set through the setters, normally by the nested creator before the view is built.
     * hiddenHalfDayView drops half values from the payload and the day calculation, and
     * showApprovalHint swaps fetched approver lists for a text hint.
     */
    public boolean hiddenHalfDayView, enableSelectPastDate, showApprovalHint;
    /**
     * Only the value "hgjt" has an effect here, adding one extra leave type in initUI.
     */
    public String cfgLeaveApplyType;
    /**
     * Filled asynchronously by fetchAuditUsers; they stay null when a response has no users or no
     * owner exists, and the owner may then pick approvers itself.
     */
    public List<IMUser> shortLeaveAuditUsers, longLeaveAuditUsers;

    @Override
    public String getHeaderText() {
        // Picks one of two fixed header strings according to whether half-day selection is hidden.
        return hiddenHalfDayView ? "A31E44FBA3A4023B3BD77F1D32669C77" : "AED8434019DB896BE050840A06390ADE";
    }

    @Override
    public int getColumnCount() {
        return 10;
    }

    @Override
    public int getMaxCount() {
        return 0;
    }

    @Override
    public String getFooterText() {
        return "请假申请";
    }

    @Override
    public JSONObject getPayload() {
        JSONObject payload = new JSONObject();
        payload.put("leave_type", leaveTypeView.getContent());
        payload.put("start_date", startDateView.getDateStr());
        payload.put("end_date", endDateView.getDateStr());
        if (!hiddenHalfDayView) {
            payload.put("start_ap", startDateView.getHalfValue());
            payload.put("end_ap", endDateView.getHalfValue());
        }
        payload.put("total_days", calculateTotalDays());
        payload.put("remark", reasonView.getContent());
        payload.put("emp_guid", BaseApplication.getUserGuid());
        return payload;
    }

    @Override
    public boolean isLoading() {
        if (leaveTypeView.isContentEmpty()) {
            activity.alertError("请选择请假类型！");
            return true;
        }

        Date startDate = startDateView.getDate();
        Date endDate = endDateView.getDate();
        // A missing end date skips the date order check entirely.
        if (endDate != null) {
            // On the same day the half values decide the case. For example, starting in the
            // afternoon and ending in the morning is rejected, while afternoon to afternoon
            // passes.
            if (startDate.equals(endDate)) {
                String startAp = startDateView.getHalfValue();
                String endAp = endDateView.getHalfValue();
                // same day: starting in the afternoon and ending in the morning is invalid
                if ("下午".equals(startAp) && !"下午".equals(endAp)) {
                    activity.alertError("起始日期不能晚于结束日期！");
                    return true;
                }
            } else if (startDate.after(endDate)) {
                activity.alertError("起始日期不能晚于结束日期！");
                return true;
            }
        }

        if (reasonView.isContentEmpty()) {
            activity.alertError("请输入请假原因！");
            return true;
        }
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Turns each half value into a flag, 1 for afternoon and 0 for anything else, then passes both
     * dates in milliseconds plus hiddenHalfDayView to the shared calculator in
     * FormHalfADaySelectView, which owns the counting rule.
     */
    public final float calculateTotalDays() {
        long startDate = startDateView.getDateMills();
        long endDate = endDateView.getDateMills();

        String startAp = startDateView.getHalfValue();
        String endAp = endDateView.getHalfValue();

        return FormHalfADaySelectView.calculateDaysBetween(startDate, endDate,
                "下午".equals(startAp) ? 1 : 0, "下午".equals(endAp) ? 1 : 0, hiddenHalfDayView);
    }

    /**
     * Posts one request for long-leave approvers (leave_days true) or short-leave approvers
     * (false) and stores the parsed users in the matching field. The emitter completes in every
     * path: directly when showApprovalHint is set, otherwise from the parser's finally callback.
     * That lets the merged observable in initData finish.
     */
    public final void fetchAuditUsers(boolean leave_days, ObservableEmitter<Object> emitter) {
        if (showApprovalHint) {
            emitter.onComplete();
            return;
        }
        JSONObject data = new JSONObject();
        data.put("leave_days", leave_days);
        NetResultParser parser = new NetResultParser(activity);
        // Keeps the wait dialog open after this response because the other request may still be
        // running; initData closes the dialog once both have completed.
        parser.setKeepWaitDialog(true);
        parser.setSuccHandler(new SuccessCallback() {
            @Override
            public void doWhenSucc(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                JSONArray array = jsonObject.getJSONArray("audit_users");
                // A missing or empty array, or a null owner, leaves the earlier list untouched.
                if (array != null && !array.isEmpty() && owner != null) {
                    List<IMUser> userList = new ArrayList<>();
                    // Each user takes only guid, name and mobile from its array entry.
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        IMUser user = new IMUser();
                        user.setGuid(object.getString("guid"));
                        user.setName(object.getString("name"));
                        user.setMobile(object.getString("mobile"));
                        userList.add(user);
                    }
                    if (leave_days) {
                        longLeaveAuditUsers = userList;
                    } else {
                        shortLeaveAuditUsers = userList;
                    }
                }
            }
        });
        // Runs after success and after failure alike, so a failed request still completes its
        // stream.
        parser.setFinallyCallback(new Runnable() {
            @Override
            public void run() {
                emitter.onComplete();
            }
        });
        NetWorkMgr.INSTANCE.postJson(null,
                "get_wf_kq_leave_users", data.toJSONString(), parser, null, true);
    }

    /**
     * Does nothing unless showApprovalHint is on and an owner exists. Below 3 days the shorter
     * approval chain is shown, and at 3 or more one further step is appended.
     */
    public final void showApprovalHint(float totalDays) {
        if (showApprovalHint && owner != null) {
            if (totalDays < 3) {
                owner.setApprovalHint("审批流提示：办事处经理-分管领导（李/赵总）-人事部");
            } else {
                owner.setApprovalHint("审批流提示：办事处经理-分管领导（李/赵总）-人事部-董事长");
            }
        }
    }

    @Override
    public void initData() {
        // Position 0 is the editable form; any other position loads an existing record for
        // display.
        if (position == 0) {
            // With the text hint enabled no approver lists are needed, so nothing is fetched and
            // no wait dialog opens.
            if (showApprovalHint) {
                return;
            }
            activity.showWaitDialog("加载界面中...");
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) {
                    fetchAuditUsers(true, emitter);
                }
            }).mergeWith(Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) {
                    fetchAuditUsers(false, emitter);
                }
            })).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Applies the short-leave list as the starting approvers; when it is
                            // empty, the owner's approver selection is left editable.
                            activity.closeWaitDialog();
                            if (!showApprovalHint && owner != null) {
                                if (shortLeaveAuditUsers != null && !shortLeaveAuditUsers.isEmpty()) {
                                    owner.setApproverCanUpdate(false);
                                    owner.setApproverList(shortLeaveAuditUsers);
                                } else {
                                    owner.setApproverCanUpdate(true);
                                }
                            }
                        }
                    });
        } else {
            activity.showWaitDialog("加载界面中...");

            JSONObject data = new JSONObject();
            // The record is looked up by the inherited subtitle together with the same workflow
            // code that getCaption returns.
            data.put("guid", subtitle);
            data.put("code", "wf_kq_leave");
            NetResultParser parser = new NetResultParser(activity);
            parser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String result) {
                    // An empty response leaves the fields as initUI set them.
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    JSONObject data = JSON.parseObject(result);
                    String type = data.getString("leave_type");
                    String startDate = data.getString("start_date");
                    String endDate = data.getString("end_date");
                    String startAp = data.getString("start_ap");
                    String endAp = data.getString("end_ap");
                    String totalDays = data.getString("total_days");
                    String reason = data.getString("remark");

                    leaveTypeView.setContent(type);
                    // Applies each stored date with its half value; total_days is set after the
                    // dates and shown as stored rather than recomputed.
                    startDateView.applyDateValue(startDate, startAp);
                    endDateView.applyDateValue(endDate, endAp);
                    dayCountView.setContent(totalDays);
                    reasonView.setContent(reason);
                }
            });
            NetWorkMgr.INSTANCE.postJson(null,
                    "get_table_detail_func", data.toJSONString(), parser, null, true);
        }
    }

    @Override
    public void initUI() {
        View view = getView();
        leaveTypeView = view.findViewById(R.id.typeView);
        startDateView = view.findViewById(R.id.startDateView);
        endDateView = view.findViewById(R.id.endDateView);
        dayCountView = view.findViewById(R.id.numberView);
        reasonView = view.findViewById(R.id.reasonView);

        // The bottom hint appears only in the text-hint mode and only when an owner exists.
        if (showApprovalHint && owner != null) {
            owner.setBottomHint("城区、乡镇、连云区、东海销售部由李总负责\n赣榆、灌云、灌南销售部由赵总负责");
        }

        leaveTypeView.setLabel("请假类型");
        leaveTypeView.setRequired(true);
        List<String> typeList = new ArrayList<>();
        typeList.add("病假");
        typeList.add("事假");
        typeList.add("婚假");
        typeList.add("丧假");
        typeList.add("产假");
        typeList.add("年假");
        typeList.add("工伤");
        typeList.add("公休");
        // The extra type appears only for this configuration value and is placed before the final
        // catch-all entry.
        if ("hgjt".equals(cfgLeaveApplyType)) {
            typeList.add("备案");
        }
        typeList.add("其他");
        leaveTypeView.setData(typeList);

        // Both pickers share the same half-day and past-date settings, so their values combine
        // consistently in calculateTotalDays.
        startDateView.setIgnoreHalfValue(hiddenHalfDayView);
        startDateView.setLabel("请假起始日期");
        startDateView.setCanSelectPastDate(enableSelectPastDate);
        startDateView.setRequired(true);
        // Both pickers start on the current date, so the first refreshLeaveDays works on equal
        // start and end dates.
        startDateView.selectCurrentDate();

        endDateView.setIgnoreHalfValue(hiddenHalfDayView);
        endDateView.setLabel("请假结束日期");
        endDateView.setCanSelectPastDate(enableSelectPastDate);
        endDateView.setRequired(true);
        endDateView.selectCurrentDate();

        dayCountView.setLabel("请假天数");

        reasonView.switchToRemarkLayout();
        reasonView.setLabel("请假原因");
        reasonView.setRequired(true);
        reasonView.setHint("请输入请假原因");
        // The reason field is limited to 100 characters.
        reasonView.setMaxCount(100);

        // Position 1 shows a saved record, so every field becomes read-only.
        if (1 == position) {
            leaveTypeView.setReadOnly(true);
            startDateView.setReadOnly(true);
            endDateView.setReadOnly(true);
            dayCountView.setReadOnly(true);
            reasonView.setReadOnly(true);
        }

        startDateView.setListener(new FormHalfADaySelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date dateTime, String dateStr, String halfValue) {
                refreshLeaveDays();
            }
        });
        endDateView.setListener(new FormHalfADaySelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date dateTime, String dateStr, String halfValue) {
                refreshLeaveDays();
            }
        });
        refreshLeaveDays();
    }

    /**
     * Recomputes the day count, then updates the display and the approvers. Zero shows an empty
     * field, a whole value such as 3.0 shows "3", and a fraction such as 2.5 shows "2.5".
     */
    public final void refreshLeaveDays() {
        float totalDays = calculateTotalDays();
        if (totalDays == 0) {
            dayCountView.setContent("");
        } else if ((int)totalDays == totalDays) {
            dayCountView.setContent(String.valueOf((int)totalDays));
        } else {
            dayCountView.setContent(String.valueOf(totalDays));
        }

        // leaves longer than two days use the long-leave approver list
        if (!showApprovalHint) {
            // For example, 2 days keeps the short-leave list and 2.5 switches to the long-leave
            // list. When the chosen list is empty, the owner's approvers are cleared and made
            // editable.
            if (totalDays > 2) {
                if (owner != null) {
                    if (longLeaveAuditUsers != null && !longLeaveAuditUsers.isEmpty()) {
                        owner.setApproverCanUpdate(false);
                        owner.setApproverList(longLeaveAuditUsers);
                    } else {
                        owner.setApproverCanUpdate(true);
                        owner.setApproverList(null);
                    }
                }
            } else {
                if (owner != null) {
                    if (shortLeaveAuditUsers != null && !shortLeaveAuditUsers.isEmpty()) {
                        owner.setApproverCanUpdate(false);
                        owner.setApproverList(shortLeaveAuditUsers);
                    } else {
                        owner.setApproverCanUpdate(true);
                        owner.setApproverList(null);
                    }
                }
            }
        }

        // Runs after either branch; showApprovalHint itself returns early unless the hint mode is
        // on.
        showApprovalHint(totalDays);
    }

    public void setCfgLeaveApplyType(String cfgLeaveApplyType) {
        this.cfgLeaveApplyType = cfgLeaveApplyType;
    }

    public void setEnableSelectPastDate(boolean enableSelectPastDate) {
        this.enableSelectPastDate = enableSelectPastDate;
    }

    public void setHiddenHalfDayView(boolean hiddenHalfDayView) {
        this.hiddenHalfDayView = hiddenHalfDayView;
    }

    public void setShowApprovalHint(boolean showApprovalHint) {
        this.showApprovalHint = showApprovalHint;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hzw_fragment_leave_apply;
    }

    @Override
    public String getSummary() {
        return "请假申请";
    }

    @Override
    public String getCaption() {
        return "wf_kq_leave";
    }

    /**
     * Holds the four settings and copies them into each fragment in createFragment, so a later
     * change affects only fragments created afterwards.
     */
    public static class HzwLeaveApplyFragmentCreator implements IWFOldFragmentCreator {
        private static final long serialVersionUID = -73332815730456845L;
        private boolean hiddenHalfDayView, enableSelectPastDate, showApprovalHint;
        private String cfgLeaveApplyType;

        @Override
        public DetailFragment createFragment(FragmentHost fragmentHost) {
            HzwLeaveApplyFragment fragment = new HzwLeaveApplyFragment();
            fragment.setHiddenHalfDayView(hiddenHalfDayView);
            fragment.setEnableSelectPastDate(enableSelectPastDate);
            fragment.setShowApprovalHint(showApprovalHint);
            fragment.setCfgLeaveApplyType(cfgLeaveApplyType);
            return fragment;
        }

        @Override
        public String getFuncCode() {
            // Reports the attendance buttons tag as this creator's function code.
            return AttendanceButtons.TAG;
        }

        public void setCfgLeaveApplyType(String cfgLeaveApplyType) {
            this.cfgLeaveApplyType = cfgLeaveApplyType;
        }

        public void setEnableSelectPastDate(boolean enableSelectPastDate) {
            this.enableSelectPastDate = enableSelectPastDate;
        }

        public void setHiddenHalfDayView(boolean hiddenHalfDayView) {
            this.hiddenHalfDayView = hiddenHalfDayView;
        }

        public void setShowApprovalHint(boolean showApprovalHint) {
            this.showApprovalHint = showApprovalHint;
        }
    }

}
