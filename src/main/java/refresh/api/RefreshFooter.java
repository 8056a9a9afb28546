package refresh.api;

/**
 * The component shown below the content while more rows load.
 */
public interface RefreshFooter extends RefreshComponent {
}
