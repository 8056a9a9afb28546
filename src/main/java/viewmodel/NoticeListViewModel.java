/*
 * Reads notifications from a local table into one LiveData list, PAGE_SIZE rows at a time. loaded
 * counts the rows shown, so the next page's offset starts after them. The filters are kept in
 * fields (type, dates and keyword) and take effect on the next loadData or canLoadMore; both build
 * their SQL in query. The unread count comes from a separate count query that updateUnreadCount
 * runs when asked.
 */
package viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.lorsavio.lib.common.event.UnreadNumChangeEvent;
import com.lorsavio.lib.tool.bean.NotificationsInfo;
import com.lorsavio.lib.tool.mvvm.viewmodel.NoModelViewModel;

import java.util.ArrayList;
import java.util.List;

import db.DbQueryHelper;

/**
 * 消息中心的通知列表（本地 t_report 表）：未读的全部，已处理的按日期范围；可按标题或内容搜索，分页加载。
 * 以 Activity 为范围、不带 key 取得的实例只维护未读数
 */
public class NoticeListViewModel extends NoModelViewModel {
    public static final int TYPE_UNREAD = 1;
    public static final int PAGE_SIZE = 20;

    private final MutableLiveData<List<NotificationsInfo>> notices = new MutableLiveData<>();
    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    /**
     * Any value other than TYPE_UNREAD selects read notices.
     */
    private int noticeType = TYPE_UNREAD;
    private String keyword;
    private String startDate;
    private String endDate;
    private int loaded;
    /**
     * True when the last page came back full; if that page was also the final one, one more query
     * runs and returns no rows.
     */
    private boolean hasMore;

    public LiveData<List<NotificationsInfo>> getNotices() {
        return notices;
    }

    public LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    /**
     * The date range applies only to read notices, and only when both ends are set; nothing is
     * reloaded here.
     */
    public void queryByDateRange(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void search(String text) {
        keyword = text;
        // A search reloads from the first page at once; clearSearch does not reload.
        loadData(false);
    }

    public void clearSearch() {
        keyword = null;
    }

    /**
     * 从第一页重新加载，返回 true
     */
    public boolean loadData(boolean byDateRange) {
        List<NotificationsInfo> page = query(0);
        loaded = page.size();
        // A page of 20 rows means more may follow, while a page of 7 rows ends the list.
        hasMore = page.size() == PAGE_SIZE;
        notices.setValue(page);
        return true;
    }

    /**
     * 还有下一页时加载它（接在列表后面）并返回 true
     */
    public boolean canLoadMore() {
        if (!hasMore) {
            return false;
        }
        // The offset is the count already shown; for example, it is 20 after one full page, so
        // rows 21 to 40 come next.
        List<NotificationsInfo> page = query(loaded);
        loaded += page.size();
        hasMore = page.size() == PAGE_SIZE;
        // The shown list is copied rather than changed in place, and the new page is appended to
        // the copy.
        List<NotificationsInfo> all = new ArrayList<>(current());
        all.addAll(page);
        notices.setValue(all);
        return true;
    }

    public void removeNotification(int position) {
        List<NotificationsInfo> all = new ArrayList<>(current());
        if (position >= 0 && position < all.size()) {
            all.remove(position);
            // loaded drops by one for each removed row, so the next offset equals the number of
            // rows shown.
            loaded--;
            notices.setValue(all);
        }
    }

    public void updateUnreadCount() {
        JSONObject row = DbQueryHelper.queryObject("select count(*) total from " + NotificationsInfo.TABLENAME + " where isread=0", null);
        // When no row comes back, the count is 0.
        unreadCount.setValue(row == null ? 0 : row.getIntValue("total"));
    }

    /**
     * 重算未读数，并通知各处的未读角标
     */
    public void notifyBadgeChanged() {
        updateUnreadCount();
        UnreadNumChangeEvent.onUnreadNumChange(new UnreadNumChangeEvent(), true);
    }

    private List<NotificationsInfo> current() {
        List<NotificationsInfo> list = notices.getValue();
        return list == null ? new ArrayList<NotificationsInfo>() : list;
    }

    private List<NotificationsInfo> query(int offset) {
        StringBuilder sql = new StringBuilder("select * from " + NotificationsInfo.TABLENAME + " where ");
        List<Object> args = new ArrayList<>();
        if (noticeType == TYPE_UNREAD) {
            sql.append("isread=0");
        } else {
            sql.append("isread=1");
            // The date range is bound as arguments, and the keyword is bound as %keyword% for both
            // title and content.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                sql.append(" and createtime between ? and ?");
                args.add(startDate);
                args.add(endDate);
            }
        }
        if (!TextUtils.isEmpty(keyword)) {
            sql.append(" and (title like ? or content like ?)");
            args.add("%" + keyword + "%");
            args.add("%" + keyword + "%");
        }
        // Rows are ordered newest first by time; limit and offset are added last, in the order
        // their placeholders appear.
        sql.append(" order by time desc limit ? offset ?");
        args.add(PAGE_SIZE);
        args.add(offset);
        return DbQueryHelper.queryList(NotificationsInfo.class, sql.toString(), args.toArray());
    }
}
