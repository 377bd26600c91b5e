/*
 * Shows the start screen with a banner ad and two image buttons, one opening
 * drumb_Play_DrumActivity and the other drumb_FolderActivity. Each listener finishes this activity
 * after starting the next screen, so it leaves the back stack, and the folder screen's back
 * handler starts it again.
 */
package com.welvavan.allmusicalinstrument.drumb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.welvavan.allmusicalinstrument.R;

public class drumb_MainActivity extends Activity {

    private AdView adView;
    private Context mContext;
    AdRequest adRequest;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.drumb_main_activity);

        adView = (AdView) findViewById(R.id.ad_view);
        // A default request with no extra parameters, loaded into the banner taken from the
        // layout.
        adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        ImageView btnRecords = (ImageView) findViewById(R.id.btnRecords);
        ImageView btnPlay = (ImageView) findViewById(R.id.buttonPlay);

        btnPlay.setOnClickListener(new drumb_play());
        btnRecords.setOnClickListener(new drumb_folder());

        mContext = this;
    }

    class drumb_play implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(),
                    drumb_Play_DrumActivity.class);
            startActivity(intent);
            // Removes this screen from the stack once the drum screen is started.
            drumb_MainActivity.this.finish();
        }
    }

    class drumb_folder implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getApplicationContext(),
                    drumb_FolderActivity.class);
            startActivity(intent);
            // Finishing here is why drumb_FolderActivity restarts this activity on back instead of
            // returning to it.
            drumb_MainActivity.this.finish();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // Finishes directly instead of calling super.onBackPressed.
        finish();
    }
}
