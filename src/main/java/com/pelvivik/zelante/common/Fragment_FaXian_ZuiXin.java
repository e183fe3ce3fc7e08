/*
 * Shows a pull-to-refresh list of items fetched by a background request, with an image, title and
 * text per item; tapping an item opens a detail screen. A worker thread runs
 * Request_QueryFaXian_ZuiXin and posts message 300 with the result vector, or 999 with an error
 * description, to the handler. The handler hides the loading dialog, clears the refresh flag, and
 * on success replaces the list and builds a new adapter, or hides the list area when nothing came
 * back. flash_type_faxian_zuixin starts at 1 for the first load, and onRefresh sets it to 4. The
 * adapter reads faxianVec_zuixin and ScreenWidth from the fragment, so both must be set before an
 * adapter is built.
 */
package com.pelvivik.zelante.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.Activity_FaXianDetail;
import com.pelvivik.zelante.R;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.net.Request_QueryFaXian_ZuiXin;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerViewAdapter;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;

import java.util.Vector;

public class Fragment_FaXian_ZuiXin extends Fragment implements
		SwipeRecyclerView.OnRefreshAndLoadListener {
	/**
	 * Stays null only when the no-arg constructor was used; onAttach tests this to decide whether
	 * to rebuild its state from the arguments.
	 */
	private Context _context = null;
	private Dialog_Loading.Builder dialog_load;

	private String token;

	/**
	 * The adapter reads this field directly, so each replacement of it is paired with a new
	 * adapter.
	 */
	private Vector<FaXianInfo> faxianVec_zuixin;
	private FaXian_ZuiXinAdapter faxian_zuixinAdapter;

	private WrapContentLinearLayoutManager mLayoutManager_faxian_zuixin;
	/**
	 * Width in pixels; the adapter derives its banner size from it.
	 */
	private int ScreenWidth;

	private SwipeRefreshLayout mSwipeRefreshWidget_faxian_zuixin;
	private SwipeRecyclerView listview_faxian_zuixin;
	/**
	 * Selects how QueryFaXian_ZuiXin and the handler behave; this class itself sets only 1, the
	 * initial value, and 4, in onRefresh.
	 */
	private int flash_type_faxian_zuixin = 1;
	/**
	 * Returned by the list's touch listener, so touches are consumed while a refresh request is
	 * running.
	 */
	private boolean mIsRefreshing_faxian_zuixin = false;
	/**
	 * A Handler made with no Looper argument binds to the looper of the thread that builds the
	 * fragment, so handleMessage runs there and can touch the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				mIsRefreshing_faxian_zuixin = false;
				mSwipeRefreshWidget_faxian_zuixin.setRefreshing(false);
				// The cast is unchecked because Message.obj is a plain Object; the vector may be
				// null.
				@SuppressWarnings("unchecked")
				Vector<FaXianInfo> vector_fx_zuixin = (Vector<FaXianInfo>) msg.obj;
				// 刷新
				if (flash_type_faxian_zuixin == 1
						|| flash_type_faxian_zuixin == 2
						|| flash_type_faxian_zuixin == 4) {
					// The new result replaces the old data completely; nothing is appended.
					faxianVec_zuixin = vector_fx_zuixin;
					if (null != faxianVec_zuixin && faxianVec_zuixin.size() > 0) {
						mSwipeRefreshWidget_faxian_zuixin
								.setVisibility(View.VISIBLE);
						faxian_zuixinAdapter = new FaXian_ZuiXinAdapter();
						listview_faxian_zuixin.setAdapter(faxian_zuixinAdapter);
					} else {
						// A null or empty result hides the whole refresh layout, list included.
						mSwipeRefreshWidget_faxian_zuixin
								.setVisibility(View.GONE);
					}
				}
				super.handleMessage(msg);
				break;
			case 999:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				mIsRefreshing_faxian_zuixin = false;
				mSwipeRefreshWidget_faxian_zuixin.setRefreshing(false);
				if (null != msg.obj) {
					// msg.obj holds the request's error description, which MarketUtils maps to the
					// text shown in the toast.
					Toast.makeText(_context, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT)
							.show();
				}
				super.handleMessage(msg);
				break;
		}}
	};

	/**
	 * The system re-creates the fragment through this constructor; onAttach then sets it up from
	 * the arguments.
	 */
	public Fragment_FaXian_ZuiXin() {
		super();
	}

	public Fragment_FaXian_ZuiXin(Context context, String token) {
		super();
		this._context = context;
		this.token = token;
		Bundle args = new Bundle();
		// The token is kept in the arguments so that onAttach can restore it after the system
		// re-creates the fragment through the no-arg constructor.
		args.putString("token", token);
		setArguments(args);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		ScreenWidth = wm.getDefaultDisplay().getWidth();

		dialog_load = new Dialog_Loading.Builder(context);
		dialog_load.setCancel(true);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// When the two-argument constructor ran, _context is already set and this block is
		// skipped.
		if (_context == null) {
			_context = context;
			token = getArguments().getString("token");
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			ScreenWidth = wm.getDefaultDisplay().getWidth();
			dialog_load = new Dialog_Loading.Builder(context);
			dialog_load.setCancel(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zixun, container, false);
		mSwipeRefreshWidget_faxian_zuixin = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_widget);
		listview_faxian_zuixin = (SwipeRecyclerView) view
				.findViewById(R.id.listview);
		mSwipeRefreshWidget_faxian_zuixin.setColorSchemeResources(
				R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		// The spinner starts at -50 px and stops at 50 dp converted to pixels; at a density of 2.0
		// that end offset is 100 px.
		mSwipeRefreshWidget_faxian_zuixin.setProgressViewOffset(true, -50,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						50, getResources().getDisplayMetrics()));
		mSwipeRefreshWidget_faxian_zuixin
				.setSize(SwipeRefreshLayout.DEFAULT);
		// Passing this fragment as the listener routes the list's refresh and load-more callbacks
		// back to onRefresh and onUpLoad.
		listview_faxian_zuixin.setOnRefreshAndLoadListener(
				mSwipeRefreshWidget_faxian_zuixin, this);

		listview_faxian_zuixin.setHasFixedSize(true);
		mLayoutManager_faxian_zuixin = new WrapContentLinearLayoutManager(
				_context, LinearLayoutManager.VERTICAL, false);
		listview_faxian_zuixin.setLayoutManager(mLayoutManager_faxian_zuixin);
		listview_faxian_zuixin.setItemAnimator(new DefaultItemAnimator());
		// Returning true consumes the event, so the list ignores scrolling and taps while
		// mIsRefreshing_faxian_zuixin is set.
		listview_faxian_zuixin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mIsRefreshing_faxian_zuixin;
			}
		});

		// This runs on every onCreateView. With type 1 and data already held, it only rebinds that
		// data to the new list.
		QueryFaXian_ZuiXin();

		return view;
	}

	/**
	 * Type 1 sends a request only while the list is still empty, so a second onCreateView with
	 * data already loaded sends nothing. Type 2 enters this branch but never passes the inner
	 * test, so it sends nothing either. Any other type, such as 4 from onRefresh, always sends a
	 * request and shows no loading dialog. Data already held goes on the new list.
	 */
	private void QueryFaXian_ZuiXin() {
		// 第一次请求或刷新
		if (flash_type_faxian_zuixin == 1 || flash_type_faxian_zuixin == 2) {
			if ((null == faxianVec_zuixin || faxianVec_zuixin.size() <= 0)
					&& flash_type_faxian_zuixin == 1) {
				if (dialog_load != null) {
					dialog_load.create().show();
				}

				// The request runs off the main thread; its result comes back only through the
				// handler.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Request_QueryFaXian_ZuiXin request_QueryFaXian_ZuiXin = new Request_QueryFaXian_ZuiXin(
								_context, token);
						ResultPacket resultPacket = request_QueryFaXian_ZuiXin.DealProcess();

						if (!resultPacket.getIsError()) {
							Thread.currentThread().interrupt();
							Message _msg = new Message();
							_msg.what = 300;
							// The request's faxianInfoVec field is read after DealProcess returns
							// and is handed over as the message object.
							_msg.obj = request_QueryFaXian_ZuiXin.faxianInfoVec;
							handler.sendMessage(_msg);
						} else {
							Thread.currentThread().interrupt();
							Message _msg = new Message();
							_msg.what = 999;
							_msg.obj = resultPacket.getDescription();
							handler.sendMessage(_msg);
						}
					}
				}).start();
			} else if (null != faxianVec_zuixin && faxianVec_zuixin.size() > 0) {
				faxian_zuixinAdapter = new FaXian_ZuiXinAdapter();
				listview_faxian_zuixin.setAdapter(faxian_zuixinAdapter);
			}
		} else {
			// Same request and messages as the first-load thread, but without the loading dialog,
			// because the swipe spinner already shows progress.
			new Thread(new Runnable() {

				@Override
				public void run() {

					Request_QueryFaXian_ZuiXin request_QueryFaXian_ZuiXin = new Request_QueryFaXian_ZuiXin(
							_context, token);
					ResultPacket resultPacket = request_QueryFaXian_ZuiXin.DealProcess();

					if (!resultPacket.getIsError()) {
						Thread.currentThread().interrupt();
						Message _msg = new Message();
						_msg.what = 300;
						_msg.obj = request_QueryFaXian_ZuiXin.faxianInfoVec;
						handler.sendMessage(_msg);
					} else {
						Thread.currentThread().interrupt();
						Message _msg = new Message();
						_msg.what = 999;
						_msg.obj = resultPacket.getDescription();
						handler.sendMessage(_msg);
					}
				}
			}).start();
		}
	}

	/**
	 * Load-more does nothing, so the list only ever holds what one request returns.
	 */
	@Override
	public void onUpLoad() {
	}

	@Override
	public void onRefresh() {
		// This is set before the request so touches stay blocked until message 300 or 999 clears
		// the flag.
		mIsRefreshing_faxian_zuixin = true;
		flash_type_faxian_zuixin = 4;
		QueryFaXian_ZuiXin();
	}

	/**
	 * Lists the fragment's current vector. The last position by the base class's getItemCount is a
	 * footer or an empty placeholder, depending on the inherited isFullScreen flag.
	 */
	public class FaXian_ZuiXinAdapter extends SwipeRecyclerViewAdapter {
		private static final int TYPE_FOOTER = 1;
		protected static final int TYPE_ITEM = 10;
		private static final int TYPE_NULL = -1;
		private int tempWidth = 0;
		private int tempHeight = 0;

		public class ItemViewHolder extends RecyclerView.ViewHolder {
			public ImageView img_banner;
			public TextView tv_title;
			public TextView tv_content;
			public LinearLayout layout_item;

			public ItemViewHolder(View itemView) {
				super(itemView);
				layout_item = (LinearLayout) itemView
						.findViewById(R.id.layout_item);
				img_banner = (ImageView) itemView.findViewById(R.id.img_banner);
				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
				tv_content = (TextView) itemView.findViewById(R.id.tv_content);
			}
		}

		public FaXian_ZuiXinAdapter() {
			super();

			// The banner is the screen width minus 20 dp (10 dp of side margin on each row), with
			// height = width / 2.46. At 1080 px wide and density 3, this gives 1080 - 60 = 1020 px
			// wide and (int) 414.6 = 414 px high.
			tempWidth = ScreenWidth - MarketUtils.dip2px(_context, 20);
			tempHeight = (int) (1 * DoubleUtils.div(tempWidth, 2.46));
		}

		@Override
		public int GetItemCount() {
			return faxianVec_zuixin.size();
		}

		@Override
		public int getItemViewType(int position) {
			// If getItemCount returns 6, only position 5 takes one of the first two branches;
			// positions 0 to 4 are items.
			if (!isFullScreen && position + 1 == getItemCount()) {
				return TYPE_NULL;
			} else if (isFullScreen && position + 1 == getItemCount()) {
				return TYPE_FOOTER;
			} else {
				return TYPE_ITEM;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(
				ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder vh = null;
			if (viewType == TYPE_FOOTER) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.refresh_footer, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				footerHolder = new FooterViewHolder(view);
				vh = footerHolder;
			} else if (viewType == TYPE_NULL) {
				// A bare TextView fills the last slot when the list does not fill the screen, so
				// no footer appears.
				View view = new TextView(parent.getContext());
				vh = new NullViewHolder(view);
			} else if (viewType == TYPE_ITEM) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_faxian, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				vh = new ItemViewHolder(view);
			}
			return vh;
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			if (holder instanceof FooterViewHolder) {
				FooterViewHolder footholder = (FooterViewHolder) holder;
				// The footer's progress view is hidden because onUpLoad never loads another page.
				footholder.footerRiv.setVisibility(View.GONE);
			} else if (holder instanceof ItemViewHolder) {
				// Item positions index faxianVec_zuixin directly, so an item position must lie
				// below the vector's size.
				final FaXianInfo model = faxianVec_zuixin.get(position);

				LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
						tempWidth, tempHeight);
				// 10 dp of top margin separates each banner from the row above.
				ll.setMargins(0, MarketUtils.dip2px(_context, 10), 0, 0);
				((ItemViewHolder) holder).img_banner.setLayoutParams(ll);
				String banner = model.coverImage;
				// An empty cover URL skips loading and shows the default image. coverImage must not be
				// null here.
				if (!banner.equals("")) {
					Picasso.with(_context).load(banner)
							.resize(tempWidth, tempHeight)
							.placeholder(R.drawable.huodong_default)
							.into(((ItemViewHolder) holder).img_banner);
				} else {
					// Cancelling first stops an earlier Picasso load on this recycled view from
					// overwriting the default image.
					Picasso.with(_context).cancelRequest(((ItemViewHolder) holder).img_banner);
					((ItemViewHolder) holder).img_banner.setImageResource(R.drawable.huodong_default);
				}

				((ItemViewHolder) holder).tv_title.setText(model.title);
				((ItemViewHolder) holder).tv_content
						.setText(model.contents_delHtml);
				((ItemViewHolder) holder).layout_item
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(_context,
										Activity_FaXianDetail.class);
								// The detail screen receives the item's id under the key "artid".
								intent.putExtra("artid", model.id);
								startActivity(intent);
							}
						});

				// 10 dp of side margin on each side matches the 20 dp subtracted from tempWidth.
				int temp = MarketUtils.dip2px(_context, 10);
				LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				_lp.setMargins(temp, 0, temp, 0);
				((ItemViewHolder) holder).layout_item.setLayoutParams(_lp);
			}
		}
	}
}
