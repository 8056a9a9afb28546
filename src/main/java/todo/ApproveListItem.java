package todo;

/**
 * A row of the H5-form approval lists as the loader parses it from the server.
 */
public class ApproveListItem extends ApproveItem {
}
