package action;

import com.lorsavio.lib.common.biz.comment.CommentInfo;

import java.util.List;

/**
 * The host of a work-circle list: CommentListFragment asks it for its items and pages, and
 * CommentAdapter tells it of clicks on an employee and of follows added or removed.
 */
public interface CommentActions {

    List loadItems(int pageType);

    void refresh(Runnable callback);

    void loadPage(Runnable callback);

    boolean canLoadMore();

    void setRefreshOnResume(boolean refreshOnResume);

    boolean isEmpClickable();

    void onEmpClick(CommentInfo info);

    void onAttentionAdded(CommentInfo info);

    void onAttentionRemoved(CommentInfo info);
}
