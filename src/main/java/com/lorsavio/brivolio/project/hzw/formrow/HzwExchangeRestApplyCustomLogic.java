/*
 * Drives a compensatory-leave form. initBaseData runs one query, and the first result row fills
 * overtime_days. onValueChanged recomputes total_days from the start_date and end_date half-day
 * rows. onValidate rejects missing or reversed ranges and any request longer than the overtime
 * balance. The showApprovalHint flag is false by default and gates both the bottom hint and the
 * approval-chain hint, so it must be set before initBaseData and onValueChanged run.
 */
package com.lorsavio.brivolio.project.hzw.formrow;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.form.row.FormHalfADaySelectRow;
import com.lorsavio.form.view.FormHalfADaySelectView;
import com.lorsavio.form.view.FormModuleView;
import com.lorsavio.lib.common.biz.workflow.support.BaseWFFormCustomLogic;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.querymodule.handle.MivaTraResultParser;
import com.lorsavio.utils.NumberUtils;

import app.form.field.FormItem;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;

import java.util.Date;
import java.util.List;

import query.QueryResultCallback;

import app.mivatra.QueryExecutor;

public class HzwExchangeRestApplyCustomLogic extends BaseWFFormCustomLogic {
    private static final long serialVersionUID = 7114316031767997771L;

    // 是否显示审批流提示
    public boolean showApprovalHint = false;

    @Nullable
    @Override
    public ObservableSource<Object> initBaseData(final FormModuleView formView) {
        // The observable emits true once and completes, but only from the finally callback, so the
        // form's initial load waits until the query ends, whether it succeeded or not.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<Object> emitter) {

                if (showApprovalHint && formHelper != null) {
                    formHelper.setBottomHint("城区、乡镇、连云区、东海销售部由张总负责\n赣榆、灌云、灌南销售部由李总负责");
                }

                MivaTraResultParser parser = new MivaTraResultParser(formView.getContext());
                parser.setKeepWaitDialog(true);
                parser.setShowAlert(false);
                parser.setQuerySuccListener(new QueryResultCallback() {
                    @Override
                    public void doWhenSucc(QueryResultInfo result) {

                        // Recomputes total_days and the approval hint from the dates the rows hold
                        // at load time, before overtime_days is filled.
                        onValueChanged(formView, "start_date");

                        FormItem loan_days = formView.findRow("overtime_days");
                        List<JSONObject> resultList = result.fetchJsonListResult();
                        // No result row is shown as 0, which makes onValidate reject any positive
                        // total_days.
                        if (resultList == null || resultList.isEmpty()) {
                            loan_days.setContent("0");
                        } else {
                            float overworkDays = resultList.get(0).getFloatValue("overwork_day");
                            // Whole values drop the decimal part: 2.0 is shown as "2", while 2.5
                            // stays "2.5".
                            int intValue = (int)overworkDays;
                            if (intValue == overworkDays) {
                                loan_days.setContent(String.valueOf(intValue));
                            } else {
                                loan_days.setContent(String.valueOf(overworkDays));
                            }
                        }
                    }
                });
                parser.setFinallyCallback(new Runnable() {
                    @Override
                    public void run() {
                        emitter.onNext(true);
                        emitter.onComplete();
                    }
                });
                QueryExecutor.execute(new QueryInfo.Builder("B29E3A2B500CC3A1E050840A06395BA3").build(), parser);
            }
        });
    }

    @Override
    public boolean onValidate(FormModuleView formView) {

        FormHalfADaySelectRow start_date = (FormHalfADaySelectRow) formView.findRow("start_date");
        FormHalfADaySelectRow end_date = (FormHalfADaySelectRow) formView.findRow("end_date");
        FormItem total_days = formView.findRow("total_days");
        FormItem overtime_days = formView.findRow("overtime_days");

        Date startDate = start_date.getDate();
        Date endDate = end_date.getDate();
        // Checks run in order and stop at the first failure, each with its own toast: missing
        // dates, start after end, a same-day afternoon-to-morning range, then days beyond the
        // overtime balance.
        if (startDate == null || endDate == null) {
            CommonTools.showErrorToast(formView.getContext(), "请选择调休日期");
            return false;
        } else if (startDate.after(endDate)) {
            CommonTools.showErrorToast(formView.getContext(), "调休起始日期不能晚于调休结束日期");
            return false;
        } else if (startDate.equals(endDate)) {
            String startHalf = start_date.getHalfValue();
            String endHalf = end_date.getHalfValue();
            // Boolean.compare(true, false) is positive, so this only fires when the start half is
            // afternoon and the end half is not; morning to afternoon on the same day passes.
            if (Boolean.compare("下午".equals(startHalf), "下午".equals(endHalf)) > 0) {
                CommonTools.showErrorToast(formView.getContext(), "调休起始日期不能晚于调休结束日期");
                return false;
            }
        }
        String totalDays = (String) total_days.getValue();
        String overtimeDays = (String) overtime_days.getValue();
        // Both values are parsed as doubles; for example total "3" against overtime "2.5" fails,
        // while "2.5" against "2.5" passes.
        if (NumberUtils.toDoubleOrZero(totalDays) > NumberUtils.toDoubleOrZero(overtimeDays)) {
            CommonTools.showErrorToast(formView.getContext(), "调休天数不能超过已加班天数");
            return false;
        }
        return true;
    }

    @Override
    public void onValueChanged(FormModuleView formView, String name) {

        // Changes to any other row are ignored.
        if ("start_date".equals(name) || "end_date".equals(name)) {
            FormHalfADaySelectRow start_date = (FormHalfADaySelectRow) formView.findRow("start_date");
            FormHalfADaySelectRow end_date = (FormHalfADaySelectRow) formView.findRow("end_date");
            FormItem total_days = formView.findRow("total_days");

            long startTime = start_date.getDateMills();
            long endTime = end_date.getDateMills();
            String startHalf = start_date.getHalfValue();
            String endHalf = end_date.getHalfValue();
            // An afternoon half value is passed as 1 and anything else as 0, so the helper can
            // count half days.
            float days = FormHalfADaySelectView.calculateDaysBetween(startTime, endTime, "下午".equals(startHalf) ? 1 : 0, "下午".equals(endHalf) ? 1 : 0, false);
            int intdays = (int) days;
            if (intdays == days) {
                total_days.setContent(String.valueOf(intdays));
            } else {
                total_days.setContent(String.valueOf(days));
            }

            if (showApprovalHint && formHelper != null) {
                // The chain depends on the computed span: 2.5 days gives the shorter chain, while
                // 3 or more adds a final approver.
                if (days < 3) {
                    formHelper.setApprovalHint("审批流提示：办事处经理-分管领导（张/李总）-人事部");
                } else {
                    formHelper.setApprovalHint("审批流提示：办事处经理-分管领导（张/李总）-人事部-董事长");
                }
            }

        }
    }

    public void setShowApprovalHint(boolean showApprovalHint) {
        this.showApprovalHint = showApprovalHint;
    }
}
