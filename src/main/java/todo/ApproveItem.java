package todo;

/**
 * A row of the H5-form approval lists as the list's filter sees it.
 */
public class ApproveItem extends TodoItem {
}
