package leqi.app.twod.edu.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.BaseFragment;
import leqi.app.twod.edu.utils.SharedPreferencesUtil;

import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * 标题: 设置网络控制Fragment
 * </p>
 * <p>
 * 说明: 设置网络控制Fragment(是否在wifi下播放视频、是否在wifi下下载视频)
 * </p>
 */
public class SettingNetworkFragment extends BaseFragment {

	@ViewInject(R.id.cb_setting_play) private CheckBox mCbSettingPlay;
	@ViewInject(R.id.cb_setting_download) private CheckBox mCbSettingDownload;

	/**
	 * Returns a new fragment on every call, so each settings screen has its own.
	 */
	public static SettingNetworkFragment newInstance() {
		return new SettingNetworkFragment();
	}

	@Override public int getLayoutId() {
		return R.layout.fragment_setting_network;
	}

	@Override public void initData() {

		// The stored choices are shown before the listeners are set, so showing them stores nothing.
		mCbSettingPlay.setChecked(SharedPreferencesUtil.getSettingPlay());
		mCbSettingDownload.setChecked(SharedPreferencesUtil.getSettingDownload());

		// Each toggle is written to preferences at once; there is no separate save step.
		mCbSettingPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// VideoActivity reads this through getSettingPlay() before it streams a video.
				SharedPreferencesUtil.setSettingPlay(isChecked);
			}
		});

		mCbSettingDownload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				SharedPreferencesUtil.setSettingDownload(isChecked);
			}
		});
	}

}
