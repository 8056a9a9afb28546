/*
 * Supplies a VisitStoreListModel and filters its JSON rows locally by their "line_name" field.
 */
package visit.filter;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;
import com.lorsavio.yefeng.visit.model.VisitStoreListModel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class VisitLineListViewModel extends ListQueryViewModel {
   @Override
   public VisitStoreListModel newModel() {
      return new VisitStoreListModel();
   }

   @Override
   public boolean isLocalFilter() {
      return true;
   }

   /**
    * Matches when "line_name" contains the filter, case-sensitively; a row without that key or
    * with a null value never matches, and matchFilter's cast fails for anything but a JSONObject.
    */
   public boolean matchesLine(String filter, JSONObject data) {
      Intrinsics.checkNotNullParameter(filter, "filter");
      Intrinsics.checkNotNullParameter(data, "data");
      String name = data.getString("line_name");
      return name != null && StringsKt.contains(name, filter, false);
   }

   @Override
   public boolean matchFilter(String filter, Object data) {
      return this.matchesLine(filter, (JSONObject)data);
   }
}
