/*
 * List-query view model whose newModel hook returns a fresh YefengUserListModel on every call.
 */
package app.yefeng.viewmodel;

import com.lorsavio.lib.tool.mvvm.viewmodel.ListQueryViewModel;
import com.lorsavio.yefeng.userlist.model.YefengUserListModel;

public final class YefengUserListViewModel extends ListQueryViewModel {
    @Override
    public YefengUserListModel newModel() {
        return new YefengUserListModel();
    }
}
