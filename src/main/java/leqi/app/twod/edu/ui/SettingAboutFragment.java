/*
 * Shows the about text from its layout; BaseFragment inflates it, and initData has nothing to
 * load.
 */
package leqi.app.twod.edu.ui;

import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.BaseFragment;

/**
 * <p>
 * 标题: 关于我们Fragment
 * </p>
 * <p>
 * 说明: 显示关于我们的文字
 * </p>
 */
public class SettingAboutFragment extends BaseFragment {

	/**
	 * Returns a new fragment on every call, as the other setting tabs do.
	 */
	public static SettingAboutFragment newInstance() {
		return new SettingAboutFragment();
	}

	@Override public int getLayoutId() {
		return R.layout.fragment_setting_about;
	}

	@Override public void initData() {}

}
