/*
 * Maps download states to the int codes that Article stores; FINISHED is 3, read back through
 * value().
 */
package leqi.app.twod.edu.download;

/**
 * States of an episode's download, kept in Article as their int values.
 */
public enum DownloadState {
	FINISHED(3);

	private final int value;

	DownloadState(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
