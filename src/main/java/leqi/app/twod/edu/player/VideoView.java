/*
 * Extends the platform VideoView with a slot for the app's callback: setMediaController only links
 * the controller back to this view, and the controller then fetches the callback through the
 * package-private getter each time the user presses a control.
 */
package leqi.app.twod.edu.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The platform VideoView, driven by the app's MediaController, which reports its user's choices
 * to the VideoViewCallback.
 */
public class VideoView extends android.widget.VideoView {

	private VideoViewCallback mCallback;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMediaController(MediaController controller) {
		controller.setVideoView(this);
	}

	public void setVideoViewCallback(VideoViewCallback callback) {
		mCallback = callback;
	}

	/**
	 * Package-private, so only the player package's controller reads it; null until
	 * setVideoViewCallback runs.
	 */
	VideoViewCallback getVideoViewCallback() {
		return mCallback;
	}

	public interface VideoViewCallback {
		void onScaleChange(boolean isFullscreen);

		void onPause(MediaPlayer mediaPlayer);

		void onStart(MediaPlayer mediaPlayer);

		void onBufferingStart(MediaPlayer mediaPlayer);

		void onBufferingEnd(MediaPlayer mediaPlayer);

		void playPrev();

		void playNext();

		void onPlayListItemClick(int pos);

		void exit();
	}
}
