package paging

/**
 * State of one loaded page of a list: whether it is the first page, whether it is empty, and
 * isRefresh, which callers set from hasMore: true while more pages may follow.
 */
class PageState(val isFirstPage: Boolean, val isEmpty: Boolean, val isRefresh: Boolean)
