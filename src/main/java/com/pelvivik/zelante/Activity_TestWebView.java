/*
 * Activity holding a horizontal tab strip above a ViewPager of fragments, with the selected tab
 * index kept in currenttab. createView_zixun_top fills the strip with ten tabs, each a quarter of
 * the screen wide; a tap scrolls the strip so the tapped tab starts at its left edge.
 * MyFrageStatePagerAdapter serves pages from fragmentList and, after each pager update, copies the
 * pager's current item into currenttab. The screen is kept on while this window is shown.
 */
package com.pelvivik.zelante;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivik.zelante.utils.DoubleUtils;

import java.util.List;

public class Activity_TestWebView extends FragmentActivity{
    
	private ViewPager viewpager;
	private HorizontalScrollView scrollview_zixun_type;
	private LinearLayout layout_zixun_type;
	
	/**
	 * Must be set before a MyFrageStatePagerAdapter is attached, since getItem and getCount read
	 * it directly.
	 */
	private List<Fragment> fragmentList;
	int currenttab=0;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String token;
	private int ScreenWidth;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the display from sleeping while this window is visible.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_testweb);
		this.sp = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		this.token = this.sp.getString("token", "");
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Display width in pixels, read once; the tabs are sized to a quarter of it.
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		
		this.scrollview_zixun_type = (HorizontalScrollView) this.findViewById(R.id.scrollview_zixun_type);
		this.layout_zixun_type = (LinearLayout) this.findViewById(R.id.layout_zixun_type);
		this.viewpager = (ViewPager) this.findViewById(R.id.viewpager);
	}
	
	private void createView_zixun_top(){		
		// Clears old tabs first so a repeated call does not append a second set.
		layout_zixun_type.removeAllViewsInLayout();
		// For example, a 1080 px wide screen gives 270 px per tab, so four tabs fill the strip and
		// tapping tab 5 scrolls to x = 1350.
		final int temp_width = (int)DoubleUtils.div(ScreenWidth, 4);
		for(int i=0;i<10;i++){
			View view = LayoutInflater.from(this).inflate(R.layout.item_zixun_top, null);
			LinearLayout layout_type = (LinearLayout) view.findViewById(R.id.layout_type);
            TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
            ImageView img_type = (ImageView) view.findViewById(R.id.img_type);
            
            // The loop index is stored as the tag, and the click handler parses it back to find
            // the tab's position.
            layout_type.setTag(i);
            int width = (int)DoubleUtils.div(ScreenWidth, 4);
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        			LinearLayout.LayoutParams.WRAP_CONTENT, 
        			LinearLayout.LayoutParams.WRAP_CONTENT);
            // A fixed width overrides WRAP_CONTENT so every tab is equally wide whatever its
            // title.
            params.width = width;
            layout_type.setLayoutParams(params);
            
            tv_type.setText("标题"+i);
            layout_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This passes the tapped tab's tag, not the pager's current page.
					setView_zixun(Integer.parseInt(String.valueOf(v.getTag())));
					int temp = Integer.parseInt(String.valueOf(v.getTag()));
					// smoothScrollTo clamps to the scrollable range, so tabs near the end stop
					// short of the left edge.
					scrollview_zixun_type.smoothScrollTo(temp_width*temp, 0);
				}
			});
            layout_zixun_type.addView(view);
		}
	}	
	
	private void setView_zixun(int id){
		for(int i=0;i<10;i++){
			
		}
	}
	
	class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter{
		public MyFrageStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override  
	    public Fragment getItem(int position) {  
	        // The pager asks only for positions 0 to getCount() minus 1, which index fragmentList
	        // directly.
	        return fragmentList.get(position);
	    } 
		
	    @Override  
	    public int getCount() {  
	            return fragmentList.size();  
	    }  
	    /**
	     * After each pager update, currenttab is synced to the visible page.
	     */
	    @Override  
	    public void finishUpdate(ViewGroup container) {
	    	super.finishUpdate(container);
	    	int currentItem = viewpager.getCurrentItem();
	    	if (currentItem!=currenttab) {
	    		currenttab = viewpager.getCurrentItem();
			}
		}
	}
}
