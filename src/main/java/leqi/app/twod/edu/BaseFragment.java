/*
 * Base for fragments built from a layout id: onCreateView inflates it without attaching, lets
 * xUtils fill the annotated fields from that view, and only then calls initData, so subclasses can
 * already use their fields there.
 */
package leqi.app.twod.edu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * Inflates getLayoutId, injects the xUtils-annotated views, then calls initData.
 */
public abstract class BaseFragment extends Fragment {

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		x.view().inject(this, view);
		initData();
		return view;
	}

	public abstract int getLayoutId();

	public abstract void initData();
}
