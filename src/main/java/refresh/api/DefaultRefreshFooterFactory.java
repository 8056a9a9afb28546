/*
 * A RefreshFooterFactory subtype that adds no methods of its own.
 */
package refresh.api;

public interface DefaultRefreshFooterFactory extends RefreshFooterFactory {
}
