package todo;

/**
 * A row of the H5-form approval lists as the list screen shows it: the time (millis), title and
 * content of the row, and the guids the row's form page is opened with.
 */
public class TodoItem {
    public String createTime;
    public String title;
    public String content;
    public String formGuid;
    public String taskItemGuid;
    public String bizGuid;
    public String processInstanceGuid;
}
