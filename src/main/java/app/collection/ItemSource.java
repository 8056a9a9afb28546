package app.collection;

/**
 * Indexed item access, counted by getCount().
 */
public interface ItemSource {
    /**
     * @return 条目数量
     */
    int getCount();

    /**
     * @return 条目数据
     */
    Object getItem(int index);
}
