/*
 * Holds one episode as a Serializable bean, so a list of them can travel in an intent extra. The
 * constructor fills id, title and thumb from an episode-list entry; the stream fields and download
 * state are set later through the setters and stay zero or null until then.
 */
package leqi.app.twod.edu.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One episode: what the episode list gives, the stream that the video-url answer adds, and a
 * downloaded copy where there is one.
 */
public class Article implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Keys of the video-url answer. */
	public static final String URL = "url";
	public static final String SIZE = "size";
	public static final String SEC = "sec";

	private int id;
	private String title;
	private String thumb;
	private String netUrl;
	private long size;
	private int sec;
	private int downloadState;
	private String playUrl;

	/** Reads an entry of the episode list. */
	public Article(JSONObject json) throws JSONException {
		// getInt and getString throw JSONException when id or title is absent, which the list
		// loader turns into a failed load; thumb may be missing without an error.
		this.id = json.getInt("id");
		this.title = json.getString("title");
		this.thumb = json.optString("thumb");
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getNetUrl() {
		return netUrl;
	}

	public void setNetUrl(String netUrl) {
		this.netUrl = netUrl;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	/** The downloaded file's path. */
	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
