/*
 * Shows the member's notices in a pull-to-refresh list and keeps them in step with the server. The
 * query, mark-read and delete requests each run on their own thread and report back through the
 * handler as a message code. Code 100 carries the fetched list, 101 a notice marked read, 102 a
 * deleted notice, and 999 any failure, whose description becomes a toast. The query thread fills
 * the shared noticeInfoVec before it sends code 100. The adapter reads that vector for every row,
 * and its row taps call UpdateMsgStatus and NoticeForDelete.
 */
package com.pelvivik.zelante;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.common.WrapContentLinearLayoutManager;
import com.pelvivik.zelante.model.NoticeInfo;
import com.pelvivik.zelante.net.Request_NoticeForDelete;
import com.pelvivik.zelante.net.Request_QueryNotice;
import com.pelvivik.zelante.net.Request_UpdateMsgStatus;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerViewAdapter;
import com.pelvivik.zelante.utils.MarketUtils;

import java.util.Vector;

/**
 * 我的消息: the member's notices, unread ones marked "未读". A tap shows the notice and marks it
 * read; a long press offers to delete it. Either change is broadcast as refresh_tongzhi so that
 * the main screen counts the unread notices again.
 */
public class Activity_MyMessage extends Activity_Base implements SwipeRecyclerView.OnRefreshAndLoadListener {
	private SwipeRecyclerView listview_mymessage;
	private SwipeRefreshLayout mSwipeRefreshWidget_mymessage;
	private WrapContentLinearLayoutManager mLayoutManager_mymessage;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String token;
	private boolean mIsRefreshing_mymessage = false;
	private LinearLayout layout_mymessage, layout_noinfo;
	private Dialog_Loading_2.Builder dialog_load_2;
	private MessageAdapter messageAdapter;
	private Vector<NoticeInfo> noticeInfoVec;

	/**
	 * requestWindowFeature has to run before setContentView; Android throws if a feature is
	 * requested after the content is set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉原生的标题栏
		setContentView(R.layout.activity_mymessage);
		LinearLayout myLayout = (LinearLayout) this.findViewById(R.id.layout);
		SetContentLayout(myLayout);
		super.SetNavTitle("我的消息");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// The token is read once here, and every request thread sends this copy. An empty string
		// goes out when no token is stored.
		token = sp.getString("token", "");
		super.set_currentActivity(this);
		editor = sp.edit();
		// Writes isInMain as false into the shared "setting" file; commit writes it synchronously
		// on this thread.
		editor.putBoolean("isInMain", false);
		editor.commit();
		dialog_load_2 = new Dialog_Loading_2.Builder(this);
		// Cancelling the loading dialog does not stop a request thread that is already running, so
		// its message still reaches the handler.
		dialog_load_2.setCancel(true);
		initView();
		// The first load shows the loading dialog, because mIsRefreshing_mymessage is still false
		// at this point.
		QueryNotice();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler checks dialog_load_2 for null, so a reply that arrives after destruction
		// skips the dialog.
		if (dialog_load_2 != null) {
			dialog_load_2.DialogStop();
			dialog_load_2 = null;
		}
	}

	private void initView() {
		layout_mymessage = (LinearLayout) this.findViewById(R.id.layout_mymessage);
		layout_noinfo = (LinearLayout) this.findViewById(R.id.layout_noinfo);
		mSwipeRefreshWidget_mymessage = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_widget_mymessage);
		listview_mymessage = (SwipeRecyclerView) this.findViewById(R.id.listview_mymessage);
		mSwipeRefreshWidget_mymessage.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4);
		// The spinner starts 50 raw pixels above the top and comes to rest 50 dp below it. For
		// example, at density 2.0 applyDimension turns 50 dp into 100 px.
		mSwipeRefreshWidget_mymessage.setProgressViewOffset(true, -50, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, this.getResources().getDisplayMetrics()));
		mSwipeRefreshWidget_mymessage.setSize(SwipeRefreshLayout.DEFAULT);
		// A pull on the SwipeRefreshLayout now ends in this activity's onRefresh.
		listview_mymessage.setOnRefreshAndLoadListener(mSwipeRefreshWidget_mymessage, this);
		listview_mymessage.setHasFixedSize(true);
		mLayoutManager_mymessage = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		listview_mymessage.setLayoutManager(mLayoutManager_mymessage);
		listview_mymessage.setItemAnimator(new DefaultItemAnimator());
		// The list takes no touches while a pull-to-refresh request runs.
		listview_mymessage.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the event, so rows cannot be tapped or long-pressed
				// until code 100 or 999 clears the flag.
				return mIsRefreshing_mymessage;
			}
		});
	}

	/**
	 * The no-argument Handler binds to the main thread's looper, since the field is set while the
	 * activity is built. Every view change after a request therefore happens here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 100 builds a new adapter over the new vector rather than notifying the old one.
			// A null or empty vector shows layout_noinfo instead of the list.
			case 100: {
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				// Clearing the flag lets the list take touches again and lets the next QueryNotice
				// show the loading dialog.
				mIsRefreshing_mymessage = false;
				mSwipeRefreshWidget_mymessage.setRefreshing(false);
				if (noticeInfoVec != null && noticeInfoVec.size() > 0) {
					layout_mymessage.setVisibility(View.VISIBLE);
					layout_noinfo.setVisibility(View.GONE);
					messageAdapter = new MessageAdapter();
					listview_mymessage.setAdapter(messageAdapter);
				} else {
					layout_mymessage.setVisibility(View.GONE);
					layout_noinfo.setVisibility(View.VISIBLE);
				}
				super.handleMessage(msg);
				break;
			}
			case 101: {
				// 已读: msg.obj is the notice.
				((NoticeInfo) msg.obj).hasRead = 1;
				if (messageAdapter != null) {
					messageAdapter.notifyDataSetChanged();
				}
				RefreshTongZhi();
				super.handleMessage(msg);
				break;
			}
			case 102: {
				// 已删除: msg.obj is the notice.
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				// remove(Object) drops the first element equal to the notice the delete thread
				// passed back.
				noticeInfoVec.remove(msg.obj);
				// When the last notice is gone, the list is hidden rather than redrawn, so
				// layout_noinfo shows.
				if (noticeInfoVec.size() > 0) {
					messageAdapter.notifyDataSetChanged();
				} else {
					layout_mymessage.setVisibility(View.GONE);
					layout_noinfo.setVisibility(View.VISIBLE);
				}
				RefreshTongZhi();
				super.handleMessage(msg);
				break;
			}
			// Every failed request ends here. The dialog and the refresh spinner stop either way,
			// and the description is turned into a message by its error code.
			case 999: {
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				mIsRefreshing_mymessage = false;
				mSwipeRefreshWidget_mymessage.setRefreshing(false);
				if (msg.obj != null) {
					Toast.makeText(Activity_MyMessage.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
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
	 * 通知主页重新查询未读通知数
	 */
	private void RefreshTongZhi() {
		// This is an implicit broadcast carrying only an action, so any receiver registered for
		// that action gets it.
		Intent intent = new Intent();
		intent.setAction("com.pelvivik.zelante.refresh_tongzhi");
		Activity_MyMessage.this.sendBroadcast(intent);
	}

	private void QueryNotice() {
		// During a pull-to-refresh the swipe spinner already shows progress, so the loading dialog
		// appears only when the flag is false.
		if (dialog_load_2 != null && !mIsRefreshing_mymessage) {
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			public void run() {
				Request_QueryNotice request = new Request_QueryNotice(Activity_MyMessage.this, token);
				ResultPacket resultPacket = request.DealProcess();
				Message message = new Message();
				if (resultPacket.getIsError() == false) {
					message.what = 100;
					// The vector is assigned before the message is sent, so code 100 on the main
					// thread reads the new list.
					noticeInfoVec = request.vector;
				} else {
					message.what = 999;
					// On failure the old vector is kept, so the list on screen stays as it was.
					message.obj = resultPacket.getDescription();
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Marks one notice read on the server with no loading dialog. On success, code 101 changes the
	 * same model in place.
	 */
	private void UpdateMsgStatus(final NoticeInfo model) {
		new Thread(new Runnable() {
			public void run() {
				Request_UpdateMsgStatus request = new Request_UpdateMsgStatus(Activity_MyMessage.this, token, model.id);
				ResultPacket resultPacket = request.DealProcess();
				Message message = new Message();
				if (resultPacket.getIsError() == false) {
					message.what = 101;
					message.obj = model;
				} else {
					message.what = 999;
					message.obj = resultPacket.getDescription();
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Deletes one notice on the server behind the loading dialog. On success, code 102 removes the
	 * same model from the vector.
	 */
	private void NoticeForDelete(final NoticeInfo model) {
		if (dialog_load_2 != null) {
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			public void run() {
				Request_NoticeForDelete request = new Request_NoticeForDelete(Activity_MyMessage.this, token, model.id);
				ResultPacket resultPacket = request.DealProcess();
				Message message = new Message();
				if (resultPacket.getIsError() == false) {
					message.what = 102;
					message.obj = model;
				} else {
					message.what = 999;
					message.obj = resultPacket.getDescription();
				}
				handler.sendMessage(message);
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		// The flag is set before QueryNotice, so the loading dialog is skipped and the list
		// ignores touches until the reply comes.
		mIsRefreshing_mymessage = true;
		QueryNotice();
	}

	@Override
	public void onUpLoad() {

	}

	@Override
	public void TopLeftButtonClick() {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 消息列表适配器
	 */
	public class MessageAdapter extends SwipeRecyclerViewAdapter {
		/**
		 * TYPE_ITEM marks a notice row. The extra last row is TYPE_FOOTER or TYPE_NULL, depending
		 * on isFullScreen.
		 */
		private static final int TYPE_FOOTER = 1;
		private static final int TYPE_NULL = -1;
		protected static final int TYPE_ITEM = 10;

		@Override
		public int GetItemCount() {
			// This counts only the notices; the base class adds the one extra last row in
			// getItemCount.
			return noticeInfoVec.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The last position is the extra row. For example, 3 notices give 4 rows, and position
			// 3 is an empty row when they all fit, or a footer otherwise.
			if (!isFullScreen && position + 1 == getItemCount()) {
				return TYPE_NULL;
			} else if (isFullScreen && position + 1 == getItemCount()) {
				return TYPE_FOOTER;
			} else {
				return TYPE_ITEM;
			}
		}

		public class ItemViewHolder extends RecyclerView.ViewHolder {
			public LinearLayout layout_item;
			public TextView tv_title, tv_weidu, tv_date, tv_content;

			public ItemViewHolder(View itemView) {
				super(itemView);
				layout_item = (LinearLayout) itemView.findViewById(R.id.layout_item);
				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
				tv_weidu = (TextView) itemView.findViewById(R.id.tv_weidu);
				tv_date = (TextView) itemView.findViewById(R.id.tv_date);
				tv_content = (TextView) itemView.findViewById(R.id.tv_content);
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			if (viewType == TYPE_FOOTER) {
				// The footer holder is also stored in the base class's footerHolder field.
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				footerHolder = new FooterViewHolder(view);
				holder = footerHolder;
			} else if (viewType == TYPE_NULL) {
				// An empty TextView stands in as the last row when the notices all fit.
				holder = new NullViewHolder(new TextView(parent.getContext()));
			} else if (viewType == TYPE_ITEM) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mymessage, null);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				holder = new ItemViewHolder(view);
			}
			return holder;
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof FooterViewHolder) {
				// 消息一次全部取回，没有更多可加载
				((FooterViewHolder) holder).footerRiv.setVisibility(View.GONE);
			} else if (holder instanceof ItemViewHolder) {
				// Here the position is a notice index, because only positions before the last row
				// are TYPE_ITEM.
				final NoticeInfo model = noticeInfoVec.get(position);
				ItemViewHolder h = (ItemViewHolder) holder;
				h.tv_title.setText(model.title);
				h.tv_date.setText(model.pubDate);
				h.tv_content.setText(model.contents);
				// 未读: dark title and the mark; 已读: grey title, no mark.
				if (model.hasRead == 0) {
					h.tv_title.setTextColor(0xFF222222);
					h.tv_weidu.setVisibility(View.VISIBLE);
				} else {
					h.tv_title.setTextColor(0xFF999999);
					h.tv_weidu.setVisibility(View.GONE);
				}
				// The listeners are set again on every bind and capture this position's model, so
				// a recycled row never acts on its old notice.
				h.layout_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Dialog_Model.Builder builder = new Dialog_Model.Builder(Activity_MyMessage.this);
						builder.setCancel(true);
						builder.setJuZhong(0);
						builder.setTitle(model.title);
						builder.setMessage(model.contents);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
						// Only an unread notice is reported to the server; opening a notice
						// already read sends nothing.
						if (model.hasRead == 0) {
							UpdateMsgStatus(model);
						}
					}
				});
				// Returning true keeps the long press from also firing the click that opens the
				// notice.
				h.layout_item.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						Dialog_Model.Builder builder = new Dialog_Model.Builder(Activity_MyMessage.this);
						builder.setCancel(true);
						builder.setTitle("提示");
						builder.setMessage("确定删除这条消息？");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The delete starts before the confirm dialog is dismissed. Its
								// loading dialog covers the list until code 102 or 999 arrives.
								NoticeForDelete(model);
								dialog.dismiss();
							}
						});
						builder.create().show();
						return true;
					}
				});
			}
		}
	}
}
