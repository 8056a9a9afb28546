/*
 * Holds lackDate and remark parsed from loaded JSON, and reads or writes the guid of its
 * StockoutLackPresenter model through getModelRemark and setModelRemark.
 */
package app.viewmodel;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;

import app.stockout.lack.StockoutLackPresenter;

public final class LackRemarkViewModel extends ListQueryViewModel {
    public String lackDate;
    public String remark;

    @Override
    public StockoutLackPresenter newModel() {
        return new StockoutLackPresenter();
    }

    public final String getLackDate() {
        return this.lackDate;
    }

    public final String getRemark() {
        return this.remark;
    }

    /**
     * Casts assume getModel returns a StockoutLackPresenter, the type newModel creates.
     */
    public final String getModelRemark() {
        return ((StockoutLackPresenter) getModel()).getGuid();
    }

    public final void setModelRemark(String value) {
        ((StockoutLackPresenter) getModel()).setGuid(value);
    }

    @Override
    public void onLoadJson(JSONObject data) {
        // Absent keys leave these fields null.
        this.lackDate = data.getString("lack_date");
        this.remark = data.getString("remark");
    }
}
