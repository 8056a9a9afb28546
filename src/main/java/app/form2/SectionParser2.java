/*
 * Groups parsed rows into SectionInfo objects, passing each row to RowInfoParser2.parseRowInfo and
 * silently dropping any row it returns null for. parseSection chooses by the section's viewType:
 * GroupView and CloneView go through the items array, while any other type treats the section
 * object itself as one row. parseSectionArray builds a CloneView section directly from an array.
 */
package app.form2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;

public abstract class SectionParser2 {
      /**
       * Gives the same result as the CloneView branch of parseSection, for callers that already
       * hold the items array; itemArr must not be null.
       */
      public static SectionInfo parseSectionArray(JSONArray itemArr){
            SectionInfo sectionInfo = new SectionInfo();
            sectionInfo.setViewtype("CloneView");
            for(int i=0;i<itemArr.size();i++){
                  JSONObject item = itemArr.getJSONObject(i);
                  AbstractRowInfo rowInfo = RowInfoParser2.parseRowInfo(item);
                  if(rowInfo!=null){
                        sectionInfo.addRowInfo(rowInfo);
                  }
            }
            return sectionInfo;
      }

      public static SectionInfo parseSection(JSONObject sectionObject){
            // viewType must name a RowType constant exactly, and Enum.valueOf throws for an
            // unknown name and for null. Unlike parseRowInfo, this method therefore fails instead
            // of returning null.
            RowType rowType = RowType.valueOf(sectionObject.getString("viewType"));
            if(RowType.GroupView.equals(rowType)) {
                  // GroupView sections leave the view type unset, which is what separates them
                  // from CloneView sections; items must be present.
                  SectionInfo sectionInfo = new SectionInfo();
                  JSONArray itemArr = sectionObject.getJSONArray("items");
                  for (int i = 0; i < itemArr.size(); i++) {
                        JSONObject item = itemArr.getJSONObject(i);
                        AbstractRowInfo rowInfo = RowInfoParser2.parseRowInfo(item);
                        if (rowInfo != null) {
                              sectionInfo.addRowInfo(rowInfo);
                        }
                  }
                  return sectionInfo;
            }
            if(RowType.CloneView.equals(rowType)){
                  SectionInfo sectionInfo = new SectionInfo();
                  sectionInfo.setViewtype("CloneView");
                  JSONArray itemArr = sectionObject.getJSONArray("items");
                  for(int i=0;i<itemArr.size();i++){
                        JSONObject item = itemArr.getJSONObject(i);
                        AbstractRowInfo rowInfo = RowInfoParser2.parseRowInfo(item);
                        if(rowInfo!=null){
                              sectionInfo.addRowInfo(rowInfo);
                        }
                  }
                  return sectionInfo;
            }else{
                  // Any other row type becomes a section holding just that one row, or no rows if
                  // the row cannot be parsed.
                  SectionInfo sectionInfo = new SectionInfo();
                  AbstractRowInfo rowInfo = RowInfoParser2.parseRowInfo(sectionObject);
                  if(rowInfo!=null){
                        sectionInfo.addRowInfo(rowInfo);
                  }
                  return sectionInfo;
            }
      }
}
