package visit.filter;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;
import com.lorsavio.yefeng.visit.model.VisitStoreListModel;

import rc.p_2;

import zc.d0_2;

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
    * Only line_name is matched; a row without it never matches, whatever the filter.
    */
   public boolean matchesLine(String filter, JSONObject data) {
      p_2.g(filter, "filter");
      p_2.g(data, "data");
      String name = data.getString("line_name");
      return name != null && d0_2.J(name, filter, false, 2, (Object)null);
   }

   @Override
   public boolean matchFilter(String filter, Object data) {
      // Rows must be JSONObject, or the cast throws ClassCastException.
      return this.matchesLine(filter, (JSONObject)data);
   }
}
