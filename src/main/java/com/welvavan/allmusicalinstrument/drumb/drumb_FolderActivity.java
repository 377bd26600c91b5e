/*
 * Lists the files in a folder and opens the player for the one tapped. onCreate picks the folder,
 * on external storage when it is mounted and in app-private storage otherwise, and creates it if
 * needed. It then fills listDataDrum with the file names in listFiles order. The static fileAll
 * holds the same File objects in the same order, so one list position indexes both. Back starts
 * drumb_MainActivity again.
 */
package com.welvavan.allmusicalinstrument.drumb;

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

public class drumb_FolderActivity extends Activity {

    File destination;
    /**
     * Kept in step with listDataDrum; ItemClickListener reads a file's path from it by list
     * position.
     */
    public static File[] fileAll;
    private ListView listview_song_drum;
    private drumb_GridViewAdapter adapter;
    public ArrayList<String> listDataDrum = new ArrayList<String>();
    int reklamdurum = 0;
    boolean isPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.drumb_folder_activity);

        try {
            // Uses the external storage folder when media is mounted; otherwise falls back to an
            // app-private directory from getDir, its two names joined by '_' as getDir takes no '/'.
            isPresent = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);

            if (isPresent) {
                destination = new File(
                        Environment.getExternalStorageDirectory() + "/"
                                + getString(R.string.drumb_account_name) + "/"
                                + getString(R.string.drumb_folder_name));


                if (!destination.exists()) {
                    destination.mkdirs();

                }

            } else {

                destination = getDir(getString(R.string.drumb_account_name) + "_"
                        + getString(R.string.drumb_folder_name), MODE_PRIVATE);

            }
        } catch (Exception e) {
            e.toString();
        }
        if (!destination.exists()) {
            destination.mkdirs();
        }
        listview_song_drum = (ListView) findViewById(R.id.listview_song);
        // Names are added in the order listFiles returns them, which is not guaranteed to be
        // sorted.
        fileAll = destination.listFiles();

        // listFiles() returns null when the folder cannot be read
        if (fileAll != null) {
            for (File item : fileAll) {
                listDataDrum.add(item.getName());

            }
        }

        // The adapter holds this list itself, so row positions match the indexes of fileAll.
        adapter = new drumb_GridViewAdapter(drumb_FolderActivity.this, listDataDrum);
        listview_song_drum.setAdapter(adapter);

        listview_song_drum
                .setOnItemClickListener(new ItemClickListener());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        // reklamdurum is the only value carried across recreation; onCreate rebuilds the file list
        // instead.
        reklamdurum = savedInstanceState.getInt("reklamdurum");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        outState.putInt("reklamdurum", reklamdurum);
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parentView, View childView,
                                int position, long id) {

            Intent intent = new Intent(getApplicationContext(),
                    drumb_Audio_play.class);
            // drumb_Audio_play reads this full file path from the "path" extra.
            intent.putExtra("path", fileAll[position].toString());

            startActivity(intent);

        }


    }

    @Override
    public void onBackPressed() {

        // drumb_MainActivity finishes itself when it opens this screen, so back must start it
        // again rather than return to it; this activity then finishes to leave the stack.
        Intent intent = new Intent(drumb_FolderActivity.this, drumb_MainActivity.class);
        startActivity(intent);
        this.finish();

    }
}
