/*
 * Plays a list of Article videos passed in the launching Intent, one at a time, with a
 * MediaController that calls back here for next, previous, list picks and exit. The order in
 * onCreate matters: parseIntent fills the list and index that loadView hands to the controller,
 * and loadView finds the views that prepare and adVideo use. prepare plays a finished download
 * from its local file, or else asks the API for a network URL and may ask the user before playing
 * it. A receiver for the sleep action offers to end playback, and an optional ad view sits in its
 * own layout with a close button.
 */
package leqi.app.twod.edu.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.AppContext;
import leqi.app.twod.edu.api.ApiHttpClient;
import leqi.app.twod.edu.bean.Article;
import leqi.app.twod.edu.download.DownloadState;
import leqi.app.twod.edu.player.MediaController;
import leqi.app.twod.edu.player.VideoView;
import leqi.app.twod.edu.utils.CommonDialog;
import leqi.app.twod.edu.utils.DeviceInfo;
import leqi.app.twod.edu.utils.IntentHelper;
import leqi.app.twod.edu.utils.SharedPreferencesUtil;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class VideoActivity extends Activity implements VideoView.VideoViewCallback {
	private static final String TAG = "VideoActivity";

	private VideoView videoView;
	private LinearLayout loadingLayout;
	private TextView loadingMessage;
	private ArrayList<Article> mPlayList;
	private int currentIndex = 0;
	private MediaController mediaController;
	/**
	 * The playback position restored in onResume. It starts as the Intent's startpos extra and is
	 * replaced in onPause only while the video is playing.
	 */
	private int startpos;
	private Article currentVideo;
	private RelativeLayout adVideoLayout; //广告容器
	private boolean isHwCoder;
	private boolean network;//网络设置
	private Context mContext;
	private DownloadManager mDownloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppContext.ACTION_SLEEP);
		// The receiver field is initialised before onCreate runs, so it is not null here. exit()
		// or onDestroy unregisters it, whichever runs first, and sets it to null so the other
		// skips the second unregister, which the platform rejects.
		registerReceiver(mTimerReceiver, intentFilter);

		parseIntent(getIntent());

		loadView(R.layout.activity_video);

		prepare();

		//是否显示广告?
		if (Cocos2dxHelper.getBoolForKey("show_ads", false)) {
			adVideo();
		}
	}

	ImageView _closeButton;
	/**
	 * Both ad views are created on the first adVideo call; the null check there keeps later calls
	 * from adding a second ad.
	 */
	private AdView _adVideo = null;

	/**
	 * 视频视频广告
	 */

	@SuppressLint("NewApi")
	public void adVideo() {

		if (_adVideo == null) {
			_closeButton = new ImageView(this);
			_closeButton.setPadding(0, 0, 0, 0);
			_closeButton.setImageResource(R.drawable.video_videoad_close);
			_closeButton.setId(1003);
			// The close button starts hidden and becomes visible from onAdClose, or from onAdShow
			// while the ad is at normal scale.
			_closeButton.setVisibility(View.INVISIBLE);// 设置不可见
			// 重要调试：SSP为您的应用申请的APPID
			AdView.setAppSid(this, "YOUR_BAIDU_APP_SID");
			AdSettings.setKey(new String[] { "baidu", "中国" });
			String adPlaceId = "YOUR_AD_PLACE_ID";
			_adVideo = new AdView(this, adPlaceId);
			// The ad needs an id so the close button's RIGHT_OF and ALIGN_TOP rules can place it
			// beside the ad's right edge, level with its top.
			_adVideo.setId(1001);
			_adVideo.setListener(new AdViewListener() {

				@Override
				public void onAdFailed(String reason) {
					Log.e("", "onAdFailed " + reason);
				}

				@Override
				public void onAdSwitch() {
					Log.e("", "onAdSwitch");
				}

				@Override
				public void onAdShow(JSONObject info) {
					Log.e("", "onAdShow " + info.toString());
					// A scaleX above 0.5 means the ad has not been closed. After a close the scale
					// is 0.005, so a later show leaves the button hidden.
					if (_adVideo.getScaleX()>0.5f) {
						_closeButton.setVisibility(View.VISIBLE);//显示关闭
					}					
				}

				@Override
				public void onAdReady(AdView adView) {
				}

				@Override
				public void onAdClose(JSONObject info) {
					_closeButton.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdClick(JSONObject info) {
					Log.e("", "onAdClick " + info.toString());
				}

			});

			RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rllp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			adVideoLayout.addView(_adVideo, rllp);
			// 关闭按钮的位置
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.ALIGN_TOP, _adVideo.getId()); // 定位到旁边
			lp2.addRule(RelativeLayout.RIGHT_OF, _adVideo.getId());
			adVideoLayout.addView(_closeButton, lp2);

			_closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing shrinks the ad to 0.005 of its size rather than removing it, and
					// onAdShow checks for that state.
					_adVideo.setScaleX(0.005f);
					_adVideo.setScaleY(0.005f);
					_closeButton.setVisibility(View.INVISIBLE);// 隐藏自己
				}
			});
		}

	}

	private void parseIntent(Intent i) {
		// Needs a non-null playList extra and an index inside it, or the get below throws; index
		// and startpos default to 0.
		this.mPlayList = (ArrayList<Article>) i.getSerializableExtra("playList");
		this.currentIndex = i.getIntExtra("index", 0);
		this.startpos = i.getIntExtra("startpos", 0);
		this.isHwCoder = i.getBooleanExtra("hwcoder", false);
		this.network = i.getBooleanExtra("network", true); 
		this.currentVideo = this.mPlayList.get(currentIndex);
	}

	private void loadView(int id) {
		setContentView(id);
		getWindow().setBackgroundDrawable(null);

		loadingLayout = (LinearLayout) findViewById(R.id.loading);
		loadingMessage = (TextView) findViewById(R.id.loading_message);
		videoView = (VideoView) findViewById(R.id.videoView);
		mediaController = (MediaController) findViewById(R.id.media_controller);
		adVideoLayout = (RelativeLayout) findViewById(R.id.ad_layout);// 广告容器
		// The controller gets the whole list and the index so it can show the playlist. This
		// activity becomes the view's callback for next, previous, pick and exit.
		mediaController.setDatas(mPlayList, currentIndex);
		videoView.setMediaController(mediaController);
		videoView.setVideoViewCallback(this);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				// Hides the loading layout, which playNext, playPrev and list picks show, once the
				// player is prepared.
				VideoActivity.this.setVideoLoadingLayoutVisibility(View.GONE);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				// When a video finishes, playback moves to the next one and wraps to the first
				// after the last, so the list loops.
				playNext();
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.e("play error", what + "|" + extra + "|");
				return false;
			}
		});
	}

	private void prepare() {

		if (this.currentVideo != null) {

			// The local file is used only when the download state is FINISHED and the file at
			// playUrl still exists. A finished download whose file was deleted falls back to
			// fetching a network URL.
			if (currentVideo != null && currentVideo.getDownloadState() == DownloadState.FINISHED.value() && new File(currentVideo.getPlayUrl()).exists()) {
				this.mediaController.setTitle(this.currentVideo.getTitle());
				this.mediaController.setCurrentIndex(this.currentIndex);
				this.mediaController.notifyPlayListChange();
				videoView.setVideoPath(this.currentVideo.getPlayUrl());
				videoView.requestFocus();
				videoView.start();
			} else {
				getVideoUrlTask();
			}
		}
	}

	private void getVideoUrlTask() {
		// A cancel, an error and a malformed reply all end the same way: the loading layout is
		// hidden and the controller shows its error.
		ApiHttpClient.getVideoUrl(currentVideo.getId(), new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				VideoActivity.this.setVideoLoadingLayoutVisibility(View.GONE);
				VideoActivity.this.mediaController.showError();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				VideoActivity.this.setVideoLoadingLayoutVisibility(View.GONE);
				VideoActivity.this.mediaController.showError();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				try {

					JSONObject jsonObject = new JSONObject(result);

					// Each field is copied only when present, so a reply without URL leaves
					// currentVideo's earlier net URL in place.
					if (jsonObject.has(Article.URL)) {
						currentVideo.setNetUrl(jsonObject.getString(Article.URL));
					}

					if (jsonObject.has(Article.SIZE)) {
						currentVideo.setSize(jsonObject.getLong(Article.SIZE));
					}

					if (jsonObject.has(Article.SEC)) {
						currentVideo.setSec(jsonObject.getInt(Article.SEC));
					}
					
					mediaController.setTitle(currentVideo.getTitle());
					mediaController.setCurrentIndex(currentIndex);
					mediaController.notifyPlayListChange();

					// This is the play checkbox from the network settings. When it is on and the
					// network type is 1, playback starts at once. For any other type a dialog
					// either plays anyway or opens SettingActivity without playing. When it is
					// off, the network type is not checked.
					boolean isWiFiPlay = SharedPreferencesUtil.getSettingPlay();
					if (isWiFiPlay) {
						if (DeviceInfo.getNetworkType() == 1) {
							videoView.setVideoPath(currentVideo.getNetUrl());
							videoView.requestFocus();
							videoView.start();
						} else {
							CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
							builder.setMessage(R.string.dialog_play_left_btn_text);
							builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									videoView.setVideoPath(currentVideo.getNetUrl());
									videoView.requestFocus();
									videoView.start();
								}
							});
							builder.setNegativeButton(R.string.dialog_btn_setting, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									IntentHelper.toSettingActivity(mContext);
								}
							});
							builder.show();
						}
					} else {
						videoView.setVideoPath(currentVideo.getNetUrl());
						videoView.requestFocus();
						videoView.start();
					}
				} catch (JSONException e) {
					VideoActivity.this.setVideoLoadingLayoutVisibility(View.GONE);
					VideoActivity.this.mediaController.showError();
				}
			}
		});

	}

	private void setVideoLoadingLayoutVisibility(int visibility) {
		loadingLayout.setVisibility(visibility);
	}

	private void exit(String message) {

		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}

		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (videoView != null && videoView.isPlaying()) {
			// The position is saved only while playing, so pausing an already paused video keeps
			// the earlier startpos.
			startpos = videoView.getCurrentPosition();
			videoView.pause();
		}

		MobclickAgent.onPause(this);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (videoView != null) {
			// On the first resume this seeks to the Intent's startpos; later it goes back to the
			// position saved in onPause.
			videoView.seekTo(startpos);
		}

		if (mediaController != null) {
			mediaController.show();
		}

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		ApiHttpClient.cancel();

		if (mTimerReceiver != null) {
			this.unregisterReceiver(mTimerReceiver);
			mTimerReceiver = null;
		}
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {
	}

	/**
	 * Suspends the current video and shows loading until prepare's new source is ready or fails.
	 * Stepping back from index 0 wraps to the last item, so with 5 videos index 0 becomes 4.
	 */
	@Override
	public void playPrev() {
		if (this.mPlayList != null) {
			videoView.suspend();
			setVideoLoadingLayoutVisibility(View.VISIBLE);
			if (currentIndex == 0) {
				currentIndex = this.mPlayList.size() - 1;
			} else {
				currentIndex--;
			}
			currentVideo = this.mPlayList.get(currentIndex);
			prepare();
		}
	}

	/**
	 * With 5 videos, index 4 wraps to 0; otherwise the index goes up by one, and then prepare
	 * chooses local or network playback.
	 */
	@Override
	public void playNext() {
		if (this.mPlayList != null) {
			videoView.suspend();
			setVideoLoadingLayoutVisibility(View.VISIBLE);
			if (currentIndex == this.mPlayList.size() - 1) {
				currentIndex = 0;
			} else {
				currentIndex++;
			}
			currentVideo = this.mPlayList.get(currentIndex);
			prepare();
		}
	}

	@Override
	public void onPlayListItemClick(int pos) {
		if (this.mPlayList != null) {
			videoView.suspend();
			setVideoLoadingLayoutVisibility(View.VISIBLE);
			currentIndex = pos;
			currentVideo = this.mPlayList.get(currentIndex);
			prepare();
		}
	}

	/**
	 * Stops playback and unregisters the receiver before finishing; setting the field to null
	 * makes onDestroy skip its own unregister.
	 */
	@Override
	public void exit() {
		videoView.stopPlayback();

		if (mTimerReceiver != null) {
			this.unregisterReceiver(mTimerReceiver);
			mTimerReceiver = null;
		}

		finish();
	}

	@Override
	public void onScaleChange(boolean isFullscreen) {
	}

	/**
	 * 定时关闭视频
	 */
	private BroadcastReceiver mTimerReceiver = new BroadcastReceiver() {// 定时暂停执行
		@Override
		public void onReceive(final Context context, Intent intent) {
			// 时间到了，需要停止观看了
			CommonDialog.Builder builder = new CommonDialog.Builder(mContext);
			builder.setMessage(R.string.to_time_sleep);
			builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					exit();
				}
			});
			builder.setNegativeButton(R.string.dialog_btn_setting, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					IntentHelper.toSettingActivity(mContext);
				}
			});

			builder.show();

		}
	};

}
