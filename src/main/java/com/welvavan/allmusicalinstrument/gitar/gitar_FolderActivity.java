/*
 * Lists the files of one folder by name and opens a tapped file in gitar_Audio_play, passing its
 * path as the "path" extra. The folder is the account name, then the folder name, both from string
 * resources. It sits under external storage when that is mounted, and in an app-private directory
 * otherwise. The static fileAll holds the same File objects in the same order as listData, so one
 * list position indexes both.
 */
package com.welvavan.allmusicalinstrument.gitar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.util.ArrayList;

public class gitar_FolderActivity extends Activity {
	private gitar_GridViewAdapter adapter;
	private ListView listview_song;
	public ArrayList<String> listData = new ArrayList<String>();
	File destination;
	boolean isPresent;
	/**
	 * Set in onCreate; because it is static, each new instance's onCreate replaces it for every
	 * instance.
	 */
	public static File[] fileAll;
	int reklamdurum=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.gitar_folder_activity);
	
		try {
			isPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);

			if (isPresent) {
				destination = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ getString(R.string.gitar_account_name)
						+ "/"
						+ getString(R.string.gitar_folder_name));
				// mkdirs also creates the account-name parent folder when it is missing.
				if (!destination.exists()) {
					destination.mkdirs();
				}
			} else {

				// getDir joins the two names with an underscore and creates the directory if it is
				// missing.
				destination = getDir(getString(R.string.gitar_account_name)+"_"+getString(R.string.gitar_folder_name), MODE_PRIVATE);
			}
		} catch (Exception e) {
			e.toString();
		}
		if (!destination.exists()) {
			destination.mkdirs();
		}
	
		listview_song = (ListView) findViewById(R.id.listview_song);
		// listFiles returns null when destination is not a readable directory, which lists as
		// empty.
		File[] fileList = destination.listFiles();
		if (fileList == null) {
			fileList = new File[0];
		}
		fileAll = fileList;
		// listFiles gives no guaranteed order, so the rows are unsorted; adding names in loop
		// order keeps listData aligned with fileAll.
		for (File f : fileList) {

			listData.add(f.getName());
		}
		adapter = new gitar_GridViewAdapter(gitar_FolderActivity.this, listData);
		listview_song.setAdapter(adapter);
		listview_song.setOnItemClickListener(new FolderItemClickListener());
	}

	class FolderItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

				Intent intent = new Intent(getApplicationContext(),
						gitar_Audio_play.class);
				// The clicked position indexes fileAll directly, which works because the adapter
				// shows listData in the same order.
				intent.putExtra("path", fileAll[position].toString());
				startActivity(intent);
			
					
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedState) {
	    super.onRestoreInstanceState(savedState);
	    reklamdurum = savedState.getInt("reklamdurum");
	}
    
	@Override
	public void onSaveInstanceState(Bundle savedState) {
	    super.onSaveInstanceState(savedState);
	    // Stored under the same key that onRestoreInstanceState reads back.
	    savedState.putInt("reklamdurum", reklamdurum);
	 
	}
	@Override
	public void onBackPressed() {
		finish();
	}
}
