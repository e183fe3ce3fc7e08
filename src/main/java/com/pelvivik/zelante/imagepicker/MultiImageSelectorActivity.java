/*
 * Walks the external Pictures and DCIM folders into one path list during onCreate, on the main
 * thread, and lists the file names. nameList is built from pathList in the same order, so a row's
 * position indexes both. A tap returns just that one path.
 */
package com.pelvivik.zelante.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvivik.zelante.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the pictures (jpg, jpeg, png) under the external Pictures and DCIM folders by name. A tap
 * finishes with RESULT_OK and the picture's path as the only entry of the "select_result" list.
 */
public class MultiImageSelectorActivity extends Activity {

	/**
	 * Filled once by FindImages. A tap reads the path at the same position as the name shown.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiimageselector);

		FindImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		FindImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		ArrayList<String> nameList = new ArrayList<String>();
		for (String path : pathList) {
			nameList.add(new File(path).getName());
		}

		ListView lv_images = (ListView) findViewById(R.id.lv_images);
		lv_images.setEmptyView(findViewById(R.id.tv_empty));
		lv_images.setAdapter(new ArrayAdapter<String>(this, R.layout.item_multiimageselector, nameList));
		lv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> result = new ArrayList<String>();
				// Exactly one path is returned, wrapped in a list under select_result.
				result.add(pathList.get(position));
				Intent data = new Intent();
				data.putStringArrayListExtra("select_result", result);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void FindImages(File dir) {
		// A missing or unreadable folder gives null from listFiles, and the scan skips it.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// Lower-casing lets "IMG.JPG" match as well as "img.jpg".
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				// Subfolders are searched at their place in the unsorted listFiles order, so their
				// pictures are inserted there in the list.
				FindImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				pathList.add(file.getAbsolutePath());
			}
		}
	}
}
