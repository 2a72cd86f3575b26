/*
 * Base for activities with a fixed start-up order: the content view must be set before xUtils can
 * find views and bind click events, and parseIntent runs before initView and initData so both can
 * use the extras it read.
 */
package leqi.app.twod.edu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.xutils.x;

/**
 * Sets the layout from getLayoutId, injects the xUtils-annotated views and events, then calls
 * parseIntent, initView and initData in that order.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		x.view().inject(this);
		parseIntent();
		initView();
		initData();
	}

	protected abstract int getLayoutId();

	public abstract void parseIntent();

	public abstract void initView();

	public abstract void initData();
}
