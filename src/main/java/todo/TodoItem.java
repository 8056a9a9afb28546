package todo;

/**
 * A row of the H5-form approval lists as the list screen shows it.
 */
public class TodoItem {
}
