/*
 * Start screen with two image buttons: one opens frute_Play_Flute_Activity, the other opens the
 * recordings list in frute_Folder_Activity.
 */
package com.welvavan.allmusicalinstrument.flute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welvavan.allmusicalinstrument.R;

public class frute_Main_Activity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Hides the status bar; requestWindowFeature above must come before setContentView, which
		// fails if called after.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.frute_main_activity);

		ImageView playFlute = (ImageView) findViewById(R.id.btn_playFlute);

		ImageView recordFlute = (ImageView) findViewById(R.id.btn_recordsFlute);



		playFlute.setOnClickListener(new PlayClickListener());

		recordFlute.setOnClickListener(new RecordsClickListener());

	}
	class PlayClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(getApplicationContext(),
					frute_Play_Flute_Activity.class);
			startActivity(intent);

			// Finishing here leaves no start screen on the back stack; frute_Folder_Activity's
			// back handler starts a new one instead.
			finish();
		}
	}

	class RecordsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			
			Intent intent = new Intent(getApplicationContext(),frute_Folder_Activity.class);
			startActivity(intent);

			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
	   // Back closes the screen with finish, the same end as both buttons.
	   finish();
	}
}
