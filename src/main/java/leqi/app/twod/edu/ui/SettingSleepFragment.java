package leqi.app.twod.edu.ui;

import android.widget.RadioGroup;

import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.AppContext;
import leqi.app.twod.edu.BaseFragment;
import leqi.app.twod.edu.utils.SharedPreferencesUtil;

import org.xutils.view.annotation.ViewInject;

/**
 * <p>
 * 标题: 设置睡眠时间Fragment
 * </p>
 * <p>
 * 说明: 设置睡眠时间,到点提醒
 * </p>
 */
public class SettingSleepFragment extends BaseFragment {

	// 睡眠时间
	@ViewInject(R.id.sleepBtnGroup) private RadioGroup mSleepBtnGroup;

	/**
	 * Returns a new fragment on every call, so each settings screen has its own.
	 */
	public static SettingSleepFragment newInstance() {
		return new SettingSleepFragment();
	}

	@Override public int getLayoutId() {
		return R.layout.fragment_setting_sleep;
	}

	@Override public void initData() {

		// The stored choice is checked before the listener is set, so the timer is not restarted.
		int storedTime = SharedPreferencesUtil.getSleepTime();
		mSleepBtnGroup.check(storedTime == 1800 ? R.id.sleeptime30 : storedTime == 3600 ? R.id.sleeptime60
				: storedTime == 5400 ? R.id.sleeptime90 : storedTime == 7200 ? R.id.sleeptime120 : R.id.sleeptime0);

		// Stores seconds: the minutes in the button id times 60, e.g. sleeptime90 gives 5400.
		mSleepBtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {

				// An id not matched below is stored as 0, the same as sleeptime0.
				int sleepTime = 0;

				if (checkedId == R.id.sleeptime0) {
					sleepTime = 0;
				} else if (checkedId == R.id.sleeptime30) {
					sleepTime = 1800;
				} else if (checkedId == R.id.sleeptime60) {
					sleepTime = 3600;
				} else if (checkedId == R.id.sleeptime90) {
					sleepTime = 5400;
				} else if (checkedId == R.id.sleeptime120) {
					sleepTime = 7200;
				}

				SharedPreferencesUtil.setSleepTime(sleepTime);
				AppContext.startSleepTimer();

			}
		});

	}

}
