package com.pelvivik.zelante.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that sits inside a SwipeRefreshLayout of the layout. A pull on that layout calls
 * onRefresh of the listener; a scroll that stops on the last row calls onUpLoad. After each layout
 * it tells its SwipeRecyclerViewAdapter whether the rows fill the view (isFullScreen), which
 * decides between a footer and an empty row at the end.
 */
public class SwipeRecyclerView extends RecyclerView {

	public interface OnRefreshAndLoadListener {
		void onRefresh();

		void onUpLoad();
	}

	private OnRefreshAndLoadListener mListener;

	public SwipeRecyclerView(Context context) {
		this(context, null);
	}

	public SwipeRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState != SCROLL_STATE_IDLE || mListener == null) {
					return;
				}
				Adapter adapter = getAdapter();
				if (adapter instanceof SwipeRecyclerViewAdapter && ((SwipeRecyclerViewAdapter) adapter).isFullScreen
						&& getLayoutManager() instanceof LinearLayoutManager
						&& ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
					mListener.onUpLoad();
				}
			}
		});
	}

	/**
	 * Hooks the pull of the given SwipeRefreshLayout to the listener's onRefresh.
	 */
	public void setOnRefreshAndLoadListener(SwipeRefreshLayout swipeRefreshLayout, OnRefreshAndLoadListener listener) {
		mListener = listener;
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (mListener != null) {
					mListener.onRefresh();
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Adapter adapter = getAdapter();
		if (!(adapter instanceof SwipeRecyclerViewAdapter) || !(getLayoutManager() instanceof LinearLayoutManager)
				|| getChildCount() == 0) {
			return;
		}
		final SwipeRecyclerViewAdapter swipeAdapter = (SwipeRecyclerViewAdapter) adapter;
		LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
		// Full when some data row (all rows but the last) is not wholly in view.
		boolean full = manager.findFirstCompletelyVisibleItemPosition() > 0
				|| manager.findLastCompletelyVisibleItemPosition() < swipeAdapter.GetItemCount() - 1;
		if (full != swipeAdapter.isFullScreen) {
			swipeAdapter.isFullScreen = full;
			post(new Runnable() {
				@Override
				public void run() {
					swipeAdapter.notifyItemChanged(swipeAdapter.getItemCount() - 1);
				}
			});
		}
	}
}
