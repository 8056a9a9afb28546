/*
 * A RefreshComponent that also answers horizontal drag events with a boolean.
 */
package refresh.api;

public interface RefreshHeader extends RefreshComponent {
    boolean onHorizontalDrag(boolean beginDirection);

}
