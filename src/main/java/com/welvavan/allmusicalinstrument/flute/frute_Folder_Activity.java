/*
 * Lists the files in the app's recordings folder and opens the audio player for the one the user
 * taps. onCreate picks the folder: external storage when it is mounted, app-private storage
 * otherwise. It creates the folder if it is missing, then fills listData with file names in the
 * same order as the static fileAll array, so one list position indexes both. The click listener
 * passes the chosen file's path to frute_Audio_play as the "path" extra. Back starts
 * frute_Main_Activity and closes this screen.
 */
package com.welvavan.allmusicalinstrument.flute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.util.ArrayList;

public class frute_Folder_Activity extends Activity {


	File destination;
	boolean isPresent;
	private ListView listview_song;
	public ArrayList<String> listData = new ArrayList<String>();
	private frute_GridViewAdapter adapter;
	 /**
	  * Static and filled in onCreate; the click listener reads it by list position, which matches
	  * listData because both come from the same loop.
	  */
	 public static File[] fileAll;
	
	int reklamdurum=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.frute_folder_activity);
		try {
			isPresent = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (isPresent) {
				// Builds <storage root>/<account name>/<folder name> from string resources; mkdirs
				// also creates a missing account folder on the way.
				destination = new File(
						Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ getString(R.string.frute_account_name)
						+ "/"
						+ getString(R.string.frute_folder_name));
				if (!destination.exists()) {
					destination.mkdirs();
				}
			} else {
				// Without mounted external storage, falls back to an app-private directory of the
				// same two names, joined by '_' as getDir takes no '/'.
				destination = getDir(getString(R.string.frute_account_name)
						+ "_" + getString(R.string.frute_folder_name),
						MODE_PRIVATE);
			}
		} catch (Exception e) {
			e.toString();
		}

		// Repeated outside the try so the folder exists whichever branch chose it.
		if (!destination.exists()) {
			destination.mkdirs();
		}

		listview_song = (ListView) findViewById(R.id.listview_song);
		
		
		fileAll= destination.listFiles();
		// listFiles() returns null when the folder cannot be read
		if (fileAll == null) {
			fileAll = new File[0];
		}
		
		for (File item : fileAll) {
			listData.add(item.getName());
		}

		adapter = new frute_GridViewAdapter(this, listData);
		listview_song.setAdapter(adapter);
		listview_song.setOnItemClickListener(new FileItemClickListener());


	}
	class FileItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Intent intent=new Intent(getApplicationContext(),frute_Audio_play.class);
			intent.putExtra("path",fileAll[position].toString());
			startActivity(intent);


		}

	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// reklamdurum survives recreation only through this key, which onSaveInstanceState writes.
		reklamdurum = savedInstanceState.getInt("reklamdurum");


	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("reklamdurum", reklamdurum);

	}

	@Override
	public void onBackPressed() {

		Intent intent=new Intent(getApplicationContext(),frute_Main_Activity.class);
		
		startActivity(intent);
		
		finish();
	}

}
