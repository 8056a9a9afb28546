package com.lorsavio.yefeng.visitplan.viewmodel;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mvvm.support.ActivityStatus;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;
import com.lorsavio.yefeng.visitplan.model.VisitPlanLineModel;

import java.util.List;

import request.RequestStatusHandler;

/**
 * Lines of the visit plan for one date: the list comes from VisitPlanLineModel's query, the
 * checked lines live in the model's lineMap, and submit posts them for the date.
 */
public final class LineSelectViewModel extends ListQueryViewModel {

    @Override
    public VisitPlanLineModel newModel() {
        return new VisitPlanLineModel();
    }

    private VisitPlanLineModel lineModel() {
        return (VisitPlanLineModel) getModel();
    }

    public final void setVisitDate(String visitDate) {
        lineModel().setVisitDate(visitDate);
    }

    public final void setInitialChecked(List list) {
        lineModel().setLines(list);
    }

    public final boolean isChecked(String lineGuid) {
        return lineModel().containsLine(lineGuid);
    }

    public final void selectLine(String lineGuid, JSONObject item) {
        lineModel().putLine(lineGuid, item);
    }

    public final void unselectLine(String lineGuid) {
        lineModel().removeLine(lineGuid);
    }

    @Override
    public boolean isLocalFilter() {
        return true;
    }

    @Override
    public boolean matchFilter(String filter, Object item) {
        String lineName = ((JSONObject) item).getString("line_name");
        return lineName != null && lineName.contains(filter);
    }

    /**
     * On success the screen closes with RESULT_OK, so the plan screen reloads its lines.
     */
    public final void submit() {
        RequestStatusHandler handler = getStatusAdapter();
        handler.setSuccListener(result -> {
            setResult(Activity.RESULT_OK, null);
            onStatusChanged(new ActivityStatus(ActivityStatus.TYPE_BACK));
        });
        lineModel().submitLines(handler);
    }
}
