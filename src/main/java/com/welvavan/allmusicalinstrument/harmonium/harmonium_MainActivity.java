/*
 * Serves as the harmonium section's launcher: it inflates harmonium_activity_main and wires three
 * image buttons. Two of them open the harmonium and accordion activities on top of this one, and
 * the third opens the two-tab pager screen and finishes this one. Back ends the activity directly.
 */
package com.welvavan.allmusicalinstrument.harmonium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.welvavan.allmusicalinstrument.R;

public class harmonium_MainActivity extends Activity {

	public static Typeface font_type;
	ImageView img_home_static_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.harmonium_activity_main);
			setUpAnimations();
            // All three buttons must exist in harmonium_activity_main, or setOnClickListener throws.
            ImageView btn_folder= (ImageView) findViewById(R.id.btn_folder);
            ImageView btn_MainPiano= (ImageView)findViewById( R.id.btn_MainPiano );
            ImageView btn_MainAccordian= (ImageView)findViewById( R.id.btn_MainAccordian );
            btn_MainPiano.setOnClickListener( new OpenPianoClickListener() );
            btn_MainAccordian.setOnClickListener( new OpenAccordianClickListener() );
            btn_folder.setOnClickListener(new OpenPagerClickListener());
	}
	@SuppressLint("WrongConstant")
	private void setUpAnimations() {
		
		
		// ANimation
		Animation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Each cycle scales the view from full size to 90% around its own centre in 600 ms.
		// INFINITE repeats with REVERSE mode make it shrink and grow back continuously.
		anim.setDuration(600);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		
		Animation anim1 = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim1.setDuration(600);
		anim1.setInterpolator(new LinearInterpolator());
		anim1.setRepeatCount(Animation.INFINITE);
		anim1.setRepeatMode(Animation.REVERSE);

	}
	
	@Override
	public void onBackPressed() {
		
		// Finishes without calling super, so Back simply closes this screen.
		finish();
	}
	class OpenPianoClickListener implements View.OnClickListener {

	@Override
	public void onClick( View v ) {
			// Opens the harmonium screen without finishing this activity, so Back there returns
			// here.
			startActivity( new Intent( harmonium_MainActivity.this, harmonium_Main_Harmonium_Activity.class ));

	}
}
	class OpenAccordianClickListener implements View.OnClickListener {

	@Override
	public void onClick( View v ) {
			// This activity stays on the back stack, so Back from the accordion returns here.
			startActivity( new Intent( harmonium_MainActivity.this, harmonium_Accordian_Harmonium_Activity.class ));

	}
}
	class OpenPagerClickListener implements View.OnClickListener {

		@Override
		public void onClick( View v ) {
				startActivity( new Intent( harmonium_MainActivity.this, harmonium_MainPagerActivity.class ));
				// Finishing here removes this screen from the back stack. The pager screen's Back
				// handling starts it again with a new Intent.
				finish();
		}
	}

}
