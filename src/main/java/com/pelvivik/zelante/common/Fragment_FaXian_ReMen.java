/*
 * Shows a vertical list of entries, each a banner image with title and text, loaded by a
 * background request; tapping an entry opens Activity_FaXianDetail with its id. onCreateView calls
 * QueryFaXian_ReMen, which may start a worker thread. That thread posts message 400 with the
 * result vector or 999 with an error description to handler, which stops the dialog and the
 * spinner, stores the vector and attaches a fresh adapter. flash_type_faxian_remen picks the query
 * path, and onRefresh sets it to 4. The inner adapter reads faxianVec_remen directly, so an
 * adapter is only built once that field holds data.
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
import com.pelvivik.zelante.net.Request_QueryFaXian_ReMen;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerViewAdapter;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;

import java.util.Vector;

public class Fragment_FaXian_ReMen extends Fragment implements
        SwipeRecyclerView.OnRefreshAndLoadListener {
    private Context _context;
    private WrapContentLinearLayoutManager mLayoutManager_faxian_remen;
    private Dialog_Loading.Builder dialog_load;
    private int ScreenWidth;

    /**
     * Replaced as a whole on each successful load in modes 1, 2 or 4, and read by index from the
     * adapter, so it is always swapped together with a new adapter.
     */
    private Vector<FaXianInfo> faxianVec_remen;
    private FaXian_ReMenAdapter faxian_remenAdapter;
    /**
     * Query mode starts at 1 and onRefresh sets it to 4. Nothing in this class sets it back, so
     * once a refresh has run, each later view creation fetches again. The checks also accept 2,
     * but this class never assigns it.
     */
    private int flash_type_faxian_remen = 1;
    private boolean mIsRefreshing_faxian_remen = false;
    private SwipeRecyclerView listview_faxian_remen;
    private SwipeRefreshLayout mSwipeRefreshWidget_faxian_remen;

    private String token;

    /**
     * The system re-creates the fragment through this constructor; onAttach then sets it up from
     * the arguments.
     */
    public Fragment_FaXian_ReMen() {
    }

    /**
     * Also puts the token into the arguments, so the empty-constructor path in onAttach can read
     * it back after the system re-creates the fragment.
     */
    public Fragment_FaXian_ReMen(Context context, String token) {
        _context = context;
        this.token = token;
        Bundle args = new Bundle();
        args.putString("token", token);
        setArguments(args);
        WindowManager wm = (WindowManager) _context
                .getSystemService(Context.WINDOW_SERVICE);
        // Captured once here (in onAttach when re-created); the adapter sizes each banner from it.
        ScreenWidth = wm.getDefaultDisplay().getWidth();
        dialog_load = new Dialog_Loading.Builder(context);
        dialog_load.setCancel(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // _context is null only when the fragment was built through the empty constructor. The
        // two-argument constructor has already done this setup, so the block is skipped then.
        if (_context == null) {
            _context = context;
            token = getArguments().getString("token");
            WindowManager wm = (WindowManager) _context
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

        mSwipeRefreshWidget_faxian_remen = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_refresh_widget);
        listview_faxian_remen = (SwipeRecyclerView) view
                .findViewById(R.id.listview);

        // The offset call below starts the spinner 50 px above the top and lets it travel to 50
        // dp, converted to pixels with the screen's display metrics.
        mSwipeRefreshWidget_faxian_remen.setColorSchemeResources(R.color.color1,
                R.color.color2, R.color.color3, R.color.color4);
        // 设置下拉刷新箭头的偏移
        mSwipeRefreshWidget_faxian_remen.setProgressViewOffset(true, -50, 
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));

        // 刷新动画使用默认的Size大小
        mSwipeRefreshWidget_faxian_remen.setSize(SwipeRefreshLayout.DEFAULT);

        listview_faxian_remen.setOnRefreshAndLoadListener(
                mSwipeRefreshWidget_faxian_remen, this);
        listview_faxian_remen.setHasFixedSize(true);
        mLayoutManager_faxian_remen = new WrapContentLinearLayoutManager(
                _context, WrapContentLinearLayoutManager.VERTICAL, false);
        listview_faxian_remen.setLayoutManager(mLayoutManager_faxian_remen);
        listview_faxian_remen.setItemAnimator(new DefaultItemAnimator());
        // Returning true consumes every touch. The list cannot be scrolled or tapped while a
        // refresh is running, until message 400 or 999 clears the flag.
        listview_faxian_remen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing_faxian_remen;
            }
        });

        // Runs on each view creation. With data held in mode 1 or 2 it only puts a new adapter on
        // the new list; otherwise it may fetch.
        QueryFaXian_ReMen();
        return view;
    }

    /**
     * Chooses between fetching and rebinding held data by mode. Every fetch runs DealProcess on a
     * new thread and reports back only through handler messages, never by touching views directly.
     */
    private void QueryFaXian_ReMen() {
        if (flash_type_faxian_remen == 1 || flash_type_faxian_remen == 2) {
            // In modes 1 and 2, nothing is fetched once data is already held. Only mode 1 starts a
            // request, so recreating the view does not reload; the held data goes on the new list.
            if (faxianVec_remen == null || faxianVec_remen.size() <= 0) {
                if (flash_type_faxian_remen == 1) {
                    if (dialog_load != null) {
                        dialog_load.create().show();
                    }
                    // Both fetch branches post the same messages: 400 carries
                    // request.faxianInfoVec, which may be null or empty, and 999 carries
                    // p.getDescription() for the error toast.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Request_QueryFaXian_ReMen request = new Request_QueryFaXian_ReMen(
                                    _context, token);
                            ResultPacket p = request.DealProcess();
                            if (!p.getIsError()) {
                                Thread.currentThread().interrupt();
                                Message message = new Message();
                                message.what = 400;
                                message.obj = request.faxianInfoVec;
                                handler.sendMessage(message);
                            } else {
                                Thread.currentThread().interrupt();
                                Message message = new Message();
                                message.what = 999;
                                message.obj = p.getDescription();
                                handler.sendMessage(message);
                            }
                        }
                    }).start();
                }
            } else {
                // Building a new adapter also recomputes the banner size from ScreenWidth.
                faxian_remenAdapter = new FaXian_ReMenAdapter();
                listview_faxian_remen.setAdapter(faxian_remenAdapter);
            }
        } else {
            // Any other mode, such as the 4 set by onRefresh, always refetches without the loading
            // dialog. The old rows stay on screen until message 400 replaces them.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Request_QueryFaXian_ReMen request = new Request_QueryFaXian_ReMen(
                            _context, token);
                    ResultPacket p = request.DealProcess();
                    if (!p.getIsError()) {
                        Thread.currentThread().interrupt();
                        Message message = new Message();
                        message.what = 400;
                        message.obj = request.faxianInfoVec;
                        handler.sendMessage(message);
                    } else {
                        Thread.currentThread().interrupt();
                        Message message = new Message();
                        message.what = 999;
                        message.obj = p.getDescription();
                        handler.sendMessage(message);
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
        // The flag is set before querying, so touches are blocked from the moment the refresh
        // starts. Mode 4 forces a fetch even though data is already held.
        mIsRefreshing_faxian_remen = true;
        flash_type_faxian_remen = 4;
        QueryFaXian_ReMen();
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates the fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 400: {
                // Success and failure both stop the dialog, clear the refresh flag and stop the
                // spinner, so the list takes touches again either way.
                if (dialog_load != null) {
                    dialog_load.DialogStop();
                }
                mIsRefreshing_faxian_remen = false;
                mSwipeRefreshWidget_faxian_remen.setRefreshing(false);
                Vector<FaXianInfo> vector_fx_remen = (Vector<FaXianInfo>) msg.obj;
                // Modes 1, 2 and 4 replace the held list. For any other mode the result is dropped
                // after the spinner stops.
                if (flash_type_faxian_remen == 1
                        || flash_type_faxian_remen == 2
                        || flash_type_faxian_remen == 4) {
                    faxianVec_remen = vector_fx_remen;
                    // A null or empty result hides the whole swipe widget instead of showing an
                    // empty list; a later non-empty result makes it visible again.
                    if (faxianVec_remen == null || faxianVec_remen.size() <= 0) {
                        mSwipeRefreshWidget_faxian_remen.setVisibility(View.GONE);
                    } else {
                        mSwipeRefreshWidget_faxian_remen.setVisibility(View.VISIBLE);
                        // A new adapter is attached instead of notifying the old one; it reads the
                        // just-replaced faxianVec_remen.
                        faxian_remenAdapter = new FaXian_ReMenAdapter();
                        listview_faxian_remen.setAdapter(faxian_remenAdapter);
                    }
                }
                super.handleMessage(msg);
            }
                break;
            case 999:
                if (dialog_load != null)
                    dialog_load.DialogStop();
                mIsRefreshing_faxian_remen = false;
                mSwipeRefreshWidget_faxian_remen.setRefreshing(false);
                // On failure the held items and adapter stay as they were. The description goes
                // through MarketUtils.GetErrorMessageByErrorCode and is shown as a short toast; a
                // null description shows nothing.
                if (msg.obj != null) {
                    Toast.makeText(_context,
                            MarketUtils.GetErrorMessageByErrorCode(
                                    msg.obj.toString()), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }
        }
    };

    /**
     * Every position before the last is a banner item. The last position is a footer when
     * isFullScreen is true, otherwise an empty TextView row.
     */
    public class FaXian_ReMenAdapter extends SwipeRecyclerViewAdapter {
        private static final int TYPE_FOOTER = 1;
        protected static final int TYPE_ITEM = 10;
        private static final int TYPE_NULL = -1;
        private int tempWidth = 0;
        private int tempHeight = 0;

        /**
         * The width is ScreenWidth less dip2px of 20, the sum of the two dip2px(10) side margins
         * set on each row in onBindItemViewHolder. The height divides that width by 2.46: a 1020
         * px width gives 414.6, truncated to 414.
         */
        public FaXian_ReMenAdapter() {
            tempWidth = ScreenWidth - MarketUtils.dip2px(_context, 20);
            //计算图片的高度
            tempHeight = (int) (1 * DoubleUtils.div(tempWidth, 2.46));
        }

        /**
         * Never reached with a null vector, because adapters are only built after faxianVec_remen
         * was checked to be non-empty.
         */
        @Override
        public int GetItemCount() {
            return faxianVec_remen.size();
        }

        /**
         * position + 1 == getItemCount() marks the last position. With getItemCount() of 6,
         * position 5 is the footer or empty row and positions 0 to 4 are items.
         */
        @Override
        public int getItemViewType(int position) {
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
            // Both inflates pass a null parent, which drops the root's XML layout params, so
            // explicit MATCH_PARENT by WRAP_CONTENT params replace them. holder stays null only
            // for a viewType other than the three constants.
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_FOOTER) {
                // 脚部
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.refresh_footer, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The footer holder is also assigned to footerHolder, not only returned.
                footerHolder = new FooterViewHolder(view);
                holder = footerHolder;
            } else if (viewType == TYPE_NULL) {// 滑到最底部了，不能再滑动了
                TextView view = new TextView(parent.getContext());
                holder = new NullViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                // 普通Item
                View view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_faxian, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new ItemViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
                int position) {
            if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
                footerHolder.footerRiv.setVisibility(View.GONE);
            } else if (holder instanceof ItemViewHolder) {
                final FaXianInfo model = faxianVec_remen.get(position);
                // Params are set on every bind because rows are recycled. Each banner gets the
                // computed size and a top margin of dip2px(10).
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tempWidth, tempHeight);
                params.setMargins(0, MarketUtils.dip2px(_context, 10), 0, 0);
                ((ItemViewHolder) holder).img_banner.setLayoutParams(params);
                String banner = model.coverImage;
                // An empty coverImage cancels any Picasso load still pending for this recycled
                // ImageView, so an earlier row's image cannot land after the placeholder is set.
                // Otherwise Picasso loads the image, resizes it to the banner size and shows the
                // placeholder meanwhile.
                if(!banner.equals("")){
                    Picasso.with(_context).load(banner).resize(tempWidth, tempHeight)
                    .placeholder(R.drawable.huodong_default).into(((ItemViewHolder) holder).img_banner);
                } else {
                    Picasso.with(_context).cancelRequest(((ItemViewHolder) holder).img_banner);
                    ((ItemViewHolder) holder).img_banner.setImageResource(R.drawable.huodong_default);
                }
                ((ItemViewHolder) holder).tv_title.setText(model.title);
                ((ItemViewHolder) holder).tv_content.setText(model.contents_delHtml);
                ((ItemViewHolder) holder).layout_item
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // model is captured at bind time, so the detail screen receives,
                                // under the key artid, the id of the entry last bound to this row.
                                Intent intent = new Intent();
                                intent.setClass(_context,
                                        Activity_FaXianDetail.class);
                                intent.putExtra("artid", model.id);
                                startActivity(intent);
                            }
                        });

                // These side margins on the row add up to the amount the adapter constructor
                // subtracted from the banner width, so the banner fits between them.
                int temp = MarketUtils.dip2px(_context, 10);
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params1.setMargins(temp, 0, temp, 0);
                ((ItemViewHolder) holder).layout_item
                        .setLayoutParams(params1);
            }
        }

        /**
         * Looks up the four child views once per holder, so binding does not repeat findViewById.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout layout_item;
            public ImageView img_banner;
            public TextView tv_title;
            public TextView tv_content;

            public ItemViewHolder(View itemView) {
                super(itemView);
                layout_item = (LinearLayout) itemView
                        .findViewById(R.id.layout_item);
                img_banner = (ImageView) itemView
                        .findViewById(R.id.img_banner);
                tv_title = (TextView) itemView
                        .findViewById(R.id.tv_title);
                tv_content = (TextView) itemView
                        .findViewById(R.id.tv_content);
            }
        }
    }
}
