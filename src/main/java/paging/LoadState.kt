package paging

/**
 * State of one load as the store-select view models give it: isRefresh marks the first page
 * (numbering restarts), hasMoreOrError that more pages may follow.
 */
class LoadState(val isRefresh: Boolean, val isEmpty: Boolean, val hasMoreOrError: Boolean)
