/*
 * Holds a start id and an end id, readable through public fields or accessors.
 */
package notify;

/**
 * 消息id返回内容
 *
 */
public class IdRange {

	
	public long startId;
	
	public long endId;

	public long getStartId() {
		return startId;
	}

	public long getEndId() {
		return endId;
	}

	public void setStartId(long startId) {
		this.startId = startId;
	}

	public void setEndId(long endId) {
		this.endId = endId;
	}
}
