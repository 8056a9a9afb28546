package dealer.search;

import com.lorsavio.lib.common.bean.DistributorInfo;
import com.lorsavio.lib.common.dealerlist.model.CommonDealerListModel;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;

import rc.p_2;

import zc.d0_2;

public final class DealerListViewModel extends ListQueryViewModel {
   @Override
   public CommonDealerListModel newModel() {
      return new CommonDealerListModel();
   }

   @Override
   public boolean isLocalFilter() {
      return true;
   }

   /**
    * Name is tried first and code only when the name fails; a null name or code never matches.
    */
   public boolean matchesDistributor(String filter, DistributorInfo data) {
      p_2.g(filter, "filter");
      p_2.g(data, "data");
      String name = data.getName();
      boolean matched;
      if (name != null && d0_2.J(name, filter, false, 2, (Object)null)) {
         matched = true;
      } else {
         String code = data.getCode();
         matched = code != null && d0_2.J(code, filter, false, 2, (Object)null);
      }

      return matched;
   }

   @Override
   public boolean matchFilter(String filter, Object data) {
      // Every row passed here must be a DistributorInfo, or the cast throws ClassCastException.
      return this.matchesDistributor(filter, (DistributorInfo)data);
   }
}
