/*
 * Start screen whose two image buttons each launch another activity with an explicit Intent. One
 * button opens gitar_Play_ViolinAvtivity; the other opens gitar_FolderActivity to list the saved
 * files. Back finishes this screen.
 */
package com.welvavan.allmusicalinstrument.gitar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welvavan.allmusicalinstrument.R;

public class gitar_MainActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features can't be requested once content
		// has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gitar_main_activity);
		ImageView btnRecords = (ImageView) findViewById(R.id.btnRecords);
		ImageView buttonPlay = (ImageView) findViewById(R.id.buttonPlay);
		// The listeners are inner classes, so they can call startActivity on this activity.
		buttonPlay.setOnClickListener(new PlayViolinClickListener());
		btnRecords.setOnClickListener(new RecordsClickListener());

	}

	class RecordsClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent folderIntent = new Intent(getApplicationContext(),
					gitar_FolderActivity.class);
			// The new activity goes on top of this one, so Back there returns here.
			startActivity(folderIntent);
		}

	}

	class PlayViolinClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent playIntent = new Intent(getApplicationContext(),
					gitar_Play_ViolinAvtivity.class);
			startActivity(playIntent);

		}

	}

	@Override
	public void onBackPressed() {
	
			finish();
		
		
	}
}
