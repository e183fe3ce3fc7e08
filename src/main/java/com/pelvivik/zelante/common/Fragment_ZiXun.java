/*
 * Shows one category of articles in a swipe-to-refresh RecyclerView, loading data on a worker
 * thread and rendering it through a Handler. Category id 0 loads a combined feed whose entries
 * become galleries, article grids or activity grids by entry type; any other id loads a flat
 * article list. Both loaders write the result vector onto the shared ArtClassType model and post a
 * message (100 for the id list, 200 for the combined feed, 999 for an error), and the handler
 * stops the loading state and builds a new adapter. The model also carries the list views, the
 * refresh flag that blocks touches and flash_type, which decides whether cached data is reused;
 * onRefresh sets it to 4 before reloading. The nested adapters read the fragment's screen width
 * and context, so those must be set by the constructor or onAttach before any adapter is built.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.Activity_FaXianDetail;
import com.pelvivik.zelante.Activity_HuoDongDetail;
import com.pelvivik.zelante.R;
import com.pelvivik.zelante.model.ArtClassType;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.model.FaXianInfo_Ad;
import com.pelvivik.zelante.model.FaXianInfo_All;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.net.Request_QueryZiXunById;
import com.pelvivik.zelante.net.Request_QueryZiXun_All;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerViewAdapter;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;

import java.util.Vector;

public class Fragment_ZiXun extends Fragment implements SwipeRecyclerView.OnRefreshAndLoadListener {
	/**
	 * Set by the full constructor or, when still null, by onAttach; requests, inflaters, Picasso,
	 * toasts and intents all use it.
	 */
	private Context _context;
	/**
	 * Shared by the loaders, their worker threads and the handler: holds the category id, the
	 * fetched vectors, the refresh flags and the list views bound in onCreateView.
	 */
	private ArtClassType model;
	/**
	 * Pixel width of the default display; every image size in the nested adapters is computed from
	 * it.
	 */
	private int ScreenWidth;
	/**
	 * Passed to both request classes and kept in the arguments so a re-created fragment gets it
	 * back.
	 */
	private String token;
	/**
	 * Built with cancel enabled; shown only on a first load with flash_type 1 and stopped by every
	 * handler case.
	 */
	private Dialog_Loading.Builder dialog_load;

	/**
	 * The system re-creates the fragment through this constructor; onAttach then sets it up from
	 * the arguments, with a model of the same category id.
	 */
	public Fragment_ZiXun() {
		super();
	}

	/**
	 * Puts the token and category id into the arguments, because onAttach rebuilds the fragment
	 * from exactly those two values after the system re-creates it through the no-arg constructor.
	 * Nothing else on the model goes into the arguments, so cached data lives only in this
	 * instance.
	 */
	public Fragment_ZiXun(Context context, String token, ArtClassType model) {
		super();
		_context = context;
		this.token = token;
		this.model = model;
		Bundle args = new Bundle();
		args.putString("token", token);
		args.putInt("id", model.id);
		setArguments(args);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Screen width is read once here (in onAttach when re-created). Every image size in the
		// adapters below is derived from it, so later size changes are not picked up.
		ScreenWidth = wm.getDefaultDisplay().getWidth();

		dialog_load = new Dialog_Loading.Builder(context);
		dialog_load.setCancel(true);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// _context is null only when the no-arg constructor was used. A fragment built with the
		// full constructor keeps its own model with any cached vectors; a rebuilt one gets a fresh
		// ArtClassType holding just the id, so its data is fetched again.
		if (_context == null) {
			_context = context;
			token = getArguments().getString("token");
			model = new ArtClassType();
			model.id = getArguments().getInt("id");
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			ScreenWidth = wm.getDefaultDisplay().getWidth();
			dialog_load = new Dialog_Loading.Builder(context);
			dialog_load.setCancel(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zixun, container, false);

		// The views are stored on the model rather than on the fragment, because the handler and
		// the loaders reach them through the model.
		model.mSwipeRefreshWidget = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
		model.listview = (SwipeRecyclerView) view.findViewById(R.id.listview);
		// Start offset is -50 px and end offset is 50 dp converted to pixels, so the spinner comes
		// in from above the top edge.
		model.mSwipeRefreshWidget.setProgressViewOffset(true, -50, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		model.mSwipeRefreshWidget.setSize(SwipeRefreshLayout.DEFAULT);
		// Pull-down gestures on the refresh widget call onRefresh on this fragment.
		model.listview.setOnRefreshAndLoadListener(model.mSwipeRefreshWidget, this);

		model.listview.setHasFixedSize(true);
		model.mLayoutManager = new WrapContentLinearLayoutManager(this._context, LinearLayoutManager.VERTICAL, false);
		model.listview.setLayoutManager(model.mLayoutManager);
		model.listview.setItemAnimator(new DefaultItemAnimator());
		model.listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Block touches while a refresh is running
				return model.mIsRefreshing;
			}
		});

		// Id 0 selects the combined feed; any other id loads that category's articles, and the
		// handler later builds the matching adapter type.
		if (model.id == 0) {
			QueryZiXun_All(model);
		} else {
			QueryZiXunById(model);
		}

		return view;
	}

	/*********************************** 获取全部资讯 ***********************************/
	private void QueryZiXun_All(final ArtClassType model) {
		// flash_type 1 and 2 show data already on the model and skip the request, and 1 also
		// shows the loading dialog. Any other value, such as the 4 set by onRefresh, always
		// fetches again and shows no dialog.
		if (model.flash_type == 1 || model.flash_type == 2) {
			// Cached entries are shown at once with a new adapter; no request is made and no
			// handler message follows.
			if (model.zixunInfo_AllVec != null && model.zixunInfo_AllVec.size() > 0) {
				ZiXun_AllApdapter adapter = new ZiXun_AllApdapter(model.zixunInfo_AllVec);
				model.listview.setAdapter(adapter);
			} else {

				if (model.flash_type == 1) {
					if (dialog_load != null)
						dialog_load.create().show();
				}

				// The request runs off the UI thread; the worker writes the result onto the model
				// and the handler reads it only after the message arrives.
				new Thread(new Runnable() {

					@Override
					public void run() {
						Request_QueryZiXun_All request = new Request_QueryZiXun_All(_context, token);
						ResultPacket resultPacket = request.DealProcess();

						if (!resultPacket.getIsError()) {
							Thread.currentThread().interrupt();
							Message message = new Message();
							message.what = 200;
							// The vector is stored before sending, so the handler finds it on the
							// model it receives as msg.obj.
							model.zixunInfo_AllVec = request.vector;
							message.obj = model;
							handler.sendMessage(message);
						} else {
							Thread.currentThread().interrupt();
							Message message = new Message();
							message.what = 999;
							// On error only the description is sent; the handler turns it into
							// display text through MarketUtils.
							message.obj = resultPacket.getDescription();
							handler.sendMessage(message);
						}
					}
				}).start();
			}
		} else {
			// Refresh path: same request and messages, so a success replaces the cached vector
			// while an error leaves the previous one on the model.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Request_QueryZiXun_All request = new Request_QueryZiXun_All(_context, token);
					ResultPacket resultPacket = request.DealProcess();

					if (!resultPacket.getIsError()) {
						Thread.currentThread().interrupt();
						Message message = new Message();
						message.what = 200;
						model.zixunInfo_AllVec = request.vector;
						message.obj = model;
						handler.sendMessage(message);
					} else {
						Thread.currentThread().interrupt();
						Message message = new Message();
						message.what = 999;
						message.obj = resultPacket.getDescription();
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	/*********************************** 根据id获取资讯 ***********************************/
	private void QueryZiXunById(final ArtClassType model) {
		// Same caching rule as the combined feed, applied to zixunInfoVec, with success posting
		// 100 instead of 200.
		if (model.flash_type == 1 || model.flash_type == 2) {
			if (model.zixunInfoVec != null && model.zixunInfoVec.size() > 0) {
				ZiXun_NormalAdapter adapter = new ZiXun_NormalAdapter(model.zixunInfoVec);
				model.listview.setAdapter(adapter);
			} else {

				if (model.flash_type == 1) {
					if (dialog_load != null)
						dialog_load.create().show();
				}

				new Thread(new Runnable() {

					@Override
					public void run() {
						// The category id is read from the model on the worker thread when the
						// request is built.
						Request_QueryZiXunById request = new Request_QueryZiXunById(_context, token, model.id);
						ResultPacket resultPacket = request.DealProcess();

						if (!resultPacket.getIsError()) {
							Thread.currentThread().interrupt();
							Message message = new Message();
							message.what = 100;
							model.zixunInfoVec = request.zixunVec;
							message.obj = model;
							handler.sendMessage(message);
						} else {
							Thread.currentThread().interrupt();
							Message message = new Message();
							message.what = 999;
							message.obj = resultPacket.getDescription();
							handler.sendMessage(message);
						}
					}
				}).start();
			}
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Request_QueryZiXunById request = new Request_QueryZiXunById(_context, token, model.id);
					ResultPacket resultPacket = request.DealProcess();

					if (!resultPacket.getIsError()) {
						Thread.currentThread().interrupt();
						Message message = new Message();
						message.what = 100;
						model.zixunInfoVec = request.zixunVec;
						message.obj = model;
						handler.sendMessage(message);
					} else {
						Thread.currentThread().interrupt();
						Message message = new Message();
						message.what = 999;
						message.obj = resultPacket.getDescription();
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}

	/**
	 * Created with the no-arg Handler constructor, so it is bound to the looper of the thread that
	 * constructs the fragment, where the view calls below must run. Each case clears mIsRefreshing
	 * and the spinner, which lets touches reach the list again.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Id list loaded. This case reads the fragment's model field, which is the same object
			// the worker wrote to, since the loader was called with that field.
			case 100:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}

				model.mIsRefreshing = false;
				model.mSwipeRefreshWidget.setRefreshing(false);

				// Rendering happens only for flash_type 1, 2 or 4; for any other value the data
				// stays on the model and the current adapter remains.
				if (model.flash_type == 1 || model.flash_type == 2 || model.flash_type == 4) {
					if (model.zixunInfoVec != null && model.zixunInfoVec.size() > 0) {
						model.mSwipeRefreshWidget.setVisibility(View.VISIBLE);
						ZiXun_NormalAdapter adapter = new ZiXun_NormalAdapter(model.zixunInfoVec);
						model.listview.setAdapter(adapter);
					} else {
						// An empty or missing result hides the whole swipe widget, list included;
						// a later success in this case makes it visible again.
						model.mSwipeRefreshWidget.setVisibility(View.GONE);
					}
				}

				super.handleMessage(msg);
				break;

			case 200:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}

				// This local name shadows the field for the rest of the switch block; it holds the
				// object the worker sent.
				ArtClassType model = (ArtClassType) msg.obj;
				model.mIsRefreshing = false;
				model.mSwipeRefreshWidget.setRefreshing(false);

				if (model.flash_type == 1 || model.flash_type == 2 || model.flash_type == 4) {
					if (model.zixunInfo_AllVec != null && model.zixunInfo_AllVec.size() > 0) {
						model.mSwipeRefreshWidget.setVisibility(View.VISIBLE);
						ZiXun_AllApdapter adapter = new ZiXun_AllApdapter(model.zixunInfo_AllVec);
						model.listview.setAdapter(adapter);
					} else {
						model.mSwipeRefreshWidget.setVisibility(View.GONE);
					}
				}

				super.handleMessage(msg);
				break;

			case 999:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				// The local model declared under case 200 is still in scope here but never
				// assigned on this path, so the field has to be named through Fragment_ZiXun.this.
				Fragment_ZiXun.this.model.mIsRefreshing = false;
				Fragment_ZiXun.this.model.mSwipeRefreshWidget.setRefreshing(false);
				if (msg.obj != null) {
					// msg.obj holds the error description, which
					// MarketUtils.GetErrorMessageByErrorCode maps to the text shown.
					Toast.makeText(_context, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
				}

				super.handleMessage(msg);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
		// mIsRefreshing makes the list's touch listener swallow touches until the handler clears
		// it; flash_type 4 forces the loader to request again and lets the handler render the
		// result.
		model.mIsRefreshing = true;
		model.flash_type = 4;
		
		if (model.id == 0) {
			QueryZiXun_All(model);
		} else {
			QueryZiXunById(model);
		}
	}

	@Override
	public void onUpLoad() {

	}

	/**
	 * Flat article list for one category: each row shows a cover image, title and text, and a tap
	 * opens the article detail.
	 */
	public class ZiXun_NormalAdapter extends SwipeRecyclerViewAdapter{
		private Vector<FaXianInfo> zixunVec;
		protected static final int TYPE_ITEM = 10;
		private static final int TYPE_FOOTER = 1; // 尾页类型
		private static final int TYPE_NULL = -1;
		private int tempWidth = 0, tempHeight = 0;

		public ZiXun_NormalAdapter(Vector<FaXianInfo> vec) {
			this.zixunVec = vec;
			
			// Image width is the screen less 20 dp, matching the 10 dp side margins set on each
			// row; the height is that width passed through DoubleUtils.div with 2.46 and truncated
			// by the int cast. For a 1080 px screen where 20 dp is 60 px, the width is 1020 px.
			tempWidth = ScreenWidth - MarketUtils.dip2px(_context, 20);
			tempHeight = (int)(DoubleUtils.div(tempWidth, 2.46)*1);
		}

		@Override
		public int GetItemCount() {
			return zixunVec.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Only the last position reported by getItemCount is special: it becomes a footer when
			// isFullScreen is set and an empty TextView holder otherwise; every other position is
			// an article row.
			if (!isFullScreen && position + 1 == getItemCount()) {
				return TYPE_NULL;
			}
			if (isFullScreen && position + 1 == getItemCount()) {
				return TYPE_FOOTER;
			}
			return TYPE_ITEM;
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			if (viewType == TYPE_FOOTER) {
				// The footer holder is also kept in footerHolder as well as returned.
				View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
				foot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				footerHolder = new FooterViewHolder(foot);
				holder = footerHolder;
			} else if (viewType == TYPE_NULL) {
				TextView nullTxt = new TextView(parent.getContext());

				holder = new NullViewHolder(nullTxt);
			} else if (viewType == TYPE_ITEM) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ItemViewHolder(view);
			}
			return holder;
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The footer's footerRiv is hidden on every bind.
			if (holder instanceof FooterViewHolder) {
				final FooterViewHolder h = (FooterViewHolder) holder;
				h.footerRiv.setVisibility(View.GONE);
			} else if (holder instanceof ItemViewHolder) {
				// Rows index zixunVec directly by adapter position.
				final FaXianInfo model = zixunVec.get(position);

				// Layout params are set on every bind because holders are recycled between rows.
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(tempWidth, tempHeight);
				params1.setMargins(0, MarketUtils.dip2px(_context, 10), 0, 0);
				((ItemViewHolder)holder).img_banner.setLayoutParams(params1);
				String banner = model.coverImage;
				// coverImage must not be null. An empty string skips the load and shows the default
				// image.
				if (!banner.equals("")) {
					Picasso.with(_context).load(banner).resize(tempWidth, tempHeight).placeholder(R.drawable.huodong_default).into(((ItemViewHolder) holder).img_banner);
				} else {
					// Cancelling first keeps an earlier load for a recycled holder from replacing
					// the default image.
					Picasso.with(_context).cancelRequest(((ItemViewHolder) holder).img_banner);
					((ItemViewHolder) holder).img_banner.setImageResource(R.drawable.huodong_default);
				}

				((ItemViewHolder)holder).tv_title.setText(model.title);
				((ItemViewHolder)holder).tv_content.setText(model.contents_delHtml);
				((ItemViewHolder)holder).layout_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The listener captures this row's item, so a recycled holder gets a new
						// listener on each bind.
						Intent intent = new Intent();
						intent.setClass(_context, Activity_FaXianDetail.class);
						// The article id travels under the key artid, as in every other article
						// tap in this class.
						intent.putExtra("artid", model.id);
						startActivity(intent);
					}
				});
				
				// 10 dp left and right margins on the row; no top or bottom margin.
				int temp = MarketUtils.dip2px(_context, 10);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(temp, 0, temp, 0);
				((ItemViewHolder)holder).layout_item.setLayoutParams(params);
			}
		}

		public class ItemViewHolder extends RecyclerView.ViewHolder{
			public LinearLayout layout_item;
			public ImageView img_banner;
			public TextView tv_title, tv_content;

			public ItemViewHolder(View itemView) {
				super(itemView);

				layout_item = (LinearLayout)itemView.findViewById(R.id.layout_item);
				img_banner = (ImageView)itemView.findViewById(R.id.img_banner);
				tv_title = (TextView)itemView.findViewById(R.id.tv_title);
				tv_content = (TextView)itemView.findViewById(R.id.tv_content);
			}
		}
	}

	/**
	 * Combined feed: each entry becomes one row whose layout depends on its type string, with
	 * nested galleries or grids built from that entry's own vectors.
	 */
	public class ZiXun_AllApdapter extends SwipeRecyclerViewAdapter{
		private Vector<FaXianInfo_All> zixun_AllVec;
		protected static final int TYPE_ITEM_1 = 10;
		protected static final int TYPE_ITEM_2 = 11;
		protected static final int TYPE_ITEM_3 = 12;
		private static final int TYPE_FOOTER = 1; // 尾页类型
		private static final int TYPE_NULL = -1;

		public ZiXun_AllApdapter(Vector<FaXianInfo_All> vec) {
			this.zixun_AllVec = vec;
		}

		@Override
		public int GetItemCount() {
			return zixun_AllVec.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Same last-position rule as the flat list; every other entry picks its row layout
			// from its type string.
			if (!isFullScreen && position + 1 == getItemCount()) {
				return TYPE_NULL;
			}
			if (isFullScreen && position + 1 == getItemCount()) {
				return TYPE_FOOTER;
			}

			FaXianInfo_All model = zixun_AllVec.get(position);
			// ArtList1 and AdvList3 become gallery rows, ArtList2 and ArtList4 article-grid rows,
			// and any other type, including unknown ones, an activity-grid row. type must not be
			// null.
			return (model.type.equals("ArtList1") || model.type.equals("AdvList3")) ? TYPE_ITEM_1 : ((model.type.equals("ArtList2")) || (model.type.equals("ArtList4"))) ? TYPE_ITEM_2 : TYPE_ITEM_3;
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			if (viewType == TYPE_FOOTER) {
				View foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
				foot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				footerHolder = new FooterViewHolder(foot);
				holder = footerHolder;
			} else if (viewType == TYPE_NULL) {
				TextView nullTxt = new TextView(parent.getContext());

				holder = new NullViewHolder(nullTxt);
			} else if (viewType == TYPE_ITEM_1) {
				// Article and ad galleries share this one layout; binding tells them apart by
				// type.
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian_ad, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ItemViewHolder_1(view);
			} else if (viewType == TYPE_ITEM_2) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian_all, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ItemViewHolder_2(view);
			} else if (viewType == TYPE_ITEM_3) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian_1, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ItemViewHolder_3(view);
			}
			return holder;
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof FooterViewHolder) {
				final FooterViewHolder h = (FooterViewHolder) holder;
				h.footerRiv.setVisibility(View.GONE);
			} else if (holder instanceof ItemViewHolder_1) {
				final FaXianInfo_All model = zixun_AllVec.get(position);
				// An ArtList1 gallery uses the three-argument ImageGalleryAdapter constructor,
				// whose images span the full screen width.
				if (model.type.equals("ArtList1")) {
					// With no articles the gallery is hidden rather than shown empty.
					if (model.faxianInfoVec != null && model.faxianInfoVec.size() > 0) {
						((ItemViewHolder_1)holder).gallery.setVisibility(View.VISIBLE);
						((ItemViewHolder_1)holder).gallery.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						((ItemViewHolder_1)holder).gallery.setAdapter(new ImageGalleryAdapter(_context, model.type, model.faxianInfoVec));
						((ItemViewHolder_1)holder).gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent();
								intent.setClass(_context, Activity_FaXianDetail.class);
								// The gallery position maps one-to-one onto faxianInfoVec, since
								// the gallery adapter counts that vector.
								intent.putExtra("artid", model.faxianInfoVec.get(position).id);
								startActivity(intent);
							}
						});
					} else {
						((ItemViewHolder_1)holder).gallery.setVisibility(View.GONE);
					}
				} else if (model.type.equals("AdvList3")) {
					// An AdvList3 gallery uses the four-argument constructor, which sizes images
					// to the screen less 20 dp.
					if (model.faxianInfo_AdVec != null && model.faxianInfo_AdVec.size() > 0) {
						((ItemViewHolder_1)holder).gallery.setVisibility(View.VISIBLE);
						((ItemViewHolder_1)holder).gallery.setAdapter(new ImageGalleryAdapter(_context, model.type, model.faxianInfo_AdVec, 0));
						
						int temp10 = MarketUtils.dip2px(_context, 10);
						// The 10 dp side margins match the 20 dp taken off the ad image width.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						params.setMargins(temp10, 0, temp10, 0);
						((ItemViewHolder_1)holder).gallery.setLayoutParams(params);
						
						((ItemViewHolder_1)holder).gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// contentType must not be null; the first matching value opens the
								// article detail by articleId and the second opens urlLink through
								// an ACTION_VIEW intent.
								if (model.faxianInfo_AdVec.get(position).contentType.equals("本地文章")) {
									Intent intent = new Intent();
									intent.setClass(_context, Activity_FaXianDetail.class);
									intent.putExtra("artid", model.faxianInfo_AdVec.get(position).articleId);
									startActivity(intent);
								} else if (model.faxianInfo_AdVec.get(position).contentType.equals("外部链接")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_url = Uri.parse(model.faxianInfo_AdVec.get(position).urlLink);
									intent.setData(content_url);
									startActivity(intent);
								} else if (model.faxianInfo_AdVec.get(position).contentType.equals("第三方广告代码")) {
									
								}
							}
						});
					} else {
						((ItemViewHolder_1)holder).gallery.setVisibility(View.GONE);
					}
				}
			} else if (holder instanceof ItemViewHolder_2) {
				final FaXianInfo_All model = zixun_AllVec.get(position);
				// The header text comes from the entry type, and layout_more is hidden for both
				// known types.
				if (model.type.equals("ArtList2")) {
					((ItemViewHolder_2) holder).tv_type.setText("专题推荐");
					((ItemViewHolder_2) holder).layout_more.setVisibility(View.GONE);
				} else if (model.type.equals("ArtList4")) {
					((ItemViewHolder_2) holder).tv_type.setText("编辑精选");
					((ItemViewHolder_2) holder).layout_more.setVisibility(View.GONE);
					((ItemViewHolder_2) holder).layout_more.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
						}
					});
				}
				// A new grid adapter is built from the entry's article vector on every bind.
				FaXianItem_2_Adapter adapter = new FaXianItem_2_Adapter(model.faxianInfoVec);
				((ItemViewHolder_2) holder).gridview.setAdapter(adapter);
				((ItemViewHolder_2) holder).gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent();
						intent.setClass(_context, Activity_FaXianDetail.class);
						intent.putExtra("artid", model.faxianInfoVec.get(position).id);
						startActivity(intent);
					}
				});

				int temp = MarketUtils.dip2px(_context, 10);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 10 dp bottom margin also separates this grid from the next row.
				params.setMargins(temp, 0, temp, temp);
				((ItemViewHolder_2) holder).gridview.setLayoutParams(params);
			} else if (holder instanceof ItemViewHolder_3) {
				final FaXianInfo_All model = zixun_AllVec.get(position);
				((ItemViewHolder_3) holder).layout_more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
					}
				});
				// Activity-grid rows use huodongInfoVec; taps are handled on each image inside
				// FaXianItem_3_Adapter rather than on the grid.
				FaXianItem_3_Adapter adapter = new FaXianItem_3_Adapter(model.huodongInfoVec);
				((ItemViewHolder_3) holder).gridview.setAdapter(adapter);
			}
		}

		public class ItemViewHolder_1 extends RecyclerView.ViewHolder{
			public MyGallery gallery;

			public ItemViewHolder_1(View itemView) {
				super(itemView);

				gallery = (MyGallery)itemView.findViewById(R.id.gallery);
			}
		}

		public class ItemViewHolder_2 extends RecyclerView.ViewHolder{
			public TextView tv_type;
			public MyGridView gridview;
			public LinearLayout layout_more;

			public ItemViewHolder_2(View itemView) {
				super(itemView);

				tv_type = (TextView)itemView.findViewById(R.id.tv_type);
				gridview = (MyGridView)itemView.findViewById(R.id.gridview);
				layout_more = (LinearLayout)itemView.findViewById(R.id.layout_more);
			}
		}

		public class ItemViewHolder_3 extends RecyclerView.ViewHolder{
			public MyGridView gridview;

			public RelativeLayout layout_more;

			public ItemViewHolder_3(View itemView) {
				super(itemView);

				gridview = (MyGridView)itemView.findViewById(R.id.gridview);
				layout_more = (RelativeLayout)itemView.findViewById(R.id.layout_more);
			}
		}
	}

	/**
	 * Feeds a gallery from either an article vector or an ad vector; the type string given at
	 * construction decides which one getCount and getView read, and any other type yields an empty
	 * gallery.
	 */
	public class ImageGalleryAdapter extends BaseAdapter {
		private LayoutInflater _mInflater;
		private int width, height;
		private String type;
		private Vector<FaXianInfo> faxianInfoVec;
		private Vector<FaXianInfo_Ad> faxianInfo_AdVec;

		public ImageGalleryAdapter(Context context, String type, Vector<FaXianInfo> vector) {
			_mInflater = LayoutInflater.from(_context);
			// Article galleries use the full screen width, with the height derived through
			// DoubleUtils.div with 2.46.
			this.width = ScreenWidth;
			this.height = (int)(DoubleUtils.div(width, 2.46)*1);
			this.type = type;
			this.faxianInfoVec = vector;
		}
		
		public ImageGalleryAdapter(Context context, String type, Vector<FaXianInfo_Ad> vector, int num) {
			_mInflater = LayoutInflater.from(_context);
			// Ad images are 20 dp narrower than the full-width article images built by the other
			// constructor.
			this.width = ScreenWidth - MarketUtils.dip2px(_context, 20);
			this.height = (int)(DoubleUtils.div(width, 2.46)*1);
			this.type = type;
			this.faxianInfo_AdVec = vector;
		}

		public int getCount() {
			return (type.equals("ArtList1")) ? faxianInfoVec.size() : (type.equals("AdvList3")) ? faxianInfo_AdVec.size() : 0;
		}

		/**
		 * Returns the position itself, not the data item.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates its own view from item_faxian_3_1.
			View view = _mInflater.inflate(R.layout.item_faxian_3_1, null);
			ImageView img_banner = (ImageView)view.findViewById(R.id.img_banner);

			if (type.equals("ArtList1")) {
				final FaXianInfo model = faxianInfoVec.get(position);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				img_banner.setLayoutParams(params);

				// coverImage must not be null; an empty one leaves whatever image the layout
				// provides.
				if (!model.coverImage.equals("")) {
					Picasso.with(_context).load(model.coverImage).placeholder(R.drawable.huodong_default).resize(width, height).into(img_banner);
				}
			} else if (type.equals("AdvList3")) {
				final FaXianInfo_Ad model = faxianInfo_AdVec.get(position);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				img_banner.setLayoutParams(params);

				if (!model.banner.equals("")) {
					Picasso.with(_context).load(model.banner).placeholder(R.drawable.huodong_default).resize(width, height).into(img_banner);
				}
			}

			return view;
		}
	}

	/**
	 * Grid of activity banners; each image opens the activity detail.
	 */
	public class FaXianItem_3_Adapter extends BaseAdapter {
		private LayoutInflater _mInflater;
		private Vector<HuoDongInfo> huodongInfoVec;
		private int tempW = 0, tempH = 0;

		public FaXianItem_3_Adapter(Vector<HuoDongInfo> vector) {
			_mInflater = LayoutInflater.from(_context);
			huodongInfoVec = vector;

			// Integer division truncates: for a 1080 px screen where 50 dp is 150 px, each image
			// is 930 / 3 = 310 px wide.
			tempW = (ScreenWidth - MarketUtils.dip2px(_context, 50)) / 3;
			tempH = (int) (DoubleUtils.div(tempW, 2.46) * 1);

		}

		public int getCount() {
			return huodongInfoVec.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final HuoDongInfo model = huodongInfoVec.get(position);
			View view = _mInflater.inflate(R.layout.item_faxian_3_1, null);
			ImageView img_banner = (ImageView) view.findViewById(R.id.img_banner);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tempW, tempH);
			img_banner.setLayoutParams(params);

			if (!model.banner.equals("")) {
				Picasso.with(_context).load(model.banner).resize(tempW, tempH).into(img_banner);
			}

			// The listener is on the image and passes the activity id under the key huodongId.
			img_banner.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(_context, Activity_HuoDongDetail.class);
					intent.putExtra("huodongId", model.id);
					startActivity(intent);
				}
			});

			return view;
		}
	}

	/**
	 * Grid of articles in the combined feed, reusing the article row layout at a reduced size.
	 */
	public class FaXianItem_2_Adapter extends BaseAdapter {
		private LayoutInflater _mInflater;
		private Vector<FaXianInfo> faxianInfoVec;
		private int tempW = 0, tempH = 0;

		public FaXianItem_2_Adapter(Vector<FaXianInfo> vector) {
			_mInflater = LayoutInflater.from(_context);
			faxianInfoVec = vector;

			// For a 1080 px screen where 30 dp is 90 px, each image is (1080 - 90) / 2 = 495 px
			// wide.
			tempW = (ScreenWidth - MarketUtils.dip2px(_context, 30)) / 2;
			tempH = (int) (DoubleUtils.div(tempW, 2.46) * 1);

		}

		public int getCount() {
			return faxianInfoVec.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final FaXianInfo model = faxianInfoVec.get(position);
			View view = _mInflater.inflate(R.layout.item_faxian, null);
			LinearLayout layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
			ImageView img_banner = (ImageView) view.findViewById(R.id.img_banner);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tempW, tempH);
			params.setMargins(0, MarketUtils.dip2px(_context, 10), 0, 0);
			img_banner.setLayoutParams(params);

			// Unlike the flat list, no placeholder is set, and an empty cover skips the load.
			if (!model.coverImage.equals("")) {
				Picasso.with(_context).load(model.coverImage).resize(tempW, tempH).into(img_banner);
			}

			tv_title.setText(model.title);
			// Grid cells hide the body text and show only the image and title.
			tv_content.setVisibility(View.GONE);

			return view;
		}
	}
}
