/*
 * Loads a sectioned discovery feed on a background thread and shows it in a pull-to-refresh
 * recycler list. onCreateView wires the views and calls QueryFaXian_All. Its worker thread runs
 * Request_QueryFaXian_All and posts either code 500 with the result vector or code 999 with an
 * error description to the handler. On the handler's thread, that stops the loading dialog and the
 * spinner and, for refresh types 1, 2 and 4, swaps in the new vector and a fresh
 * FaXian_AllAdapter. The adapter turns each section into a gallery row (ImageGalleryAdapter) or a
 * grid row (FaXianItem_2_Adapter), and every image is sized from ScreenWidth.
 */
package com.pelvivik.zelante.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.Activity_FaXianDetail;
import com.pelvivik.zelante.R;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.model.FaXianInfo_Ad;
import com.pelvivik.zelante.model.FaXianInfo_All;
import com.pelvivik.zelante.net.Request_QueryFaXian_All;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerViewAdapter;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;

import java.util.Vector;

/**
 * Acts as the SwipeRecyclerView pull listener, so a pull-down gesture lands in onRefresh and
 * re-queries the whole feed.
 */
public class Fragment_FaXian_All extends Fragment implements
		SwipeRecyclerView.OnRefreshAndLoadListener {

	private SwipeRefreshLayout mSwipeRefreshWidget_faxian_quanbu;
	private SwipeRecyclerView listview_faxian_quanbu;
	private WrapContentLinearLayoutManager mLayoutManager_faxian_quanbu;
	private FaXian_AllAdapter faxian_allAdapter;

	/**
	 * One entry per feed section. A successful load replaces it rather than appending to it, and
	 * it stays null until the first reply with code 500. Every adapter below reads it through the
	 * enclosing instance.
	 */
	private Vector<FaXianInfo_All> faxianVec_quanbu;

	/**
	 * onCreateView starts with 1 and onRefresh sets 4; 2 is only tested, never assigned here.
	 * Because the value is never reset, a view re-created after a pull refresh still sees 4, so
	 * QueryFaXian_All takes its else branch and fetches again without the dialog.
	 */
	private int flash_type_faxian_quanbu = 1;//刷新类型
	/**
	 * Set only by onRefresh and cleared by either handler reply; while it is true the list's touch
	 * listener swallows events.
	 */
	private boolean mIsRefreshing_faxian_quanbu = false;//不是正在刷新
	/**
	 * Built with cancel enabled; shown only by the type-1 initial fetch and stopped by both the
	 * success and failure replies.
	 */
	private Dialog_Loading.Builder dialog_load;
	private String token;
	private Context _context;
	/**
	 * Pixel width of the default display; the base for the gallery and grid image sizes.
	 */
	private int ScreenWidth;

	/**
	 * 在子线程中操作主界面
	 */
	private Handler handler = new Handler() {
		// The handler was made with the no-argument constructor, so these cases run on the looper
		// of the thread that built the fragment, which is where the views may be touched.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is request_Req.vector from the worker thread, cast back to the feed vector.
			case 500:// 获取 信息列表成功
				if (dialog_load != null)
					dialog_load.DialogStop();
				mIsRefreshing_faxian_quanbu = false;

				mSwipeRefreshWidget_faxian_quanbu.setRefreshing(false);

				// 获取发现的信息列表
				Vector<FaXianInfo_All> vector_fx_quanbu = (Vector<FaXianInfo_All>) msg.obj;

				// 初始化列表
				if (flash_type_faxian_quanbu == 1
						|| flash_type_faxian_quanbu == 2
						|| flash_type_faxian_quanbu == 4) {
					// A null or empty vector still replaces the held list, and the branch below
					// then hides the whole swipe layout, list included.
					faxianVec_quanbu = vector_fx_quanbu;

					if (faxianVec_quanbu != null && faxianVec_quanbu.size() > 0) {
						mSwipeRefreshWidget_faxian_quanbu
								.setVisibility(View.VISIBLE);
						// A new adapter is set instead of notifying the old one, so every row is
						// rebuilt from the new vector.
						faxian_allAdapter = new FaXian_AllAdapter();
						listview_faxian_quanbu.setAdapter(faxian_allAdapter);
					} else {
						mSwipeRefreshWidget_faxian_quanbu
								.setVisibility(View.GONE);
					}
				}

				super.handleMessage(msg);
				break;
			// msg.obj is the result description; it is mapped through
			// MarketUtils.GetErrorMessageByErrorCode for the toast, and the held list and adapter
			// stay as they were.
			case 999:// 获取 信息列表失败
				if (dialog_load != null)
					dialog_load.DialogStop();
				mIsRefreshing_faxian_quanbu = false;
				mSwipeRefreshWidget_faxian_quanbu.setRefreshing(false);

				if (msg.obj != null) {
					Toast.makeText(_context,
							MarketUtils.GetErrorMessageByErrorCode(
									msg.obj.toString()), Toast.LENGTH_SHORT)
							.show();
				}
				super.handleMessage(msg);
			default:
				break;
			}
		}
	};

	/**
	 * The system re-creates the fragment through this constructor; onAttach then sets it up from
	 * the arguments.
	 */
	public Fragment_FaXian_All() {
	}

	/**
	 * ScreenWidth is read once here (in onAttach when re-created) from the default display and
	 * drives every image size below.
	 */
	public Fragment_FaXian_All(Context context, String token) {
		_context = context;
		this.token = token;
		Bundle args = new Bundle();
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
		// A null _context means the system re-created the fragment through the no-argument
		// constructor, so the token is read back from the arguments bundle written by the
		// two-argument one.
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

		mSwipeRefreshWidget_faxian_quanbu = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_widget);
		listview_faxian_quanbu = (SwipeRecyclerView) view
				.findViewById(R.id.listview);

		mSwipeRefreshWidget_faxian_quanbu
				.setColorSchemeResources(R.color.color1, R.color.color2,
						R.color.color3, R.color.color4);// 下拉刷新的布局上的四个颜色变化
		// The spinner starts 50 px above the top and ends 50 dp down, converted to pixels with the
		// display density; at density 3.0 the end offset is 150 px.
		mSwipeRefreshWidget_faxian_quanbu.setProgressViewOffset(true, -50,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						50, getResources().getDisplayMetrics()));// 设置起始和结束位置
		mSwipeRefreshWidget_faxian_quanbu
				.setSize(SwipeRefreshLayout.DEFAULT);// 刷新圆形背景的大小
		// Hands over the swipe layout together with this listener; onRefresh below is the callback
		// that runs for a pull-down.
		listview_faxian_quanbu.setOnRefreshAndLoadListener(
				mSwipeRefreshWidget_faxian_quanbu, this);

		// Improve performance if you know that changes in content
		// do not change the layout size of the RecyclerView
		listview_faxian_quanbu.setHasFixedSize(true);
		// 下面把自行实现的WrapContentLinearLayoutManager设置给我们的RecyclerView
		mLayoutManager_faxian_quanbu = new WrapContentLinearLayoutManager(
				_context, LinearLayoutManager.VERTICAL, false);
		listview_faxian_quanbu.setLayoutManager(mLayoutManager_faxian_quanbu);
		// 获取底部退下新闻的动画效果对象
		listview_faxian_quanbu.setItemAnimator(new DefaultItemAnimator());

		// Returning true consumes the touch before the list's own handling, so the list does not
		// scroll while a refresh is replacing its data.
		listview_faxian_quanbu.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (mIsRefreshing_faxian_quanbu) {
					return true;
				}
				return false;
			}
		});

		// Runs every time the view is built. With a list already held and type 1, it reuses that
		// list instead of fetching again.
		QueryFaXian_All();

		return view;
	}

	private void QueryFaXian_All() {

		// With type 1 a request starts only while the list is null or empty, and only that path
		// shows the loading dialog. Type 2 starts nothing here. A held list goes on the new view.
		if (flash_type_faxian_quanbu == 1
				|| flash_type_faxian_quanbu == 2) {
			if ((faxianVec_quanbu == null || faxianVec_quanbu.size() <= 0)
					&& flash_type_faxian_quanbu == 1) {
				if (flash_type_faxian_quanbu == 1) {
					if (dialog_load != null)
						dialog_load.create().show();
				}

				// The network call runs off the main thread; the worker touches no views and
				// passes its result only through a handler message.
				new Thread(new Runnable() {
					public void run() {
						ResultPacket result;
						Request_QueryFaXian_All request_Req = new Request_QueryFaXian_All(
								_context, token);
						result = request_Req.DealProcess();

						if (!result.getIsError()) {
							Thread.currentThread().interrupt();
							Message msg = new Message();
							msg.what = 500;
							msg.obj = request_Req.vector;
							handler.sendMessage(msg);

						} else {
							Thread.currentThread().interrupt();
							Message msg = new Message();// 拿到消息对象
							msg.what = 999; // 设置消息标志
							msg.obj = result.getDescription();
							handler.sendMessage(msg);// 发送消息
						}
					}
				}).start();

			} else if (faxianVec_quanbu != null && faxianVec_quanbu.size() > 0) {
				faxian_allAdapter = new FaXian_AllAdapter();
				listview_faxian_quanbu.setAdapter(faxian_allAdapter);
			}
		}
		// 上拉刷新或下拉刷新
		else {
			// Reached for type 4 from onRefresh: it always fetches and shows no dialog, because
			// the swipe spinner is already visible.
			new Thread(new Runnable() {
				public void run() {
					ResultPacket result;
					Request_QueryFaXian_All request_Req = new Request_QueryFaXian_All(
							_context, token);
					result = request_Req.DealProcess();

					if (!result.getIsError()) {
						Thread.currentThread().interrupt();
						Message msg = new Message();
						msg.what = 500;
						msg.obj = request_Req.vector;
						handler.sendMessage(msg);

					} else {
						Thread.currentThread().interrupt();
						Message msg = new Message();// 拿到消息对象
						msg.what = 999; // 设置消息标志
						msg.obj = result.getDescription();
						handler.sendMessage(msg);// 发送消息
					}
				}
			}).start();
		}
	}

	@Override
	public void onUpLoad() {
	}

	@Override
	public void onRefresh() {
		// Both fields are set before the query so the handler treats the reply as a list
		// replacement and the touch listener blocks scrolling meanwhile.
		mIsRefreshing_faxian_quanbu = true;
		flash_type_faxian_quanbu = 4;
		QueryFaXian_All();
	}

	/**
	 * GetItemCount reports the section count. The inherited getItemCount() and isFullScreen decide
	 * the extra last position used for the footer or an empty row.
	 */
	public class FaXian_AllAdapter extends SwipeRecyclerViewAdapter {

		@Override
		public int GetItemCount() {
			return faxianVec_quanbu.size();
		}

		private static final int TYPE_FOOTER = 1; // 说明是带有Footer的
		private static final int TYPE_NULL = -1;
		protected static final int TYPE_ITEM_1 = 10; // 说明是不带有footer的
		protected static final int TYPE_ITEM_2 = 11; // 说明是不带有footer的

		@Override
		public int getItemViewType(int position) {
			int returnType = 0;
			// The last adapter position is never read from the vector. If getItemCount() returns
			// 4, position 3 becomes TYPE_FOOTER when isFullScreen is set and TYPE_NULL otherwise,
			// while positions 0 to 2 are classified by their section type.
			if (!isFullScreen && position + 1 == getItemCount()) {
				returnType = TYPE_NULL;
			} else if (isFullScreen && position + 1 == getItemCount()) {
				returnType = TYPE_FOOTER;
			} else {
				FaXianInfo_All temp = faxianVec_quanbu.get(position);
				// Slides (ArtList1) and ads (AdvList3) share the gallery row type. Every other
				// type string, ArtList2 and ArtList4 included, gets the grid row.
				if (temp.type.equals("ArtList1")) {
					returnType = TYPE_ITEM_1;
				}
				// 广告
				else if (temp.type.equals("AdvList3")) {
					returnType = TYPE_ITEM_1;
				}
				// 最新发布、热门排行及其他
				else {
					returnType = TYPE_ITEM_2;
				}
			}
			return returnType;
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent,
															  int viewType) {
			RecyclerView.ViewHolder holder = null;
			if (viewType == TYPE_FOOTER) {
				// Each row is inflated without a parent, so full-width, wrap-height params are set
				// by hand. The footer holder is also kept in the inherited footerHolder field.
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.refresh_footer, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				footerHolder = new FooterViewHolder(view);
				holder = footerHolder;
			} else if (viewType == TYPE_NULL) {
				holder = new NullViewHolder(new TextView(parent.getContext()));
			}
			// 幻灯片 或者广告
			else if (viewType == TYPE_ITEM_1) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_faxian_ad, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ItemViewHolder_1(view);
			}
			// 最新发布 列表
			else if (viewType == TYPE_ITEM_2) {
				View view = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_faxian_all, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ItemViewHolder_2(view);
			}
			return holder;
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
										 final int position) {
			if (holder instanceof FooterViewHolder) {
				FooterViewHolder h = (FooterViewHolder) holder;
				// The footer's footerRiv is hidden on every bind.
				h.footerRiv.setVisibility(View.GONE);
			} else if (holder instanceof ItemViewHolder_1) {
				final FaXianInfo_All model = faxianVec_quanbu.get(position);

				// A slide section fills the full width, and a tap opens Activity_FaXianDetail with
				// the tapped slide's id as "artid". A null or empty slide list hides the gallery.
				if (model.type.equals("ArtList1")) {
					if (model.faxianInfoVec != null
							&& model.faxianInfoVec.size() > 0) {
						((ItemViewHolder_1) holder).gallery
								.setVisibility(View.VISIBLE);
						((ItemViewHolder_1) holder).gallery
								.setLayoutParams(new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));

						((ItemViewHolder_1) holder).gallery
								.setAdapter(new ImageGalleryAdapter(_context,
										model.type, model.faxianInfoVec));

						((ItemViewHolder_1) holder).gallery
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										Intent intent = new Intent();
										intent.setClass(_context,
												Activity_FaXianDetail.class);
										intent.putExtra("artid",
												model.faxianInfoVec.get(position).id);
										startActivity(intent);
									}
								});
					} else {
						((ItemViewHolder_1) holder).gallery
								.setVisibility(View.GONE);
					}
				}
				// 广告
				else if (model.type.equals("AdvList3")) {
					// An ad section gets 10 dp side margins, matching the four-argument
					// ImageGalleryAdapter constructor, which takes 20 dp off the screen width for
					// each image.
					if (model.faxianInfo_AdVec != null
							&& model.faxianInfo_AdVec.size() > 0) {
						((ItemViewHolder_1) holder).gallery
								.setVisibility(View.VISIBLE);

						((ItemViewHolder_1) holder).gallery
								.setAdapter(new ImageGalleryAdapter(_context,
										model.type, model.faxianInfo_AdVec, 0));

						int temp10 = MarketUtils.dip2px(_context, 10);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(temp10, 0, temp10, 0);
						((ItemViewHolder_1) holder).gallery
								.setLayoutParams(params);

						((ItemViewHolder_1) holder).gallery
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// The tap is dispatched on the ad's contentType. The first
										// value opens the detail screen with articleId, the second
										// opens urlLink through ACTION_VIEW, and the third, like
										// any unmatched value, does nothing.
										if (model.faxianInfo_AdVec.get(position).contentType
												.equals("本地文章")) {
											Intent detail = new Intent();
											detail.setClass(_context,
													Activity_FaXianDetail.class);
											detail.putExtra(
													"artid",
													model.faxianInfo_AdVec
															.get(position).articleId);
											startActivity(detail);
										} else if (model.faxianInfo_AdVec
												.get(position).contentType
												.equals("外部链接")) {
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_VIEW);
											Uri content_url = Uri
													.parse(model.faxianInfo_AdVec
															.get(position).urlLink);
											intent.setData(content_url);
											startActivity(intent);
										} else if (model.faxianInfo_AdVec
												.get(position).contentType
												.equals("第三方广告代码")) {

										}
									}
								});
					} else {
						((ItemViewHolder_1) holder).gallery
								.setVisibility(View.GONE);
					}
				}

			} else if (holder instanceof ItemViewHolder_2) {
				// Only ArtList2 and ArtList4 set the heading text and the more-click handler. Both
				// kinds of section still get a grid built from faxianInfoVec.
				final FaXianInfo_All model = faxianVec_quanbu.get(position);

				// 最新发布
				if (model.type.equals("ArtList2")) {
					((ItemViewHolder_2) holder).tv_type.setText("最新发布");
					((ItemViewHolder_2) holder).layout_more
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									// The more-click sends an app-defined broadcast action through
									// the context instead of navigating; whichever receiver is
									// registered for that action decides what happens.
									intent.setAction("com.pelvivik.zelante.clickzuixin");
									_context.sendBroadcast(intent);
								}
							});
				}
				// 热门排行
				else if (model.type.equals("ArtList4")) {
					((ItemViewHolder_2) holder).tv_type.setText("热门排行");

					((ItemViewHolder_2) holder).layout_more
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setAction("com.pelvivik.zelante.clickremen");
									_context.sendBroadcast(intent);
								}
							});
				}
				// A fresh grid adapter is made on each bind. A grid tap opens the detail screen
				// with that item's id, found by the position in the same vector.
				FaXianItem_2_Adapter adapter = new FaXianItem_2_Adapter(
						model.faxianInfoVec);
				((ItemViewHolder_2) holder).gridview.setAdapter(adapter);
				((ItemViewHolder_2) holder).gridview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								Intent detail = new Intent();
								detail.setClass(_context,
										Activity_FaXianDetail.class);
								detail.putExtra("artid",
										model.faxianInfoVec.get(position).id);
								startActivity(detail);
							}
						});
			}
		}

		/**
		 * Holds the MyGallery view shared by slide and ad sections.
		 */
		public class ItemViewHolder_1 extends RecyclerView.ViewHolder {
			public MyGallery gallery;

			public ItemViewHolder_1(View itemView) {
				super(itemView);
				gallery = (MyGallery) itemView.findViewById(R.id.gallery);
			}
		}

		/**
		 * Holds the section heading, the more-click area and the grid of article tiles.
		 */
		public class ItemViewHolder_2 extends RecyclerView.ViewHolder {
			public MyGridView gridview;
			public TextView tv_type;
			public LinearLayout layout_more;

			public ItemViewHolder_2(View itemView) {
				super(itemView);
				tv_type = (TextView) itemView.findViewById(R.id.tv_type);
				gridview = (MyGridView) itemView.findViewById(R.id.gridview);
				layout_more = (LinearLayout) itemView
						.findViewById(R.id.layout_more);
			}
		}
	}

	/**
	 * Fills the two-column article grid of a list section from that section's FaXianInfo vector;
	 * each tile shows only a cover image and a title.
	 */
	public class FaXianItem_2_Adapter extends BaseAdapter {
		private int tempW = 0;
		private int tempH = 0;

		private LayoutInflater _mInflater;
		private Vector<FaXianInfo> faxianInfoVec;

		public FaXianItem_2_Adapter(Vector<FaXianInfo> vector) {
			_mInflater = LayoutInflater.from(_context);
			faxianInfoVec = vector;

			// Half of the screen width left after 30 dp of gaps. If dip2px returns 90 on a 1080 px
			// screen, tempW is (1080 - 90) / 2 = 495. tempH is DoubleUtils.div(tempW, 2.46) cast
			// to int.
			tempW = (ScreenWidth - MarketUtils.dip2px(_context, 30)) / 2;
			tempH = (int) (1.0 * DoubleUtils.div(tempW, 2.46));
		}

		@Override
		public int getCount() {
			return faxianInfoVec.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the model; click handlers index the vector themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final FaXianInfo model = faxianInfoVec.get(position);

			// A new tile is inflated on every call and convertView is not reused, so each tile's
			// size and image are set from scratch.
			View view = _mInflater.inflate(R.layout.item_faxian, null);

			LinearLayout layout_item = (LinearLayout) view
					.findViewById(R.id.layout_item);
			ImageView img_banner = (ImageView) view
					.findViewById(R.id.img_banner);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) view
					.findViewById(R.id.tv_content);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					tempW, tempH);// 控制图片的宽高
			// The 10 dp top margin spaces the tile rows apart.
			params.setMargins(0, MarketUtils.dip2px(_context, 10), 0, 0);
			img_banner.setLayoutParams(params);

			// An empty coverImage skips the Picasso load and leaves the image view unset.
			// Otherwise the image is resized to exactly the tile size.
			if (!model.coverImage.equals("")) {
				Picasso.with(_context).load(model.coverImage)
						.resize(tempW, tempH).into(img_banner);

			}

			tv_title.setText(model.title);
			// The content line is always hidden, so each tile shows only its title.
			tv_content.setVisibility(View.GONE);

			return view;
		}

	}

	/**
	 * Feeds a MyGallery from either the slide vector or the ad vector. The constructor that is
	 * chosen sets only one of them, and type decides which one every later call reads.
	 */
	public class ImageGalleryAdapter extends BaseAdapter {
		private int width, height;

		private LayoutInflater _mInflater;
		private String type;
		private Vector<FaXianInfo> faxianInfoVec;
		private Vector<FaXianInfo_Ad> faxianInfo_AdVec;

		public ImageGalleryAdapter(Context context, String type,
								   Vector<FaXianInfo> vector) {
			_mInflater = LayoutInflater.from(_context);
			// Slides span the full screen width, with the height derived from it through
			// DoubleUtils.div(width, 2.46).
			width = ScreenWidth;
			height = (int) (1.0 * DoubleUtils.div(width, 2.46));
			this.type = type;
			faxianInfoVec = vector;
		}

		public ImageGalleryAdapter(Context context, String type,
								   Vector<FaXianInfo_Ad> vector, int num) {
			_mInflater = LayoutInflater.from(_context);
			// Ads are 20 dp narrower, to fit inside the 10 dp side margins set on the ad gallery.
			width = ScreenWidth - MarketUtils.dip2px(_context, 20);
			height = (int) (1.0 * DoubleUtils.div(width, 2.46));
			this.type = type;
			faxianInfo_AdVec = vector;
		}

		@Override
		public int getCount() {
			// The count follows type so it always reads the vector the constructor filled; any
			// other type yields 0 and an empty gallery.
			if (type.equals("ArtList1")) {
				return faxianInfoVec.size();
			} else if (type.equals("AdvList3")) {
				return faxianInfo_AdVec.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = _mInflater.inflate(R.layout.item_faxian_3_1, null);
			ImageView img_banner = (ImageView) view
					.findViewById(R.id.img_banner);

			if (type.equals("ArtList1")) {
				final FaXianInfo model = faxianInfoVec.get(position);
				// 控制图片的宽高
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, height);
				img_banner.setLayoutParams(params);

				// The huodong_default placeholder shows while Picasso loads, and an empty
				// coverImage skips the load.
				if (!model.coverImage.equals("")) {
					Picasso.with(_context).load(model.coverImage)
							.placeholder(R.drawable.huodong_default)
							.resize(width, height).into(img_banner);
				}
			}

			else if (type.equals("AdvList3")) {
				final FaXianInfo_Ad model = faxianInfo_AdVec.get(position);
				// 控制图片的宽高
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, height);
				img_banner.setLayoutParams(params);

				// Ads read their picture from banner rather than coverImage, with the same
				// placeholder and the same width and height as the slides.
				if (!model.banner.equals("")) {
					Picasso.with(_context).load(model.banner)
							.placeholder(R.drawable.huodong_default)
							.resize(width, height).into(img_banner);
				}
			}
			return view;
		}
	}
}
