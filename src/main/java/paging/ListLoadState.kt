/*
 * Gives PageState a second name; both names denote one class.
 */
package paging

typealias ListLoadState = PageState
