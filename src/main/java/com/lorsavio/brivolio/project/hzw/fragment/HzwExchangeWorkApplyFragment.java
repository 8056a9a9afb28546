/*
 * Builds and checks a shift-exchange workflow form: an exchange (调班) date range and a make-up (补班)
 * date range, both picked by half day, plus a required reason. initUI binds the views, reads the
 * cross-month setting from the local attendance config and wires each picker to recompute its
 * range's day count. initData then either loads the approver list for a new request (position 0)
 * or fetches a stored request and fills the views. isLoading runs the submit checks, and
 * getPayload sends the same fields the detail load reads back. Every method here touches views
 * bound in initUI, so initUI must run before any of them.
 */
package com.lorsavio.brivolio.project.hzw.fragment;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.database.util.DbEditor;
import com.lorsavio.form.view.FormEditTextView;
import com.lorsavio.form.view.FormHalfADaySelectView;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.biz.workflow.fragment.IWFOldFragmentCreator;
import com.lorsavio.lib.component.view.FormTextView;
import com.lorsavio.lib.net.utils.NetWorkMgr;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.bean.IMUser;
import com.lorsavio.net.handle.NetResultParser;

import attendance.button.AttendanceButtons;

import host.FragmentHost;

import app.page.DetailFragment;

import callback.SuccessCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HzwExchangeWorkApplyFragment extends DetailFragment {
    /**
     * Exchange pickers hold the days given up and replace pickers the days worked back; each
     * supplies a date, its string form, millis and a half-day value.
     */
    private FormHalfADaySelectView exchangeStartDateView, exchangeEndDateView, replaceStartDateView, replaceEndDateView;
    private FormTextView exchangeNumberView, replaceNumberView;
    private FormEditTextView reasonView;
    private boolean showApprovalHint;
    /**
     * Starts false, so the same-month rule in isLoading applies unless the attendance config read
     * in initUI turns it on.
     */
    private boolean acrossMonthEnabled = false;

    /**
     * Factory the workflow host calls to build this fragment; it carries the approval-hint flag
     * into each new instance.
     */
    public static class HzwExchangeWorkApplyFragmentCreator implements IWFOldFragmentCreator {
        private static final long serialVersionUID = -4757951559748310565L;
        private boolean showApprovalHint;

        @Override
        public String getFuncCode() {
            return AttendanceButtons.TAG;
        }

        /**
         * Each call returns a new fragment holding the flag's value at that moment, so later
         * setter calls do not reach fragments already built.
         */
        @Override
        public DetailFragment createFragment(FragmentHost owner) {
            HzwExchangeWorkApplyFragment fragment = new HzwExchangeWorkApplyFragment();
            fragment.showApprovalHint = showApprovalHint;
            return fragment;
        }

        public void setShowApprovalHint(boolean showApprovalHint) {
            this.showApprovalHint = showApprovalHint;
        }
    }

    @Override
    public String getHeaderText() {
        return "AED8434019DC896BE050840A06390ADE";
    }

    @Override
    public String getFooterText() {
        return "调班申请";
    }

    @Override
    public int getColumnCount() {
        return 10;
    }

    @Override
    public int getMaxCount() {
        return 0;
    }

    /**
     * These keys match the ones read back by the detail load in initData, so a saved request fills
     * the same views. Both total_days values are recomputed from the pickers rather than taken
     * from the number views.
     */
    @Override
    public JSONObject getPayload() {
        JSONObject obj = new JSONObject();
        obj.put("start_date", exchangeStartDateView.getDateStr());
        obj.put("end_date", exchangeEndDateView.getDateStr());
        obj.put("start_ap", exchangeStartDateView.getHalfValue());
        obj.put("end_ap", exchangeEndDateView.getHalfValue());
        obj.put("total_days", getExchangeDays());
        obj.put("start_date_target", replaceStartDateView.getDateStr());
        obj.put("end_date_target", replaceEndDateView.getDateStr());
        obj.put("start_ap_target", replaceStartDateView.getHalfValue());
        obj.put("end_ap_target", replaceEndDateView.getHalfValue());
        obj.put("total_days_target", getReplaceDays());
        obj.put("remark", reasonView.getContent());
        // The applicant is always the signed-in user, not a field on the form.
        obj.put("emp_guid", BaseApplication.getUserGuid());
        return obj;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    /**
     * Submit-time checks: each failed rule shows an error alert and returns true at once, so only
     * the first failing rule is reported; false means every rule passed.
     */
    @Override
    public boolean isLoading() {
        // 校验调班数据是否准确
        Date exchangeStartDate = exchangeStartDateView.getDate();
        Date exchangeEndDate = exchangeEndDateView.getDate();
        String exchangeStartAp = exchangeStartDateView.getHalfValue();
        String exchangeEndAp = exchangeEndDateView.getHalfValue();
        // Half-day values map to 0, or to 1 for 下午 (afternoon), so on equal dates order can be
        // compared as integers; e.g. a start in the afternoon (1) and an end in the morning (0) on
        // one day gives 1 > 0 and is rejected.
        int exchangeStartApVal = "下午".equals(exchangeStartAp) ? 1 : 0;
        int exchangeEndApVal = "下午".equals(exchangeEndAp) ? 1 : 0;
        // A null end date skips this range check; the start date is used here and below without a
        // null test, so it is expected to be set.
        if (exchangeEndDate != null) {
            if (exchangeStartDate.equals(exchangeEndDate)) {
                if (exchangeStartApVal > exchangeEndApVal) {
                    activity.alertError("调班起始日期不能晚于调班结束日期！");
                    return true;
                }
            } else if (exchangeStartDate.after(exchangeEndDate)) {
                activity.alertError("调班起始日期不能晚于调班结束日期！");
                return true;
            }
        }

        // Same ordering rule as above, applied to the make-up range.
        Date replaceStartDate = replaceStartDateView.getDate();
        Date replaceEndDate = replaceEndDateView.getDate();
        String replaceStartAp = replaceStartDateView.getHalfValue();
        String replaceEndAp = replaceEndDateView.getHalfValue();
        int replaceStartApVal = "下午".equals(replaceStartAp) ? 1 : 0;
        int replaceEndApVal = "下午".equals(replaceEndAp) ? 1 : 0;
        if (replaceEndDate != null) {
            if (replaceStartDate.equals(replaceEndDate)) {
                if (replaceStartApVal > replaceEndApVal) {
                    activity.alertError("补班起始日期不能晚于补班结束日期！");
                    return true;
                }
            } else if (replaceStartDate.after(replaceEndDate)) {
                activity.alertError("补班起始日期不能晚于补班结束日期！");
                return true;
            }
        }

        // The make-up must begin strictly after the exchange ends, measured from the exchange
        // start when no end is set. On the same date the make-up half must be greater: an exchange
        // ending in the morning (0) allows only an afternoon (1) make-up start, while 0 <= 0 or 1
        // <= 1 fails.
        if (exchangeEndDate == null) {
            if (exchangeStartDate.equals(replaceStartDate)) {
                if (replaceStartApVal <= exchangeStartApVal) {
                    activity.alertError("补班起始日期不能早于调班结束日期！");
                    return true;
                }
            } else if (exchangeStartDate.after(replaceStartDate)) {
                activity.alertError("补班起始日期不能早于调班结束日期！");
                return true;
            }
        } else {
            if (exchangeEndDate.equals(replaceStartDate)) {
                if (replaceStartApVal <= exchangeEndApVal) {
                    activity.alertError("补班起始日期不能早于调班结束日期！");
                    return true;
                }
            } else if (exchangeEndDate.after(replaceStartDate)) {
                activity.alertError("补班起始日期不能早于调班结束日期！");
                return true;
            }
        }
        // Counts come from the same helpers that fill the number views, not from the views' text.
        float exchangeDays = getExchangeDays();
        float replaceDays = getReplaceDays();
        // More than two exchanged days is refused, and the make-up count must match exactly; e.g.
        // 1.5 against 1.5 passes, 1.5 against 1 fails.
        if (exchangeDays > 2) {
            activity.alertError("单次调班不能超过2天！");
            return true;
        }
        if (exchangeDays != replaceDays) {
            activity.alertError("补班天数与调班天数不等！");
            return true;
        }
        // Months are compared as the first seven characters of the date strings. The make-up side
        // uses its end date, or its start date when the end is empty. Turning on the cross-month
        // config bypasses this rule.
        String exchangeMonth = exchangeStartDateView.getDateStr().substring(0, 7);
        String replaceMonth = replaceEndDateView.getDateStr();
        if (TextUtils.isEmpty(replaceMonth)) {
            replaceMonth = replaceStartDateView.getDateStr();
        }
        replaceMonth = replaceMonth.substring(0, 7);

        if (!acrossMonthEnabled && !exchangeMonth.equals(replaceMonth)) {
            activity.alertError("单次调班不能跨月！");
            return true;
        }
        // The reason is the last rule, checked only after all date rules pass.
        if (reasonView.isContentEmpty()) {
            activity.alertError("请输入调班原因！");
            return true;
        }

        return false;
    }

    @Override
    public String getSummary() {
        return "调班申请";
    }

    /**
     * Same workflow code that initData sends with the detail request.
     */
    @Override
    public String getCaption() {
        return "wf_kq_exchange";
    }

    /**
     * Turns both half-day values into 0/1 flags (下午 as 1) and passes them with the millis to the
     * shared half-day calculator; the float result keeps half days.
     */
    private float getExchangeDays() {
        long startMills = exchangeStartDateView.getDateMills();
        long endMills = exchangeEndDateView.getDateMills();
        String exchangeStartAp = exchangeStartDateView.getHalfValue();
        String exchangeEndAp = exchangeEndDateView.getHalfValue();
        return FormHalfADaySelectView.calculateDaysBetween(
                startMills, endMills,
                "下午".equals(exchangeStartAp) ? 1 : 0, "下午".equals(exchangeEndAp) ? 1 : 0,
                false
        );
    }

    /**
     * Mirror of getExchangeDays for the make-up pickers.
     */
    private float getReplaceDays() {
        long startMills = replaceStartDateView.getDateMills();
        long endMills = replaceEndDateView.getDateMills();
        String replaceStartAp = replaceStartDateView.getHalfValue();
        String replaceEndAp = replaceEndDateView.getHalfValue();
        return FormHalfADaySelectView.calculateDaysBetween(
                startMills, endMills,
                "下午".equals(replaceStartAp) ? 1 : 0, "下午".equals(replaceEndAp) ? 1 : 0,
                false
        );
    }

    /**
     * Zero shows blank. Whole counts drop the decimal and fractional ones keep it: 2.0 casts to 2,
     * equals 2.0 and shows "2", while 1.5 casts to 1, differs, and shows "1.5".
     */
    private void updateExchangeNumber() {
        float days = getExchangeDays();
        if (days == 0) {
            exchangeNumberView.setContent("");
        } else {
            int d = (int) days;
            if (d == days) {
                exchangeNumberView.setContent(String.valueOf(d));
            } else {
                exchangeNumberView.setContent(String.valueOf(days));
            }
        }
    }

    /**
     * Same formatting as updateExchangeNumber, for the make-up count.
     */
    private void updateReplaceNumber() {
        float days = getReplaceDays();
        if (days == 0) {
            replaceNumberView.setContent("");
        } else {
            int d2 = (int) days;
            if (d2 == days) {
                replaceNumberView.setContent(String.valueOf(d2));
            } else {
                replaceNumberView.setContent(String.valueOf(days));
            }
        }
    }

    /**
     * Position 0 is a new request and fetches approvers; any other position loads a stored request
     * whose guid is held in subtitle.
     */
    @Override
    public void initData() {
        if (position == 0) {
            activity.showWaitDialog("加载界面中...");
            NetResultParser parser = new NetResultParser(activity);
            parser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String data) {
                    JSONObject obj = JSON.parseObject(data);
                    // When the server supplies audit users, they become a fixed approver list the
                    // user cannot change; when none come back, the user may pick approvers. Both
                    // branches test owner before using it.
                    JSONArray arr = obj.getJSONArray("audit_users");
                    if (arr != null && !arr.isEmpty() && owner != null) {
                        List<IMUser> users = new ArrayList<>();
                        for (int i = 0; i < arr.size(); ++i) {
                            JSONObject jo = arr.getJSONObject(i);
                            IMUser u = new IMUser();
                            u.setGuid(jo.getString("guid"));
                            u.setName(jo.getString("name"));
                            u.setMobile(jo.getString("mobile"));
                            users.add(u);
                        }
                        owner.setApproverCanUpdate(false);
                        owner.setApproverList(users);
                    } else {
                        if (owner != null) {
                            owner.setApproverCanUpdate(true);
                        }
                    }
                }
            });
            // Plain GET with no parameters; the response is handled by the callback above.
            NetWorkMgr.INSTANCE.execGet(null, "get_wf_kq_exchange_users", null, parser, null);
        } else {
            activity.showWaitDialog("加载界面中...");
            JSONObject obj = new JSONObject();
            obj.put("guid", subtitle);
            obj.put("code", "wf_kq_exchange");
            NetResultParser parser = new NetResultParser(activity);
            parser.setSuccHandler(new SuccessCallback() {
                @Override
                public void doWhenSucc(String data) {
                    // An empty response leaves the form as it is.
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    JSONObject jo = JSON.parseObject(data);
                    String remark = jo.getString("remark");
                    String startDate = jo.getString("start_date");
                    String endDate = jo.getString("end_date");
                    String startAp = jo.getString("start_ap");
                    String endAp = jo.getString("end_ap");
                    String total_days = jo.getString("total_days");
                    String startDateTar = jo.getString("start_date_target");
                    String endDateTar = jo.getString("end_date_target");
                    String startApTar = jo.getString("start_ap_target");
                    String endApTar = jo.getString("end_ap_target");
                    String total_days_target = jo.getString("total_days_target");

                    // Stored day totals are shown as sent, not recomputed from the applied dates.
                    reasonView.setContent(remark);
                    exchangeStartDateView.applyDateValue(startDate, startAp);
                    exchangeEndDateView.applyDateValue(endDate, endAp);
                    exchangeNumberView.setContent(total_days);
                    replaceStartDateView.applyDateValue(startDateTar, startApTar);
                    replaceEndDateView.applyDateValue(endDateTar, endApTar);
                    replaceNumberView.setContent(total_days_target);
                }
            });
            // Posts the stored guid with the workflow code to fetch one record's fields.
            NetWorkMgr.INSTANCE.postJson(null, "get_table_detail_func", obj.toJSONString(), parser, null, true);
        }
    }

    @Override
    public void initUI() {
        // A missing config keeps acrossMonthEnabled false, and fastjson's getBooleanValue also
        // yields false when the key is absent.
        JSONObject attObj = DbEditor.INSTANCE.getJson("attendance_cfginfo");
        if (attObj != null) {
            acrossMonthEnabled = attObj.getBooleanValue("enable_exchange_acrossmonth");
        }
        // The view lookups below assign the fields that every other method in this class reads.
        View ui = getView();
        exchangeStartDateView = ui.findViewById(R.id.exchangeStartDateView);
        exchangeEndDateView = ui.findViewById(R.id.exchangeEndDateView);
        exchangeNumberView = ui.findViewById(R.id.exchangeNumberView);
        replaceStartDateView = ui.findViewById(R.id.replaceStartDateView);
        replaceEndDateView = ui.findViewById(R.id.replaceEndDateView);
        replaceNumberView = ui.findViewById(R.id.replaceNumberView);
        reasonView = ui.findViewById(R.id.reasonView);

        exchangeStartDateView.setLabel("调班起始日期");
        // All four pickers block past dates, so both ranges start no earlier than the current
        // date.
        exchangeStartDateView.setCanSelectPastDate(false);
        exchangeEndDateView.setLabel("调班结束日期");
        exchangeEndDateView.setCanSelectPastDate(false);
        exchangeNumberView.setLabel("调班天数");

        replaceStartDateView.setLabel("补班起始日期");
        replaceStartDateView.setCanSelectPastDate(false);
        replaceEndDateView.setLabel("补班结束日期");
        replaceEndDateView.setCanSelectPastDate(false);
        replaceNumberView.setLabel("补班天数");

        reasonView.switchToRemarkLayout();
        reasonView.setLabel("调班原因");
        reasonView.setHint("请输入您的调班原因");
        reasonView.setRequired(true);

        // The copier field is hidden for this form whenever a host is attached.
        if (owner != null) {
            owner.setCopierVisible(false);
        }

        // Position 1 shows a stored request read-only; the listeners below are still attached.
        if (position == 1) {
            exchangeStartDateView.setReadOnly(true);
            exchangeEndDateView.setReadOnly(true);
            exchangeNumberView.setReadOnly(true);
            replaceStartDateView.setReadOnly(true);
            replaceEndDateView.setReadOnly(true);
            replaceNumberView.setReadOnly(true);
            reasonView.setReadOnly(true);
        }

        // Each picker change recomputes only the count for its own range.
        exchangeStartDateView.setListener(new FormHalfADaySelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date newDate, String dateStr, String halfAdayVal) {
                updateExchangeNumber();
            }
        });

        exchangeEndDateView.setListener(new FormHalfADaySelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date newDate, String dateStr, String halfAdayVal) {
                updateExchangeNumber();
            }
        });

        replaceStartDateView.setListener(new FormHalfADaySelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date newDate, String dateStr, String halfAdayVal) {
                updateReplaceNumber();
            }
        });

        replaceEndDateView.setListener(new FormHalfADaySelectView.OnDateSelectListener() {
            @Override
            public void onDateSelect(Date newDate, String dateStr, String halfAdayVal) {
                updateReplaceNumber();
            }
        });

        // Fill both counts once for the pickers' starting values, before any selection fires a
        // listener.
        updateExchangeNumber();
        updateReplaceNumber();
    }

    @Override
    public int getLayoutId() {
        return R.layout.hzw_fragment_exchange_work_apply;
    }
}
