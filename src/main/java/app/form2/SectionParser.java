/*
 * Builds a SectionInfo from one top-level form JSON entry and hands every row to
 * RowInfoParser.createRowInfo. For GroupView and CloneView entries, each element of the "items"
 * array becomes a row, and CloneView sections are also tagged with that view type. Any other
 * viewType is treated as a single row wrapped in its own section. Rows that createRowInfo rejects
 * are skipped, so a section can come back empty.
 */
package app.form2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.form.RowType;
import com.lorsavio.lib.form.SectionInfo;
import com.lorsavio.lib.form.rowinfo.AbstractRowInfo;

public abstract class SectionParser {

    public static SectionInfo createSection(JSONObject jsonObject) {
        String rowType = jsonObject.getString("viewType");
        // Unlike createRowInfo, nothing guards this call: a missing viewType throws from
        // valueOf(null), and an unknown name throws IllegalArgumentException to the caller.
        RowType viewType = RowType.valueOf(rowType);
        if(RowType.GroupView.equals(viewType)) {
            SectionInfo sectionInfo = new SectionInfo();
            // Group and clone entries need an "items" array; without it getJSONArray returns null
            // and the loop throws.
            JSONArray itemsArray = jsonObject.getJSONArray("items");
            for(int i = 0; i < itemsArray.size(); i++) {
                JSONObject itemObject = itemsArray.getJSONObject(i);
                AbstractRowInfo rowInfo = RowInfoParser.createRowInfo(itemObject);
                if(rowInfo != null) {
                    sectionInfo.addRowInfo(rowInfo);
                }
            }
            return sectionInfo;
        } else if(RowType.CloneView.equals(viewType)){
            SectionInfo sectionInfo = new SectionInfo();
            sectionInfo.setViewtype("CloneView");
            JSONArray itemsArray = jsonObject.getJSONArray("items");
            for(int i = 0; i < itemsArray.size(); i++) {
                JSONObject itemObject = itemsArray.getJSONObject(i);
                AbstractRowInfo rowInfo = RowInfoParser.createRowInfo(itemObject);
                if(rowInfo != null) {
                    sectionInfo.addRowInfo(rowInfo);
                }
            }
            return sectionInfo;
        } else {
            SectionInfo sectionInfo = new SectionInfo();
            AbstractRowInfo rowInfo = RowInfoParser.createRowInfo(jsonObject);
            if(rowInfo != null) {
                sectionInfo.addRowInfo(rowInfo);
            }
            return sectionInfo;
        }
    }
}
