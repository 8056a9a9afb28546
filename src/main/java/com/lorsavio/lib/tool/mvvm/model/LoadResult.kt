package com.lorsavio.lib.tool.mvvm.model

/**
 * What one load of a paged query model brought: whether it was the first page, whether it was
 * empty, whether more pages may follow, and whether the page index moved on.
 */
class LoadResult(val isFirst: Boolean, val isEmpty: Boolean, val hasMore: Boolean, val pageChanged: Boolean)
