/*
 * Supplies a YefengVisitStoreListModel built for the current type and filters its StoreInfo items
 * locally by a case-sensitive substring match on name, then code. setSearchParams hands line and
 * employee values to the current model.
 */
package visit.filter;

import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;
import com.lorsavio.yefeng.visit.model.YefengVisitStoreListModel;
import com.lorsavio.yefeng.visit.view.YefengVisitStoreListFragment;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class VisitStoreListViewModel extends ListQueryViewModel {
   /**
    * Read only when newModel runs, so setType affects models created after the call, not one that
    * already exists.
    */
   public int type;

   public VisitStoreListViewModel() {
      this.type = YefengVisitStoreListFragment.Companion.getTYPE_FREE();
   }

   public final void setType(int type) {
      this.type = type;
   }

   @Override
   public YefengVisitStoreListModel newModel() {
      return new YefengVisitStoreListModel(this.type);
   }

   @Override
   public boolean isLocalFilter() {
      return true;
   }

   public boolean matchesStore(String filter, StoreInfo data) {
      Intrinsics.checkNotNullParameter(filter, "filter");
      Intrinsics.checkNotNullParameter(data, "data");
      String name = data.getName();
      boolean matched;
      if (name != null && StringsKt.contains(name, filter, false)) {
         matched = true;
      } else {
         String code = data.getCode();
         matched = code != null && StringsKt.contains(code, filter, false);
      }

      return matched;
   }

   @Override
   public boolean matchFilter(String filter, Object data) {
      return this.matchesStore(filter, (StoreInfo)data);
   }

   /**
    * Casts getModel() to YefengVisitStoreListModel, so that model must already be in place; both
    * values are forwarded unchanged, null included.
    */
   public final void setSearchParams(String lineGuid, String employeeGuid) {
      ((YefengVisitStoreListModel)this.getModel()).setLineGuid(lineGuid);
      ((YefengVisitStoreListModel)this.getModel()).setEmployeeGuid(employeeGuid);
   }
}
