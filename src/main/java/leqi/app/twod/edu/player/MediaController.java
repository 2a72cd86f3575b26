/*
 * Inflates the control layout into itself and routes each button: back, previous, next and
 * play-list item taps go to the VideoView's callback, play/pause drives the VideoView directly,
 * and the list button shows or hides the list. setVideoView, called through
 * VideoView.setMediaController, must come before any click, since every handler reads mVideoView.
 * The stored index decides which list row is drawn yellow, and setTitle hides any error that
 * showError made visible.
 */
package leqi.app.twod.edu.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.bean.Article;

/**
 * The player's controls over the video: back, title, play/pause, previous, next and the play
 * list, and the error message. Back, previous, next and the list's items go to the video view's
 * callback; play/pause drives the video view.
 */
public class MediaController extends FrameLayout implements View.OnClickListener {

	private VideoView mVideoView;
	private TextView mTitle;
	private TextView mError;
	private ListView mPlayList;
	/**
	 * Row to highlight; it is read whenever a row is drawn, so a change shows only after
	 * notifyPlayListChange repaints.
	 */
	private int mCurrentIndex;

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_mediacontroller, this);
		mTitle = (TextView) findViewById(R.id.video_name);
		mError = (TextView) findViewById(R.id.error_text);
		mPlayList = (ListView) findViewById(R.id.player_list);
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.play_button).setOnClickListener(this);
		findViewById(R.id.prev_button).setOnClickListener(this);
		findViewById(R.id.next_button).setOnClickListener(this);
		findViewById(R.id.list_button).setOnClickListener(this);
		mPlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is hidden before reporting the choice, so it is closed when the chosen
				// episode starts.
				mPlayList.setVisibility(View.GONE);
				mVideoView.getVideoViewCallback().onPlayListItemClick(position);
			}
		});
	}

	void setVideoView(VideoView videoView) {
		mVideoView = videoView;
	}

	public void setDatas(ArrayList<Article> datas, int currentIndex) {
		mCurrentIndex = currentIndex;
		// The adapter works on the given list itself, so after the caller changes that list,
		// notifyPlayListChange redraws the rows.
		mPlayList.setAdapter(new ArrayAdapter<Article>(getContext(), R.layout.item_play_list, R.id.article_title, datas) {
			@Override public View getView(int position, View convertView, ViewGroup parent) {
				TextView title = (TextView) super.getView(position, convertView, parent);
				title.setText(getItem(position).getTitle());
				// With currentIndex 2, for example, the third row is yellow and every other row
				// white.
				title.setTextColor(position == mCurrentIndex ? Color.YELLOW : Color.WHITE);
				return title;
			}
		});
	}

	/** Shows a newly loaded video's title and clears any error shown before. */
	public void setTitle(String title) {
		mTitle.setText(title);
		mError.setVisibility(View.GONE);
	}

	public void setCurrentIndex(int currentIndex) {
		mCurrentIndex = currentIndex;
	}

	/**
	 * Casts the adapter that setDatas installed, so it must not be called before setDatas.
	 */
	public void notifyPlayListChange() {
		((ArrayAdapter<?>) mPlayList.getAdapter()).notifyDataSetChanged();
	}

	public void showError() {
		mError.setVisibility(View.VISIBLE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			mVideoView.getVideoViewCallback().exit();
			break;
		case R.id.prev_button:
			mVideoView.getVideoViewCallback().playPrev();
			break;
		case R.id.next_button:
			mVideoView.getVideoViewCallback().playNext();
			break;
		case R.id.list_button:
			mPlayList.setVisibility(mPlayList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.play_button:
			// The choice comes from the player's current state rather than a stored flag.
			if (mVideoView.isPlaying()) {
				mVideoView.pause();
			} else {
				mVideoView.start();
			}
			break;
		}
	}
}
