/*
 * Shows one item and its episode grid. parseIntent reads aid, type, title, cover and des from the
 * extras; initView fills the header, binds the grid to mArticles and wires the retry tap to
 * initData; initData asks the API for the episodes and switches the container between loading,
 * content, empty and failed. A grid tap sends the whole mArticles list with the tapped position to
 * VideoActivity, so indexes in the player match the grid.
 */
package leqi.app.twod.edu.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import leqi.app.cartoon.edu.R;
import leqi.app.cartoon.edu.widget.LoadableContainer;
import leqi.app.twod.edu.BaseFragmentActivity;
import leqi.app.twod.edu.api.ApiHttpClient;
import leqi.app.twod.edu.bean.Article;
import leqi.app.twod.edu.utils.BitmapUtils;
import leqi.app.twod.edu.utils.IntentHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * An item's screen: its title, cover and description from the intent, and its episodes from the
 * API in a grid. Tapping an episode plays the list from there.
 */
public class MainActivity extends BaseFragmentActivity {

	@ViewInject(R.id.titleText)
	private TextView mTitleText;
	@ViewInject(R.id.author_cover)
	private ImageView mCover;
	@ViewInject(R.id.author_title)
	private TextView mAuthorTitle;
	@ViewInject(R.id.author_description)
	private TextView mDescription;
	@ViewInject(R.id.loadableContainer)
	private LoadableContainer mLoadableContainer;
	@ViewInject(R.id.gridview)
	private GridView mGridView;

	/**
	 * Missing int extras default to 0 and are sent to the API as 0.
	 */
	private int aid;
	private int type;
	private String title;
	private String cover;
	private String des;
	/**
	 * Shared by the adapter and the grid's click handler; refilled in place on each load, so both
	 * keep seeing the same list.
	 */
	private final ArrayList<Article> mArticles = new ArrayList<Article>();
	private final ArticleAdapter mAdapter = new ArticleAdapter();

	@Override protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override public void parseIntent() {
		Intent intent = getIntent();
		aid = intent.getIntExtra("aid", 0);
		type = intent.getIntExtra("type", 0);
		title = intent.getStringExtra("title");
		cover = intent.getStringExtra("cover");
		des = intent.getStringExtra("des");
	}

	@Override public void initView() {
		mTitleText.setText(title);
		mAuthorTitle.setText(title);
		mDescription.setText(des);
		BitmapUtils.display(this, mCover, cover);

		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, VideoActivity.class);
				// Passed as a Serializable extra, which works because ArrayList and Article are
				// both Serializable.
				intent.putExtra("playList", mArticles);
				intent.putExtra("index", position);
				startActivity(intent);
			}
		});

		// A tap on the failed or empty view asks again.
		mLoadableContainer.setOnLoadableClickListener(new LoadableContainer.OnLoadableClickListener() {
			@Override public void onClick() {
				initData();
			}
		});
	}

	@Override public void initData() {
		// Shown before every request, including retries from the container's tap.
		mLoadableContainer.showLoading();
		ApiHttpClient.getArticleList(aid, type, new Callback.CommonCallback<String>() {
			@Override public void onSuccess(String result) {
				try {
					JSONArray array = new JSONArray(result);
					// Cleared only once the answer parses as an array; an answer such as an object
					// leaves the list untouched.
					mArticles.clear();
					for (int i = 0; i < array.length(); i++) {
						mArticles.add(new Article(array.getJSONObject(i)));
					}
					mAdapter.notifyDataSetChanged();
					// An empty array gives the empty view; an array of three entries gives the
					// content with three cells.
					if (mArticles.isEmpty()) {
						mLoadableContainer.showEmpty();
					} else {
						mLoadableContainer.showContent();
					}
				} catch (JSONException e) {
					// A non-array answer or an entry without id or title ends in the failed view.
					mLoadableContainer.showFailed();
				}
			}

			@Override public void onError(Throwable ex, boolean isOnCallback) {
				mLoadableContainer.showFailed();
			}

			// Cancellation and the end of the request need no change to the view.
			@Override public void onCancelled(Callback.CancelledException cex) {
			}

			@Override public void onFinished() {
			}
		});
	}

	/**
	 * xUtils binds these private methods to their buttons from the annotation during injection in
	 * onCreate.
	 */
	@Event(value = R.id.returnBtn, type = View.OnClickListener.class) private void clickReturnBtn(View view) {
		finish();
	}

	@Event(value = R.id.settingBtn, type = View.OnClickListener.class) private void clickSettingBtn(View view) {
		IntentHelper.toSettingActivity(this);
	}

	private class ArticleAdapter extends BaseAdapter {

		@Override public int getCount() {
			return mArticles.size();
		}

		@Override public Article getItem(int position) {
			return mArticles.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled cell is reused when given, and title and thumb are set every time, so a
		 * reused cell never keeps an older episode.
		 */
		@Override public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_dongman_list, parent, false);
			}
			Article article = getItem(position);
			((TextView) convertView.findViewById(R.id.video_title)).setText(article.getTitle());
			BitmapUtils.display(MainActivity.this, (ImageView) convertView.findViewById(R.id.video_thumb), article.getThumb());
			return convertView;
		}
	}
}
