/*
 * Switches one content child of this RelativeLayout between four states: content, loading, failed
 * and empty. The constructors inflate a shared status layout, and onFinishInflate looks up the
 * content view and the status subviews, then appends that layout as the last child, so every show
 * method depends on inflation having finished first. Each show call sets the visibility of the
 * content view, the status layout and its loading, failed and empty parts, and the failed and
 * empty views forward taps to the single OnLoadableClickListener. The empty view comes either from
 * the status layout or from a child named by the empty attribute.
 */
package leqi.app.cartoon.edu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.utils.Helper;

@SuppressLint("InflateParams")
public class LoadableContainer extends RelativeLayout {
	private View mContent;
	/**
	 * Resource id of the child shown as content, read from the content attribute; it stays 0 when
	 * the attribute is missing.
	 */
	private int mContentId;
	/**
	 * Root of the inflated status layout; it is attached in onFinishInflate and shown or hidden as
	 * a whole.
	 */
	private View mLoading;
	private View mLoadingView;
	private RelativeLayout mFailedTopbarView;
	private LinearLayout mFailedTopbarLeftView;
	private View mFailedView;
	private View mEmptyView;
	private TextView mLoadableEmptyText;
	private TextView mLoadableFailedText;

	/**
	 * Resource id from the empty attribute; 0 selects the built-in empty view inside mLoading,
	 * while any other value selects a child of this container, which changes whether mLoading must
	 * be visible in the empty state.
	 */
	private int mEmptyId;

	private OnLoadableClickListener mOnLoadableClickListener;

	public LoadableContainer(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Delegates to the three-argument constructor, which already calls init, so init runs twice on
	 * this path and the second inflated layout replaces the first in mLoading before
	 * onFinishInflate attaches it.
	 */
	public LoadableContainer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public LoadableContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Both ids are read from the Loadable styleable before recycle, because the TypedArray
		// must not be used after it is returned to the pool.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Loadable, defStyle, 0);
		mContentId = a.getResourceId(R.styleable.Loadable_content, 0);
		mEmptyId = a.getResourceId(R.styleable.Loadable_empty, 0);
		a.recycle();

		init(context);
	}

	private void init(Context mContext) {
		// Inflated with a null parent so it is not attached yet; onFinishInflate attaches it once
		// the XML children exist.
		mLoading = LayoutInflater.from(mContext).inflate(R.layout.vw_loading, null);
	}

	@Override
	protected void onFinishInflate() {
		// Children declared in XML can only be found after inflation finishes, which is why every
		// lookup lives here rather than in the constructors.
		mContent = findViewById(mContentId);
		mLoadingView = mLoading.findViewById(R.id.loadableLoading);
		mFailedView = mLoading.findViewById(R.id.loadableFailed);
		// For example, with the empty attribute pointing at one of this container's children,
		// mEmptyId is nonzero and that child is used instead of the built-in empty view.
		if (mEmptyId == 0) {
			mEmptyView = mLoading.findViewById(R.id.loadableEmpty);
		} else {
			mEmptyView = findViewById(mEmptyId);
		}

		mLoadableEmptyText = (TextView) mLoading.findViewById(R.id.loadableEmpty_txt);
		mLoadableFailedText = (TextView) mLoading.findViewById(R.id.loadableFailedText);
		mFailedTopbarView = (RelativeLayout) mLoading.findViewById(R.id.loadableFailed_topbar);
		mFailedTopbarLeftView = (LinearLayout) mLoading.findViewById(R.id.title_left);
		// Added last, so it draws above the XML children.
		addView(mLoading);
	}

	/**
	 * Shows the status layout with only its loading part visible, hiding content, failed and
	 * empty.
	 */
	public void showLoading() {
		mContent.setVisibility(View.GONE);
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
		}
		if (mFailedView != null) {
			mFailedView.setVisibility(View.GONE);
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * With the built-in empty view, mLoading must be visible because the empty view lives inside
	 * it; with a custom empty view, mLoading is hidden because the custom view is a sibling of it.
	 * The click listener is reattached on every call, replacing the previous one.
	 */
	public void showEmpty() {
		mContent.setVisibility(View.GONE);
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mFailedView != null) {
			mFailedView.setVisibility(View.GONE);
		}
		if (mEmptyView != null) {
			if (mEmptyId == 0) {
				if (mLoading != null) {
					mLoading.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLoading != null) {
					mLoading.setVisibility(View.GONE);
				}
			}
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnLoadableClickListener != null) {
						mOnLoadableClickListener.onClick();
					}
				}
			});
		}
	}

	public void showEmpty(String msg) {
		mContent.setVisibility(View.GONE);
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mFailedView != null) {
			mFailedView.setVisibility(View.GONE);
		}
		if (mEmptyView != null) {
			if (mEmptyId == 0) {
				if (mLoading != null) {
					mLoading.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLoading != null) {
					mLoading.setVisibility(View.GONE);
				}
			}

			// A null or empty msg keeps whatever text the empty label already shows.
			if (!TextUtils.isEmpty(msg)) {
				mLoadableEmptyText.setText(msg);
			}

			mEmptyView.setVisibility(View.VISIBLE);

			mEmptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnLoadableClickListener != null) {
						mOnLoadableClickListener.onClick();
					}
				}
			});
		}
	}

	public void showEmpty(int resourceId) {
		mContent.setVisibility(View.GONE);
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mFailedView != null) {
			mFailedView.setVisibility(View.GONE);
		}
		if (mEmptyView != null) {
			if (mEmptyId == 0) {
				if (mLoading != null) {
					mLoading.setVisibility(View.VISIBLE);
				}
			} else {
				if (mLoading != null) {
					mLoading.setVisibility(View.GONE);
				}
			}
			// The label always belongs to the status layout, even when a custom empty view is the
			// one displayed; setText(int) treats resourceId as a string resource.
			mLoadableEmptyText.setText(resourceId);
			mEmptyView.setVisibility(View.VISIBLE);
			mEmptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnLoadableClickListener != null) {
						mOnLoadableClickListener.onClick();
					}
				}
			});
		}
	}

	/**
	 * Shows the status layout with only its failed part visible; taps on the failed view reach
	 * mOnLoadableClickListener.
	 */
	public void showFailed() {
		mContent.setVisibility(View.GONE);
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mFailedView != null) {
			mFailedView.setVisibility(View.VISIBLE);
			mFailedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnLoadableClickListener != null) {
						mOnLoadableClickListener.onClick();
					}
				}
			});
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	public void showFailed(String msg) {
		mContent.setVisibility(View.GONE);
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mFailedView != null) {
			// A null or empty msg keeps the failed label's current text.
			if (!TextUtils.isEmpty(msg)) {
				mLoadableFailedText.setText(msg);
			}
			mFailedView.setVisibility(View.VISIBLE);
			mFailedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnLoadableClickListener != null) {
						mOnLoadableClickListener.onClick();
					}
				}
			});
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	public void showFailed(int resId) {
		mContent.setVisibility(View.GONE);
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mFailedView != null) {
			mLoadableFailedText.setText(resId);
			mFailedView.setVisibility(View.VISIBLE);
			mFailedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnLoadableClickListener != null) {
						mOnLoadableClickListener.onClick();
					}
				}
			});
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * When isShowTopbar is false, the topbar's visibility is left as it was rather than hidden.
	 */
	public void showFailed(String msg, boolean isShowTopbar, final OnFailedTopbarLeftClickListener mOnFailedTopbarLeftClickListener) {
		mContent.setVisibility(View.GONE);
		if (mLoading != null) {
			mLoading.setVisibility(View.VISIBLE);
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mFailedView != null) {
			if (!TextUtils.isEmpty(msg)) {
				mLoadableFailedText.setText(msg);
			}

			if (isShowTopbar) {
				Helper.showView(mFailedTopbarView);
				// The listener is captured from the argument; a null argument makes taps on the
				// left area do nothing.
				mFailedTopbarLeftView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mOnFailedTopbarLeftClickListener != null) {
							mOnFailedTopbarLeftClickListener.onClick();
						}
					}
				});
			}

			mFailedView.setVisibility(View.VISIBLE);
			mFailedView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnLoadableClickListener != null) {
						mOnLoadableClickListener.onClick();
					}
				}
			});
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides every status part and the status layout itself, leaving only the content visible.
	 */
	public void showContent() {
		mContent.setVisibility(View.VISIBLE);
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
		}
		if (mFailedView != null) {
			mFailedView.setVisibility(View.GONE);
		}
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
		if (mLoading != null) {
			mLoading.setVisibility(View.GONE);
		}

	}

	/**
	 * One listener serves both the failed and the empty views; the click handlers read this field
	 * when tapped, so it can be set before or after the show calls.
	 */
	public void setOnLoadableClickListener(OnLoadableClickListener listener) {
		this.mOnLoadableClickListener = listener;
	}

	public interface OnLoadableClickListener {
		public void onClick();
	}
	public interface OnFailedTopbarLeftClickListener {
		public void onClick();
	}
}
