package listener;

/**
 * The change of a linked row, handed to every row of the form (FormView.dispatchRowEvent):
 * key and value of the changed row, and its id.
 */
public class FormChangeListener {
	private String key;
	private Object value;
	private int id;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRowId(int rowId) {
		this.id = rowId;
	}
}
