package paging

/**
 * State of one loaded page of a list: whether it is the first page, whether it is empty, and
 * whether more pages may follow. A first page starts the list over (isRefresh): it replaces what
 * is shown, where a later page is added after it.
 */
class PageState(val isFirstPage: Boolean, val isEmpty: Boolean, val hasMore: Boolean) {
    val isRefresh: Boolean
        get() = isFirstPage
}
