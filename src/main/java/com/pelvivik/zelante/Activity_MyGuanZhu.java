/*
 * Shows two tabbed lists, wenzhang items and huodong items, both filled by one Request_MyGuanZhu
 * call that runs on a background thread with the saved token. That thread stores both result
 * vectors in fields and posts message 100 (success) or 999 (failure) to the main-thread handler.
 * The handler stops the loading dialog, clears the refresh state and binds the adapter for
 * whichever tab index selects. Tab clicks and pull-to-refresh set index and flash_type before
 * calling QueryMyGuanZhu, which skips the network when both vectors already hold data, unless the
 * call came from a refresh. The two inner adapters read the activity's vectors and ScreenWidth
 * directly, so those fields must be set before an adapter is built.
 */
package com.pelvivik.zelante;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.common.WrapContentLinearLayoutManager;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.net.Request_MyGuanZhu;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerViewAdapter;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

/**
 * Serves as the refresh listener for both SwipeRecyclerViews and the click listener for both tab
 * headers; the refresh callback uses index to tell which tab was pulled.
 */
public class Activity_MyGuanZhu extends Activity_Base implements SwipeRecyclerView.OnRefreshAndLoadListener, View.OnClickListener {
	
	private LinearLayout layout_wenzhang, layout_huodong;
	private TextView tv_wenzhang, tv_huodong;
	private View img_wenzhang, img_huodong;	
	
	private LinearLayout layout_wenzhang_data, layout_huodong_data;
	private SwipeRefreshLayout mSwipeRefreshWidget_wenzhang;
	private SwipeRecyclerView listview_wenzhang;
	private WrapContentLinearLayoutManager mLayoutManager_wenzhang;
	private FaxianAdapter faxianAdapter_wenzhang;	
	
	private SwipeRefreshLayout mSwipeRefreshWidget_huodong;	
	private SwipeRecyclerView listview_huodong;
	private WrapContentLinearLayoutManager mLayoutManager_huodong;
	private HuoDongAdapter huodongAdapter_huodong;
	
	/**
	 * Shown only on the first load; stopped by the handler and by onDestroy, which also nulls it
	 * so later messages skip it.
	 */
	private Dialog_Loading_2.Builder dialog_load_2;
	/**
	 * Width in pixels, read once in onCreate; both adapters derive their banner size from it.
	 */
	private int ScreenWidth;
	/**
	 * Both vectors start empty, so the first QueryMyGuanZhu always fetches; the background thread
	 * later replaces each one with a new vector rather than filling it.
	 */
	private Vector<HuoDongInfo> huodongInfoVec;
	private Vector<FaXianInfo> faxianInfoVec;
	
	/**
	 * 1 selects the wenzhang tab and 2 the huodong tab; setView and the handler do nothing
	 * tab-specific for other values, and onRefresh treats anything but 1 as huodong.
	 */
	private int index = 1;
	/**
	 * 1 marks the first load from onCreate, the only value that shows the loading dialog; 2 marks
	 * a tab click; 4 marks a pull refresh, the only value that always fetches.
	 */
	private int flash_type = 1;
	
	private String token;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	/**
	 * Set by onRefresh for the active tab and cleared by the handler on either outcome; while set,
	 * that list's touch listener swallows touches.
	 */
	private boolean mIsRefreshing_wenzhang = false;
	private boolean mIsRefreshing_huodong = false;
	
	/**
	 * One empty-state view shared by both tabs, shown whenever the current tab's vector is null or
	 * empty.
	 */
	private LinearLayout layout_noinfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to run before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myguanzhu);
		
		LinearLayout container = (LinearLayout) findViewById(R.id.layout);
		this.SetContentLayout(container);
		super.SetNavTitle("我的关注");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		
		sp = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// An absent token yields the empty string, which is passed to the request unchanged.
		token = sp.getString("token", "");
		
		super.set_currentActivity(this);
		
		// commit writes synchronously, so the flag is stored before the first request starts.
		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();
		
		dialog_load_2 = new Dialog_Loading_2.Builder(this);
		dialog_load_2.setCancel(true);		
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		
		faxianInfoVec = new Vector<FaXianInfo>();
		huodongInfoVec = new Vector<HuoDongInfo>();
		
		// initView must run before QueryMyGuanZhu, because the cache path and the handler both
		// touch the views it looks up.
		initView();
		QueryMyGuanZhu();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A result can arrive after destruction; nulling the builder makes the handler's null
		// checks skip the dialog then.
		if(dialog_load_2!=null){
			dialog_load_2.DialogStop();
			dialog_load_2 = null;
		}
	}

	private void initView(){
		layout_wenzhang = (LinearLayout) findViewById(R.id.layout_wenzhang);
		layout_huodong = (LinearLayout) findViewById(R.id.layout_huodong);
		tv_wenzhang = (TextView) findViewById(R.id.tv_wenzhang);
		tv_huodong = (TextView) findViewById(R.id.tv_huodong);
		img_wenzhang = findViewById(R.id.img_wenzhang);
		img_huodong = findViewById(R.id.img_huodong);
		layout_wenzhang.setOnClickListener(this);
		layout_huodong.setOnClickListener(this);
		
		layout_wenzhang_data = (LinearLayout) findViewById(R.id.layout_wenzhang_data);
		layout_huodong_data = (LinearLayout) findViewById(R.id.layout_huodong_data);
		
		//文章
		mSwipeRefreshWidget_wenzhang = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget_wenzhang);
		listview_wenzhang = (SwipeRecyclerView) findViewById(R.id.listview_wenzhang);
				
		mSwipeRefreshWidget_wenzhang.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		// The indicator may scale; it starts 50 pixels above the top and ends 50dp down, converted
		// with the screen density, so 150 pixels at density 3.
		mSwipeRefreshWidget_wenzhang.setProgressViewOffset(true, -50, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		mSwipeRefreshWidget_wenzhang.setSize(SwipeRefreshLayout.DEFAULT);
		
		// Ties this list to its SwipeRefreshLayout and routes pulls to onRefresh and load-more to
		// onUpLoad.
		listview_wenzhang.setOnRefreshAndLoadListener(mSwipeRefreshWidget_wenzhang, this);
		listview_wenzhang.setHasFixedSize(true);
		
		mLayoutManager_wenzhang = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		listview_wenzhang.setLayoutManager(mLayoutManager_wenzhang);
		listview_wenzhang.setItemAnimator(new DefaultItemAnimator());
		
		// Returning true consumes the touch, so while a pull refresh for this tab is pending the
		// list ignores drags and taps; returning false lets touches through as usual.
		listview_wenzhang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing_wenzhang;
            }
        });
		
		//活动
		mSwipeRefreshWidget_huodong = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget_huodong);
		listview_huodong = (SwipeRecyclerView) findViewById(R.id.listview_huodong);
		
		mSwipeRefreshWidget_huodong.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		mSwipeRefreshWidget_huodong.setProgressViewOffset(true, -50, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		mSwipeRefreshWidget_huodong.setSize(SwipeRefreshLayout.DEFAULT);
		
		listview_huodong.setOnRefreshAndLoadListener(mSwipeRefreshWidget_huodong, this);
		listview_huodong.setHasFixedSize(true);
		
		mLayoutManager_huodong = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		listview_huodong.setLayoutManager(mLayoutManager_huodong);
		listview_huodong.setItemAnimator(new DefaultItemAnimator());
		
		listview_huodong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing_huodong;
            }
        });
		
		layout_noinfo = (LinearLayout) findViewById(R.id.layout_noinfo);
		
	}
	
	/**
	 * Switches only the tab colours, indicators and data panes; layout_noinfo is left for
	 * QueryMyGuanZhu and the handler to set once the data is known.
	 */
	private void setView(){
		if(index == 1){
			tv_wenzhang.setTextColor(getResources().getColor(R.color.textcolor_red));
			tv_huodong.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			
			img_wenzhang.setVisibility(View.VISIBLE);
			img_huodong.setVisibility(View.GONE);
			
			layout_wenzhang_data.setVisibility(View.VISIBLE);
			layout_huodong_data.setVisibility(View.GONE);
			
		}else if(index == 2){
			
			tv_wenzhang.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_huodong.setTextColor(getResources().getColor(R.color.textcolor_red));
			
			img_wenzhang.setVisibility(View.GONE);
			img_huodong.setVisibility(View.VISIBLE);
			
			layout_wenzhang_data.setVisibility(View.GONE);
			layout_huodong_data.setVisibility(View.VISIBLE);
		}
	}
	
	private void QueryMyGuanZhu(){
		// On first load or tab switch, reuse already loaded data instead of requesting again
		if(flash_type == 1 || flash_type == 2){
			// Both vectors must be non-empty; if either came back empty, for example no huodong
			// items, every tab click falls through to a new request.
			if(faxianInfoVec.size() > 0 && huodongInfoVec.size() > 0){
				
				if(index == 1){
					if(faxianInfoVec!=null && faxianInfoVec.size() > 0){
						layout_wenzhang_data.setVisibility(View.VISIBLE);
						layout_noinfo.setVisibility(View.GONE);
						// The adapter is created the first time its tab is shown from cached data
						// and only refreshed after that.
						if (faxianAdapter_wenzhang == null) {
					    	faxianAdapter_wenzhang = new FaxianAdapter();		    	
					    	listview_wenzhang.setAdapter(faxianAdapter_wenzhang);
				    	} else {
				    		faxianAdapter_wenzhang.notifyDataSetChanged();
				    	}
					}else{
						layout_wenzhang_data.setVisibility(View.GONE);
						layout_noinfo.setVisibility(View.VISIBLE);
					}
					
				}else if(index == 2){
					if(huodongInfoVec!=null && huodongInfoVec.size() > 0){
						layout_huodong_data.setVisibility(View.VISIBLE);
						layout_noinfo.setVisibility(View.GONE);
						if(huodongAdapter_huodong == null) {
							huodongAdapter_huodong = new HuoDongAdapter();
					    	listview_huodong.setAdapter(huodongAdapter_huodong);
				    	} else {
				    		huodongAdapter_huodong.notifyDataSetChanged();
				    	}
					}else{
						layout_huodong_data.setVisibility(View.GONE);
						layout_noinfo.setVisibility(View.VISIBLE);
						
					}
				}
				
				// Returning here skips both the dialog and the network request.
				return;
			}
		}
		
		// Tab switches and refreshes show no dialog; a refresh relies on the swipe indicator
		// instead.
		if(flash_type == 1){
			
			if(dialog_load_2!=null)
				dialog_load_2.create().show();
		}
		
		// The request runs off the main thread, and its results come back through the handler
		// because views may only be changed on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultPacket rPacket = new ResultPacket();
				
				Request_MyGuanZhu query = new Request_MyGuanZhu(Activity_MyGuanZhu.this, token);
				rPacket = query.DealProcess();
				if(!rPacket.getIsError()){
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 100;
					// The fields are replaced before the message is sent, so the handler reads the
					// new vectors.
					huodongInfoVec = query.huoDongInfoVec;
					faxianInfoVec = query.faxianInfoVec;
					handler.sendMessage(message);
				}else{
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					// The raw description travels as obj; the handler turns it into user text with
					// MarketUtils.GetErrorMessageByErrorCode.
					message.obj = rPacket.getDescription();
					handler.sendMessage(message);
				}
				
			}
		}).start();
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * update views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					if(dialog_load_2!=null)
		        		dialog_load_2.DialogStop();
					
					setView();
					// The reply does not say which tab pulled, so both tabs' refresh flags and
					// indicators are cleared, as on failure.
					mIsRefreshing_wenzhang = false;
					mIsRefreshing_huodong = false;
					mSwipeRefreshWidget_wenzhang.setRefreshing(false);
					mSwipeRefreshWidget_huodong.setRefreshing(false);
					if(index == 1){
						mIsRefreshing_wenzhang = false;
						mSwipeRefreshWidget_wenzhang.setRefreshing(false);
						
						// A fresh adapter on each success rebinds the list from the start with the
						// new vector; the other tab keeps its old adapter until it is shown again.
						if(faxianInfoVec!=null && faxianInfoVec.size() > 0){
							layout_wenzhang_data.setVisibility(View.VISIBLE);
							layout_noinfo.setVisibility(View.GONE);
							faxianAdapter_wenzhang = new FaxianAdapter();		    	
					    	listview_wenzhang.setAdapter(faxianAdapter_wenzhang);
						}else{
							layout_wenzhang_data.setVisibility(View.GONE);
							layout_noinfo.setVisibility(View.VISIBLE);
						}
						
					}else if(index == 2){
						mIsRefreshing_huodong = false;
						mSwipeRefreshWidget_huodong.setRefreshing(false);
						
						if(huodongInfoVec!=null && huodongInfoVec.size() > 0){
							layout_huodong_data.setVisibility(View.VISIBLE);
							layout_noinfo.setVisibility(View.GONE);
							huodongAdapter_huodong = new HuoDongAdapter();
					    	listview_huodong.setAdapter(huodongAdapter_huodong);
						}else{
							layout_huodong_data.setVisibility(View.GONE);
							layout_noinfo.setVisibility(View.VISIBLE);
							
						}
					}
					
					super.handleMessage(msg);
					break;
				// On failure the old vectors and whatever list was showing stay as they are; only
				// the indicators stop, and a toast appears when a description was sent.
				case 999:
					if(dialog_load_2!=null)
		        		dialog_load_2.DialogStop();
					mIsRefreshing_wenzhang = false;
					mIsRefreshing_huodong = false;
					mSwipeRefreshWidget_wenzhang.setRefreshing(false);
					mSwipeRefreshWidget_huodong.setRefreshing(false);
					
					if(msg.obj!=null){
						Toast.makeText(Activity_MyGuanZhu.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
					}
					super.handleMessage(msg);
					
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		// Both tabs use flash_type 2 so QueryMyGuanZhu may reuse cached data; setView runs first
		// so the tab switches at once even while a request is still running.
		switch(v.getId()){
		case R.id.layout_wenzhang:
			index = 1;
			setView();
			flash_type = 2;
			QueryMyGuanZhu();
			break;
		case R.id.layout_huodong:
			index = 2;
			setView();
			flash_type = 2;
			QueryMyGuanZhu();
			break;
		}
		
	}
	
	/**
	 * Left empty: one request returns whole lists, so there is no further page to load.
	 */
	@Override
    public void onUpLoad() {
    }
	
	@Override
    public void onRefresh() {
        // Records which tab's list must ignore touches until the handler answers.
        if(index == 1){
            mIsRefreshing_wenzhang = true;
        }else{
            mIsRefreshing_huodong = true;
        }
        // Value 4 bypasses the cache check and the loading dialog, so a pull always refetches both
        // lists.
        flash_type = 4;
        QueryMyGuanZhu();
    }
	
	/*文章*/
	public class FaxianAdapter extends SwipeRecyclerViewAdapter {
		/**
		 * Row kinds returned by getItemViewType: 10 for a data row, 1 for the footer, -1 for an
		 * empty placeholder.
		 */
		protected static final int TYPE_ITEM = 10;
		private static final int TYPE_FOOTER = 1;
	    private static final int TYPE_NULL = -1;		
		
		private Context context;
		private int tempWidth = 0;
		private int tempHeight = 0;
		
		public class ItemViewHolder extends RecyclerView.ViewHolder {

			public LinearLayout layout_item;
	        public ImageView img_banner;
	        public TextView tv_title;
	        public TextView tv_content;

	        public ItemViewHolder(View itemView) {
	            super(itemView);
	            
	            layout_item = (LinearLayout) itemView.findViewById(R.id.layout_item);
	            img_banner = (ImageView) itemView.findViewById(R.id.img_banner);
	            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
	            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
	            
	        }
		}
		
		@Override
		public int GetItemCount(){
			
			// Reads the activity's field each time, so the count follows whichever vector that
			// field currently holds.
			return faxianInfoVec.size();
		}
		
		public  FaxianAdapter(){
			super();
			context = Activity_MyGuanZhu.this;
			// With a 1080-pixel screen where 20dp is 60 pixels, the width is 1020 and the height
			// about 1020 / 2.46 ≈ 414.6, cut to 414 by the int cast.
			tempWidth = ScreenWidth - MarketUtils.dip2px(context, 20);
			tempHeight = (int)(1.0 * DoubleUtils.div((double)tempWidth, 2.46));
		}
		
		@Override
	    public int getItemViewType(int position) {
	        // The last position becomes the footer when the base class's isFullScreen is set, and
	        // a bare TextView placeholder otherwise, so that slot never binds a data item.
	        if (!isFullScreen && position + 1 == getItemCount()) {
	             return TYPE_NULL;
	         } else if (isFullScreen && position + 1 == getItemCount()) {
	             return TYPE_FOOTER;
	         }
	        
			return TYPE_ITEM;
	    }
		
		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
	        RecyclerView.ViewHolder holder = null;

	        if (viewType == TYPE_FOOTER) {
	            // Inflating without a parent drops the XML layout params, so explicit ones make
	            // the row span the full width.
	            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
	            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            // Kept in the base class's footerHolder field as well as returned.
	            footerHolder = new FooterViewHolder(v);
	            holder = footerHolder;
	        } else if (viewType == TYPE_NULL) {
	            holder = new NullViewHolder(new TextView(parent.getContext()));
	        } else if (viewType == TYPE_ITEM) {
	            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian, null);
	            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            holder = new ItemViewHolder(v);
	        }

	        return holder;
	    }
		
		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
	          if (holder instanceof FooterViewHolder) {
	        	  FooterViewHolder h = (FooterViewHolder) holder;
	        	  // The footer's indicator is hidden because onUpLoad never loads more rows.
	        	  h.footerRiv.setVisibility(View.GONE);
	          } else if (holder instanceof ItemViewHolder) {
	        	  final FaXianInfo model = faxianInfoVec.get(position);
	        	  
	        	  // Every banner gets the same fixed box and a 10dp top margin, matching Picasso's
	        	  // resize so images fill it exactly.
	        	  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tempWidth, tempHeight);
	        	  params.setMargins(0, MarketUtils.dip2px(context, 10), 0, 0);
	        	  ((ItemViewHolder) holder).img_banner.setLayoutParams(params);
	        	  
	        	  String banner = model.coverImage;
	        	  
	        	  // An empty cover URL skips the load; the reused row then shows the placeholder
	        	  // instead of the earlier item's cover.
	        	  if(!banner.equals("")){
	        		  
	        		  // Decodes straight to tempWidth by tempHeight, showing the default drawable
	        		  // until the load finishes.
	        		  Picasso.with(Activity_MyGuanZhu.this)
	        		  	.load(banner)
	        		  	.resize(tempWidth, tempHeight)
	        		  	.placeholder(R.drawable.huodong_default)
	        		  	.into(((ItemViewHolder) holder).img_banner);
	        	  }else{
	        		  Picasso.with(Activity_MyGuanZhu.this).cancelRequest(((ItemViewHolder) holder).img_banner);
	        		  ((ItemViewHolder) holder).img_banner.setImageResource(R.drawable.huodong_default);
	        	  }
	        	  
	        	  ((ItemViewHolder) holder).tv_title.setText(model.title);
	        	  ((ItemViewHolder) holder).tv_content.setText(model.contents_delHtml);
	        	  
	        	  ((ItemViewHolder) holder).layout_item.setOnClickListener(new View.OnClickListener() {
	  				
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(Activity_MyGuanZhu.this, Activity_FaXianDetail.class);
						// model is captured as final, so each row opens its own item; is_push is
						// always sent as 1 from here.
						intent.putExtra("artid", model.id);
						intent.putExtra("is_push", 1);
						startActivity(intent);
					}
				});
	          }
		}
	}
	
	/*活动*/
	public class HuoDongAdapter extends SwipeRecyclerViewAdapter {
		/**
		 * Same view-type values and footer handling as FaxianAdapter.
		 */
		protected static final int TYPE_ITEM = 10;
		private static final int TYPE_FOOTER = 1;
	    private static final int TYPE_NULL = -1;		
		
		private Context context;
		private int tempWidth = 0;
		private int tempHeight = 0;
		
		public class ItemViewHolder extends RecyclerView.ViewHolder {

			public LinearLayout layout_item;
	        public ImageView img_banner;
	        public ImageView img_fav;
	        public View view_type;
	        public TextView tv_title;
	        public TextView tv_content;

	        public ItemViewHolder(View itemView) {
	            super(itemView);
	            
	            layout_item = (LinearLayout) itemView.findViewById(R.id.layout_item);
	            img_banner = (ImageView) itemView.findViewById(R.id.img_banner);
	            img_fav = (ImageView) itemView.findViewById(R.id.img_fav);
	            view_type = itemView.findViewById(R.id.view_type);
	            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
	            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
	            
	        }
		}
		
		@Override
		public int GetItemCount(){
			
			return huodongInfoVec.size();
		}
		
		public  HuoDongAdapter(){
			super();
			context = Activity_MyGuanZhu.this;
			// Same banner size as FaxianAdapter, but here it is used only for Picasso's resize;
			// the banner view keeps its own layout size.
			tempWidth = ScreenWidth - MarketUtils.dip2px(context, 20);
			tempHeight = (int)(1.0 * DoubleUtils.div((double)tempWidth, 2.46));
		}
		
		@Override
	    public int getItemViewType(int position) {
	        if (!isFullScreen && position + 1 == getItemCount()) {
	             return TYPE_NULL;
	         } else if (isFullScreen && position + 1 == getItemCount()) {
	             return TYPE_FOOTER;
	         }
	        
			return TYPE_ITEM;
	    }
		
		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
	        RecyclerView.ViewHolder holder = null;

	        if (viewType == TYPE_FOOTER) {
	            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
	            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            footerHolder = new FooterViewHolder(v);
	            holder = footerHolder;
	        } else if (viewType == TYPE_NULL) {
	            holder = new NullViewHolder(new TextView(parent.getContext()));
	        } else if (viewType == TYPE_ITEM) {
	            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huodong, null);
	            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	            holder = new ItemViewHolder(v);
	        }

	        return holder;
	    }
		
		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
	          if (holder instanceof FooterViewHolder) {
	        	  FooterViewHolder h = (FooterViewHolder) holder;
	        	  h.footerRiv.setVisibility(View.GONE);
	          } else if (holder instanceof ItemViewHolder) {
	        	  final HuoDongInfo model = huodongInfoVec.get(position);
	        	  String banner = model.banner;
	        	  
	        	  // Same rule as the wenzhang list: an empty banner cancels any pending load and
	        	  // shows the default drawable.
	        	  if(!banner.equals("")){
	        		  
	        		  Picasso.with(Activity_MyGuanZhu.this)
	        		  	.load(banner)
	        		  	.resize(tempWidth, tempHeight)
	        		  	.placeholder(R.drawable.huodong_default)
	        		  	.into(((ItemViewHolder) holder).img_banner);
	        	  }else{
	        		  Picasso.with(Activity_MyGuanZhu.this).cancelRequest(((ItemViewHolder) holder).img_banner);
	        		  ((ItemViewHolder) holder).img_banner.setImageResource(R.drawable.huodong_default);
	        	  }
	        	  
	        	  ((ItemViewHolder) holder).img_fav.setVisibility(View.GONE);
	        	  ((ItemViewHolder) holder).view_type.setVisibility(View.GONE);
	        	  ((ItemViewHolder) holder).tv_title.setText(model.title);
	        	  ((ItemViewHolder) holder).tv_content.setText("活动时间："+model.startDate.replace("-", "/")+" - "+model.endDate.replace("-", "/"));
	        	  
	        	  ((ItemViewHolder) holder).layout_item.setOnClickListener(new View.OnClickListener() {
	  				
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent();
						intent.setClass(Activity_MyGuanZhu.this, Activity_HuoDongDetail.class);
						// Only the id goes to the detail screen, under the key huodongId.
						intent.putExtra("huodongId", model.id);
						startActivity(intent);
					}
				});
	          }
		}
	}
	
	@Override
	public void TopLeftButtonClick() {
		// The nav bar's left button closes this screen.
		finish();
	}
	
	public void onResume() {
		super.onResume();
		// Resumes the Umeng analytics session; paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Back closes the screen directly and returns true, so the event is consumed; other keys
    	// go to the default handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK){

    		finish();
    		return true;
    	}else{
    		return super.onKeyDown(keyCode, event);
    	}
    }
	
}
