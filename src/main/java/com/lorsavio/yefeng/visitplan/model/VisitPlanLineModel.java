/*
 * Holds the lines chosen for one visit date and saves them. lineMap maps each line_guid to its
 * JSON row in insertion order. setLines refills it from a list, and putLine, removeLine,
 * containsLine and hasNoLines edit or query it. submitLines posts visit_date with the keys joined
 * by commas to submit_visit_plan_line. loadData queries rows for the same date. Both read
 * visitDate, which stays null until setVisitDate runs.
 */
package com.lorsavio.yefeng.visitplan.model;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.net.querymodule.bean.QueryInfo;
import com.lorsavio.lib.net.querymodule.bean.QueryResultInfo;
import com.lorsavio.lib.net.utils.NetWorkMgr;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import query.QueryResultParser;

import app.mivatra.QueryExecutor;

import listmodel.BaseListModel;

import request.RequestStatusHandler;

public final class VisitPlanLineModel extends BaseListModel {
   public final LinkedHashMap lineMap = new LinkedHashMap();
   public String visitDate;

   public VisitPlanLineModel() {
      super(false);
   }

   public static final void handleResult(VisitPlanLineModel model, QueryResultInfo info) {
      BaseListModel.setListResult$default(model, info.fetchJsonListResult(), false, false, 6, null);
   }

    @Override
    public void loadData() {
      QueryResultParser parser = new QueryResultParser();
      this.bindQueryParser(parser);
      VisitPlanLineModel model = this;
      parser.setQuerySuccListener(info -> handleResult(model, info));
      QueryInfo queryInfo = (new QueryInfo.Builder("B59F2E329E037CB0E050840A063903F2")).addParameter("visit_date", this.visitDate).build();
      QueryExecutor.execute(queryInfo, parser);
   }

   /**
    * Removing a guid that is not present changes nothing.
    */
   public final void removeLine(String guid) {
      this.lineMap.remove(guid);
   }

   public final boolean containsLine(String guid) {
      return this.lineMap.containsKey(guid);
   }

   public final boolean hasNoLines() {
      return this.lineMap.isEmpty();
   }

   public final void putLine(String guid, JSONObject data) {
      this.lineMap.put(guid, data);
   }

   public final void setLines(List data) {
      // The map is cleared first, so a null list leaves it empty. Rows that share a line_guid keep
      // the last row, at the position where the first one was inserted.
      this.lineMap.clear();
      if (data != null) {
         Iterator iterator = data.iterator();

         while(iterator.hasNext()) {
            JSONObject lineObj = (JSONObject)iterator.next();
            String lineGuid = lineObj.getString("line_guid");
            this.lineMap.put(lineGuid, lineObj);
         }

      }
   }

   public final void setVisitDate(String visitDate) {
      this.visitDate = visitDate;
   }

   public final void submitLines(RequestStatusHandler callback) {
      JSONObject json = new JSONObject();
      json.put("visit_date", this.visitDate);
      StringBuilder builder = new StringBuilder();
      Iterator iterator = this.lineMap.keySet().iterator();

      while(iterator.hasNext()) {
         String lineGuid = (String)iterator.next();
         builder.append(lineGuid).append(",");
      }

      // Drops the trailing comma: keys a and b give "a,b", and an empty map sends an empty string.
      if (builder.length() > 0) {
         builder.deleteCharAt(builder.length() - 1);
      }

      json.put("line_guids", builder.toString());
      String body = json.toJSONString();
      NetWorkMgr.INSTANCE.postJson(null, "submit_visit_plan_line", body, callback, null, true);
   }

    /**
     * Empties only lineMap; visitDate keeps its value.
     */
    public void clearData() {
      this.lineMap.clear();
   }
}
