/*
 * Loads the store list for one day through a server query and hands the rows to BaseListModel.
 * loadData binds a fresh QueryResultParser, registers handleResult as its success listener and
 * runs the query with visit_date set from TimeUtil.getNetDate. The lazy today field fetches that
 * date on first use and keeps it, so later reloads send the same date rather than fetching it
 * again.
 */
package com.lorsavio.yefeng.visit.model;

import kotlin.Lazy;
import kotlin.LazyKt;

import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.tool.util.TimeUtil;

import query.QueryResultParser;

import app.mivatra.QueryExecutor;

import listmodel.BaseListModel;

public final class VisitStoreListModel extends BaseListModel {
   public final Lazy today = LazyKt.lazy(VisitStoreListModel::fetchToday);

   public VisitStoreListModel() {
      super(false);
   }

   private static final String fetchToday() {
      return TimeUtil.getNetDate();
   }

   private final String getDateText() {
      Object value = this.today.getValue();
      return (String)value;
   }

   public static final void handleResult(VisitStoreListModel model, QueryResultInfo info) {
      BaseListModel.setListResult$default(model, info.fetchJsonListResult(), false, false, 6, null);
   }

   @Override
    public void loadData() {
      QueryResultParser parser = new QueryResultParser();
      this.bindQueryParser(parser);
      VisitStoreListModel model = this;
      parser.setQuerySuccListener(info -> handleResult(model, info));
      QueryInfo queryInfo = (new QueryInfo.Builder("B59F2E329E047CB0E050840A063903F2")).addParameter("visit_date", this.getDateText()).build();
      QueryExecutor.execute(queryInfo, parser);
   }
}
