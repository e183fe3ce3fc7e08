/*
 * Gallery subclass that adds nothing but the two-argument constructor that layout inflation calls.
 */
package com.pelvivik.zelante.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The Gallery of the banner rows.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
