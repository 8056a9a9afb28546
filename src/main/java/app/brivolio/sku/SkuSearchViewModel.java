/*
 * Backs a list query whose filter is checked locally against SkuInfo items. matchFilter casts each
 * item to SkuInfo and matches when the filter text occurs in its name or, failing that, its code.
 * newModel supplies a CommonProductListModel.
 */
package app.brivolio.sku;

import com.lorsavio.brivolio.bean.SkuInfo;
import com.lorsavio.brivolio.product.model.CommonProductListModel;
import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class SkuSearchViewModel extends ListQueryViewModel {
  public boolean matchesSku(String filter, SkuInfo data) {
    Intrinsics.checkNotNullParameter(filter, "filter");
    Intrinsics.checkNotNullParameter(data, "data");
    String name = data.getName();
    // Matching is case-sensitive because ignoreCase is false. A null name falls through to the
    // code check, and a null code gives no match.
    if (name != null && StringsKt.contains(name, filter, false)) {
      return true;
    } else {
      String code = data.getCode();
      return code != null && StringsKt.contains(code, filter, false);
    }
  }

  @Override
  public boolean isLocalFilter() {
    return true;
  }

  @Override
  public boolean matchFilter(String filter, Object data) {
    return this.matchesSku(filter, (SkuInfo)data);
  }

  @Override
  public CommonProductListModel newModel() {
    return new CommonProductListModel();
  }
}
