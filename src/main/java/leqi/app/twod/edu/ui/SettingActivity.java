/*
 * Hosts the settings screen, where a radio-group tab bar switches the content area between the
 * sleep-timer, network and about fragments. initView must run first. It gets the fragment manager
 * and builds the two shared layout-param objects that the tab listener swaps between the buttons.
 * Each tab change restyles the buttons and then calls setFragment, which hides every fragment
 * created so far and adds or shows the chosen one in a single transaction. Each fragment is
 * created the first time its tab is chosen and is reused after that; the top-left back image
 * closes the screen.
 */
package leqi.app.twod.edu.ui;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.BaseFragmentActivity;
import leqi.app.twod.edu.utils.DeviceInfo;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@SuppressLint("NewApi") public class SettingActivity extends BaseFragmentActivity {

	@ViewInject(R.id.tabbarGroup)
	private RadioGroup mRadioGroup;
	@ViewInject(R.id.rbSleep)
	private RadioButton mRbSleep;
	@ViewInject(R.id.rbAbout)
	private RadioButton mRbAbout;
	@ViewInject(R.id.rbNetwork)
	private RadioButton mRbNetwork;

	private FragmentManager fragmentManager;
	/**
	 * Replaced on every setFragment call, because a FragmentTransaction can be committed only once
	 * and each tab switch needs a fresh one.
	 */
	private FragmentTransaction transaction;
	/**
	 * Each fragment field stays null until its tab is first chosen, and hideFragments and
	 * setFragment test for null to tell created fragments from uncreated ones.
	 */
	private SettingSleepFragment mSettingSleepFragment;
	private SettingNetworkFragment mSettingNetworkFragment;
	private SettingAboutFragment mSettingAboutFragment;

	private LinearLayout.LayoutParams checkedLayoutParams;
	private LinearLayout.LayoutParams normalLayoutParams;

	private int tabHeight;// rg高度

	@Override protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override public void parseIntent() {}

	@Override public void initView() {

		// 初始化Fragment管理器
		fragmentManager = getSupportFragmentManager();

		// 高度
		tabHeight = DeviceInfo.dipToPixels(60);

		// 选中的标签
		checkedLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
		checkedLayoutParams.topMargin = 0;
		checkedLayoutParams.bottomMargin = 0;
		// Margins are in pixels, so the checked tab is pushed 100 px to the right while unchecked
		// tabs have no margin; both use the same tabHeight.
		checkedLayoutParams.leftMargin = 100;
		checkedLayoutParams.rightMargin = 0;

		// 未选中的标签
		normalLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
		normalLayoutParams.topMargin = 0;
		normalLayoutParams.bottomMargin = 0;
		normalLayoutParams.leftMargin = 0;
		normalLayoutParams.rightMargin = 0;

		// 默认显示
		mRbSleep.setLayoutParams(checkedLayoutParams);

		// On every change exactly one tab gets checkedLayoutParams. The two param objects are shared
		// by all three buttons, so editing one restyles every tab that holds it.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbSleep) {
					mRbSleep.setLayoutParams(checkedLayoutParams);
					mRbNetwork.setLayoutParams(normalLayoutParams);
					mRbAbout.setLayoutParams(normalLayoutParams);
				} else if (checkedId == R.id.rbNetwork) {
					mRbSleep.setLayoutParams(normalLayoutParams);
					mRbNetwork.setLayoutParams(checkedLayoutParams);
					mRbAbout.setLayoutParams(normalLayoutParams);
				} else {
					mRbSleep.setLayoutParams(normalLayoutParams);
					mRbNetwork.setLayoutParams(normalLayoutParams);
					mRbAbout.setLayoutParams(checkedLayoutParams);
				}
				setFragment(checkedId);
			}
		});

		// The checked-change listener fires only on a change, so the first fragment has to be
		// shown explicitly here.
		setFragment(R.id.rbSleep);
	}

	@Override public void initData() {}

	/**
	 * 显示不同Fragment
	 **/
	private void setFragment(int checkedId) {
		// Every existing fragment is hidden before the add or show, so only the chosen one stays
		// visible; if it already exists it is hidden and then shown in the same transaction, so it
		// ends up visible.
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (checkedId) {
		// 睡眠时间
		case R.id.rbSleep:
			if (mSettingSleepFragment == null) {
				mSettingSleepFragment = SettingSleepFragment.newInstance();
				transaction.add(R.id.content, mSettingSleepFragment);
			} else {
				transaction.show(mSettingSleepFragment);
			}
			break;
		// 网络控制
		case R.id.rbNetwork:
			if (mSettingNetworkFragment == null) {
				mSettingNetworkFragment = SettingNetworkFragment.newInstance();
				transaction.add(R.id.content, mSettingNetworkFragment);
			} else {
				transaction.show(mSettingNetworkFragment);
			}
			break;
		// 关于我们
		case R.id.rbAbout:
			if (mSettingAboutFragment == null) {
				mSettingAboutFragment = SettingAboutFragment.newInstance();
				transaction.add(R.id.content, mSettingAboutFragment);
			} else {
				transaction.show(mSettingAboutFragment);
			}
			break;
		// Any id outside the three tabs falls back to the sleep fragment, the same as the rbSleep
		// case.
		default:
			if (mSettingSleepFragment == null) {
				mSettingSleepFragment = SettingSleepFragment.newInstance();
				transaction.add(R.id.content, mSettingSleepFragment);
			} else {
				transaction.show(mSettingSleepFragment);
			}
			break;

		}
		transaction.commit();
	}

	/**
	 * 返回按钮点击事件
	 */
	@Event(value = R.id.img_top_left, type = View.OnClickListener.class) private void clickReturnBtn(View view) {
		finish();
	}

	/**
	 * 隐藏Fragment
	 * 
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mSettingSleepFragment != null) {
			transaction.hide(mSettingSleepFragment);
		}
		if (mSettingNetworkFragment != null) {
			transaction.hide(mSettingNetworkFragment);
		}
		if (mSettingAboutFragment != null) {
			transaction.hide(mSettingAboutFragment);
		}
	}

}
