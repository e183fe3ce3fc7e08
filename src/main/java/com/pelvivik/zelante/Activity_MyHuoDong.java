/*
 * Lists the activities the signed-in user takes part in, fetched with the token stored in the
 * "setting" preferences. onCreate and each pull-to-refresh call QueryMyHuoDong, which shows the
 * loading dialog and runs Request_MyHuoDong on a worker thread. The handler then gets message 100
 * with the fetched vector or 999 with an error description. On 100 the vector becomes
 * huodongInfoVec, and a new HuoDongAdapter is set when it has rows; otherwise the empty-state
 * layout is shown. The adapter reads huodongInfoVec directly and sizes each banner from the screen
 * width.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.common.WrapContentLinearLayoutManager;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.net.Request_MyHuoDong;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerViewAdapter;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

public class Activity_MyHuoDong extends Activity_Base implements SwipeRecyclerView.OnRefreshAndLoadListener{
	private SwipeRecyclerView listview_mybaoming;
	private SwipeRefreshLayout mSwipeRefreshWidget_mybaoming;
	private WrapContentLinearLayoutManager mLayoutManager_mybaoming;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String token;
	/**
	 * Cleared in both handler cases; the list's touch listener returns it, and true would consume
	 * a touch before the list handles it.
	 */
	private boolean mIsRefreshing_mybaoming=false;
	private LinearLayout layout_mybaoming,layout_noinfo;
	private Dialog_Loading_2.Builder dialog_load_2;
	private HuoDongAdapter huodongAdapter;
	/**
	 * Replaced wholesale on each successful query; HuoDongAdapter reads this field itself for its
	 * count and rows.
	 */
	private Vector<HuoDongInfo> huodongInfoVec;
	/**
	 * Pixel width of the default display, read once in onCreate; the adapter derives the banner
	 * box from it.
	 */
	private int ScreenWidth;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉原生的标题栏
		setContentView(R.layout.activity_myhuodong);
		LinearLayout myLayout= (LinearLayout) this.findViewById(R.id.layout); 
		SetContentLayout(myLayout);
		super.SetNavTitle("我参与的活动");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		sp=this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// A missing key yields an empty token, which is passed to the request as is.
		token=sp.getString("token", "");
		super.set_currentActivity(this);
		editor=sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();
		dialog_load_2 = new Dialog_Loading_2.Builder(this);
		dialog_load_2.setCancel(true);
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth=wm.getDefaultDisplay().getWidth();
		initView();
		QueryMyHuoDong();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog_load_2!=null){
			dialog_load_2.DialogStop();
			dialog_load_2=null;
		}
	}
	private void initView(){
		layout_mybaoming=(LinearLayout) this.findViewById(R.id.layout_mybaoming);
		layout_noinfo=(LinearLayout) this.findViewById(R.id.layout_noinfo);
		mSwipeRefreshWidget_mybaoming = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_widget_mybaoming);
		listview_mybaoming = (SwipeRecyclerView) this.findViewById(R.id.listview_mybaoming);
		mSwipeRefreshWidget_mybaoming.setColorSchemeResources(R.color.color1,  R.color.color2, R.color.color3, R.color.color4);
		// The spinner starts 50 px above the top and rests 50 dp below it; applyDimension turns 50
		// dp into 150 px at density 3.
		mSwipeRefreshWidget_mybaoming.setProgressViewOffset(true, -50, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50f,this.getResources().getDisplayMetrics()));
		mSwipeRefreshWidget_mybaoming.setSize(SwipeRefreshLayout.DEFAULT);
		// Registers this activity as the refresh and load callback, tied to the swipe widget.
		listview_mybaoming.setOnRefreshAndLoadListener(mSwipeRefreshWidget_mybaoming, this);
		listview_mybaoming.setHasFixedSize(true);
		mLayoutManager_mybaoming = new WrapContentLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
		listview_mybaoming.setLayoutManager(mLayoutManager_mybaoming);
		listview_mybaoming.setItemAnimator(new DefaultItemAnimator());
		listview_mybaoming.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mIsRefreshing_mybaoming;
			}
		});
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:{
				if(dialog_load_2!=null){
					dialog_load_2.DialogStop();
				}
				// A null or empty vector falls to the empty-state layout. A fresh adapter is set
				// on every non-empty result, so a refresh rebuilds the list from the new vector.
				huodongInfoVec=(Vector<HuoDongInfo>) msg.obj;
				mIsRefreshing_mybaoming=false;
				mSwipeRefreshWidget_mybaoming.setRefreshing(false);
				if(huodongInfoVec!=null&&huodongInfoVec.size()>0){
					layout_mybaoming.setVisibility(View.VISIBLE);
					layout_noinfo.setVisibility(View.GONE);
					huodongAdapter=new HuoDongAdapter();
					listview_mybaoming.setAdapter(huodongAdapter);
				}else{
					layout_mybaoming.setVisibility(View.GONE);
					layout_noinfo.setVisibility(View.VISIBLE);
				}
				super.handleMessage(msg);
				break;
			}	
			case 999:
			{
				if(dialog_load_2!=null){
					dialog_load_2.DialogStop();
				}
				mIsRefreshing_mybaoming=false;
				mSwipeRefreshWidget_mybaoming.setRefreshing(false);
				// Only a null description is skipped here; an empty one still reaches the toast,
				// unlike on the login screen.
				if(msg.obj!=null)
				{
					Toast.makeText(Activity_MyHuoDong.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Called from onCreate and from onRefresh; each call shows the dialog again and starts its own
	 * thread.
	 */
	private void QueryMyHuoDong() {
		if(dialog_load_2!=null){
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			public void run() {
				Request_MyHuoDong request = new Request_MyHuoDong(
						Activity_MyHuoDong.this,token);
				ResultPacket resultPacket = request.DealProcess();
				if (resultPacket.getIsError() == false) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 100;
					// The new vector goes in obj; case 100 sets the field on the main thread, so the
					// shown adapter never reads a list it was not told of.
					message.obj=request.huoDongInfoVec;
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
	@Override
	public void onRefresh() {
		QueryMyHuoDong();
	}

	@Override
	public void onUpLoad() {
	
	}
	 @Override
	    public void TopLeftButtonClick()
	    {
	      this.finish();
	    }
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
				return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Row source for the list. GetItemCount reports only the data rows, while getItemViewType
	 * gives the last adapter position to a footer or a blank holder.
	 */
	public class HuoDongAdapter extends SwipeRecyclerViewAdapter {
		private static final int TYPE_FOOTER = 1;
		private static final int TYPE_NULL = -1;
		protected static final int TYPE_ITEM = 10;
		private int tempWidth=0;
		private int tempHeight=0;
		private Context context;
		public HuoDongAdapter() {
			context=Activity_MyHuoDong.this;
			// Banner width is the screen width less 20 dp, and height is that width over 2.46. For
			// a 1080 px screen where dip2px gives 60, the width is 1020 and the height is 1020 /
			// 2.46 ≈ 414.6, cast down to 414.
			tempWidth=ScreenWidth-MarketUtils.dip2px(context, 20);
			tempHeight=(int) DoubleUtils.div(tempWidth, 2.46);
		}
		@Override
		public int GetItemCount() {
			return huodongInfoVec.size();
		}
		/**
		 * Only the slot where position + 1 equals getItemCount() differs: with isFullScreen it is
		 * the footer, otherwise the blank type. With a getItemCount() of 5, position 4 is that
		 * slot and positions 0–3 are rows.
		 */
		@Override
		public int getItemViewType(int position) {
			if(!isFullScreen&&position+1==getItemCount()){ //如果item不能填充满全屏,则返回TYPE_NULL
				return TYPE_NULL; 
			}else if(isFullScreen&&position+1==getItemCount()){
				return TYPE_FOOTER;
			} else {
				return TYPE_ITEM;
			}
		}
		public class ItemViewHolder extends RecyclerView.ViewHolder {
			public LinearLayout layout_item;
			public ImageView img_banner,img_fav;
			public View view_type;
			public TextView tv_title,tv_content;
			public ItemViewHolder(View itemView) {
				super(itemView);		
				layout_item=(LinearLayout) itemView.findViewById(R.id.layout_item);
				img_banner=(ImageView) itemView.findViewById(R.id.img_banner);
				img_fav=(ImageView) itemView.findViewById(R.id.img_fav);
				view_type=itemView.findViewById(R.id.view_type);
				tv_title=(TextView) itemView.findViewById(R.id.tv_title);
				tv_content=(TextView) itemView.findViewById(R.id.tv_content);
			}
		}
		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			if (viewType == TYPE_FOOTER) {
				// Inflated with no parent, so the root's XML layout params are dropped and are set
				// here by hand to full width and wrapped height; footerHolder keeps a reference to
				// the holder.
				View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				footerHolder = new FooterViewHolder(view);
				holder = footerHolder;
			} else if (viewType == TYPE_NULL) { //如果viewType ==TYPE_NULL，返回一个自定义的ViewHolder
				// A bare TextView fills the blank slot.
				holder = new NullViewHolder(new TextView(parent.getContext()));
			} else if (viewType == TYPE_ITEM) {
				View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huodong, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
				holder =new ItemViewHolder(view);
			}
			// An unknown viewType leaves holder null.
			return holder;
		}
		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof FooterViewHolder) {
				FooterViewHolder h = (FooterViewHolder) holder;
				// A bound footer always hides footerRiv.
				h.footerRiv.setVisibility(View.GONE);
			} else if (holder instanceof ItemViewHolder) {
				// Rows map one-to-one onto huodongInfoVec positions. Further down, img_fav and
				// view_type are always hidden, and dates show with slashes, so "yyyy-MM-dd"
				// appears as "yyyy/MM/dd"; startDate and endDate must be non-null for replace.
				final HuoDongInfo model=huodongInfoVec.get(position);
				// RelativeLayout params are used to match img_banner's parent in item_huodong.
				RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams(tempWidth,tempHeight);
				((ItemViewHolder) holder).img_banner.setLayoutParams(params);
				// The banner is sized to tempWidth × tempHeight before loading, so the layout
				// keeps the banner's ratio while the image is pending. An empty banner skips the
				// load and clears what a recycled row showed. A null one would throw.
				String banner=model.banner;
				if(!banner.equals("")){
					// Picasso resizes to the same box and shows huodong_default until the image
					// arrives.
					Picasso.with(Activity_MyHuoDong.this).load(banner).resize(tempWidth, tempHeight).placeholder(R.drawable.huodong_default).into(((ItemViewHolder) holder).img_banner);
				}else{
					Picasso.with(Activity_MyHuoDong.this).cancelRequest(((ItemViewHolder) holder).img_banner);
					((ItemViewHolder) holder).img_banner.setImageDrawable(null);
				}
				((ItemViewHolder) holder).img_fav.setVisibility(View.GONE);
				((ItemViewHolder) holder).view_type.setVisibility(View.GONE);
				((ItemViewHolder) holder).tv_title.setText(model.title);
				((ItemViewHolder) holder).tv_content.setText("活动时间："+model.startDate.replace("-", "/")+" - "+model.endDate.replace("-", "/"));
				((ItemViewHolder) holder).layout_item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Hands the row's id, banner, title and both dates to the detail screen as
						// extras keyed huodongId, banner, title, startDate and endDate.
						Intent intent=new Intent();
						intent.setClass(Activity_MyHuoDong.this, Activity_HuoDongDetail_ShenHe.class);
						intent.putExtra("huodongId", model.id);
						intent.putExtra("banner", model.banner);
						intent.putExtra("title", model.title);
						intent.putExtra("startDate", model.startDate);
						intent.putExtra("endDate", model.endDate);
						Activity_MyHuoDong.this.startActivity(intent);
					}
				});
			}
		}
	}
}
