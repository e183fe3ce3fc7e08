/*
 * Bundles an id and name with the top and data views, SwipeRecyclerView, SwipeRefreshLayout and
 * layout manager shown for it, plus two item vectors; flash_type starts at 1 and mIsRefreshing at
 * false.
 */
package com.pelvivik.zelante.model;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.pelvivik.zelante.common.WrapContentLinearLayoutManager;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;

import java.util.Vector;

public class ArtClassType {
	public int id;
	public String name;
	public View view_top;
	public View view_data;
	public int flash_type = 1;
	public SwipeRecyclerView listview;
	public SwipeRefreshLayout mSwipeRefreshWidget;
	public Vector<FaXianInfo_All> zixunInfo_AllVec;
	public boolean mIsRefreshing = false;
	public Vector<FaXianInfo>zixunInfoVec;
	public WrapContentLinearLayoutManager mLayoutManager;
}
