/*
 * Supplies a CommonDealerListModel and filters its DistributorInfo items locally by a
 * case-sensitive substring match on name or code.
 */
package dealer.search;

import com.lorsavio.lib.common.bean.DistributorInfo;
import com.lorsavio.lib.common.dealerlist.model.CommonDealerListModel;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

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
    * The name is tested first and the code only when the name is null or lacks the filter; filter
    * "A01" matches a dealer whose name lacks it but whose code is "SA012". A dealer whose name and
    * code are both null never matches.
    */
   public boolean matchesDistributor(String filter, DistributorInfo data) {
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
      return this.matchesDistributor(filter, (DistributorInfo)data);
   }
}
