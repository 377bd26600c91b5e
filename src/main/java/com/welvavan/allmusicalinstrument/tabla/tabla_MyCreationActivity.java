/*
 * Lists saved recordings from a folder on external storage in a grid and lets the user play, share
 * or delete one. bindView asks getImages to fill the shared tabla_Glob.IMAGEALLARY list, asking
 * for read permission first on API 23 and up. It then shows either the empty view or the grid,
 * reverses the list and hands it to the adapter. A grid tap calls OnCreationItemClick with a
 * position into that same list, opening a full-screen dialog whose actions act on that entry.
 * Deletion removes the entry from the list and notifies the adapter.
 */
package com.welvavan.allmusicalinstrument.tabla;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.util.Collections;

public class tabla_MyCreationActivity extends AppCompatActivity implements tabla_Gallary_Adapter.OnrvgalleyItemClick {

    private static final int MY_REQUEST_CODE = 1;
    private ImageView ivBack, txtNoImageFound;
    private GridView gridSavedGallary;
    private tabla_Gallary_Adapter gallaryAdapter;
    private int screenHeight;
    LinearLayout ll_Share, ll_Delete, ll_play;
    ImageView close;
    tabla_MyDataList myDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tabla_activity_my_creation);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        txtNoImageFound = findViewById(R.id.txtNoImageFound);
        bindView();
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new BackClickListener());

    }

    /**
     * Entries from an earlier bind are cleared before tabla_Glob.listAllImages is given the
     * recordings folder.
     */
    private void fetchImage() {
        tabla_Glob.IMAGEALLARY.clear();
        tabla_Glob.listAllImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + tabla_Glob.Edit_Folder_name));
    }

    @SuppressLint("WrongConstant")
    private void bindView() {
        gridSavedGallary = findViewById(R.id.gridview);
        getImages();
        // The empty check runs right after getImages. If permission still has to be requested, the
        // list is empty at this point and the empty view shows until a grant binds the view again.
        if (tabla_Glob.IMAGEALLARY.size() <= 0) {
            txtNoImageFound.setVisibility(View.VISIBLE);
            gridSavedGallary.setVisibility(View.GONE);
        } else {
            txtNoImageFound.setVisibility(View.GONE);
            gridSavedGallary.setVisibility(View.VISIBLE);
        }
        Collections.reverse(tabla_Glob.IMAGEALLARY); //show most recently added files first

        // The adapter receives the shared list and this activity as its item-click callback.
        gallaryAdapter = new tabla_Gallary_Adapter(this, tabla_Glob.IMAGEALLARY,this);

        gridSavedGallary.setAdapter(gallaryAdapter);

    }


    @SuppressLint("WrongConstant")
    private void getImages() {
        // Below API 23 permissions are granted at install time, so the folder is read at once.
        if (Build.VERSION.SDK_INT < 23) {
            fetchImage();
        } else { // IF(Android Version >= 6.0)
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                fetchImage();
            } else if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives later in onRequestPermissionsResult under MY_REQUEST_CODE.
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }
        }
    }

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_CODE: {
                //Check permission
                // An interrupted request gives empty results, which count as not granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant rebinds the whole view: the folder is read again and a new adapter
                    // is set on the grid.
                    bindView();
                    return;
                }
                // A denial is told once, as on the tabla screen, instead of asking again at once.
                if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    @Override
    public void OnCreationItemClick(final int position, View view) {
        // A translucent theme with no title, sized to the display's pixel width and height, makes
        // the dialog cover the screen; a touch outside or the back key closes it.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        dialog.getWindow().setLayout(displayMetrics.widthPixels, screenHeight);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.tabla_mc_dialog);

        ll_Share = dialog.findViewById(R.id.ll_Share);
        ll_Delete = dialog.findViewById(R.id.ll_Delete);
        ll_play = dialog.findViewById(R.id.ll_Play);
        close = dialog.findViewById(R.id.close);

        ll_Share.setVisibility(View.VISIBLE);
        ll_Delete.setVisibility(View.VISIBLE);
        ll_play.setVisibility(View.VISIBLE);

        // Each action reads tabla_Glob.IMAGEALLARY at the captured position when tapped, so the
        // list must not shift between opening the dialog and the tap.
        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent();
                viewIntent.setAction(android.content.Intent.ACTION_VIEW);

                File recordFile = new File(tabla_Glob.IMAGEALLARY.get(position).getPath());
                Log.e("Hiiiiii", "onClick: "+recordFile );
                viewIntent.setDataAndType(Uri.fromFile(recordFile), "audio/*");
                startActivity(viewIntent);
                dialog.dismiss();
            }
        });

        ll_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSong(position);
                dialog.dismiss();
            }
        });

        ll_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(position);
                dialog.dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void confirmDelete(final int deletepos) {
        // The message names the full path of the file about to be deleted, so the user sees
        // exactly which recording goes.
        new AlertDialog.Builder(tabla_MyCreationActivity.this).setTitle("Delete").setMessage("Are You Sure to Delete " + tabla_Glob.IMAGEALLARY.get(deletepos).getPath() + " ?").setPositiveButton(R.string.tabla_delete_ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(tabla_Glob.IMAGEALLARY.get(deletepos).getPath());
                if (file.exists()) {
                    // The delete result is not checked, and the list entry is removed even when
                    // the file was already gone.
                    file.delete();
                }
                tabla_Glob.IMAGEALLARY.remove(deletepos);
                gallaryAdapter.notifyDataSetChanged();
                // An emptied list gets only a toast here; the empty view is switched in by
                // bindView alone.
                if (tabla_Glob.IMAGEALLARY.size() == 0) {
                    Toast.makeText(getApplicationContext(), "File note Found..", Toast.LENGTH_LONG).show();

                }
            }
        }).setNegativeButton(R.string.tabla_delete_cancel_button, new CancelDeleteClickListener()).setCancelable(true).show();
    }

    /**
     * EXTRA_STREAM carries the file Uri and EXTRA_TEXT a store listing line built from
     * getPackageName; the chooser lets the user pick the target app. Any exception while building
     * or starting it is only logged.
     */
    private void shareSong(int position) {
        String path = tabla_Glob.IMAGEALLARY.get(position).getPath();

        try {

            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("audio/*");
            share.putExtra(android.content.Intent.EXTRA_TEXT, " Created By : https://play.google.com/store/apps/details?id=" + getPackageName());
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            startActivity(Intent.createChooser(share, "Share Sound File"));
        } catch (Exception e) {
            Log.e("Ringdroid", "Couldn't start editor");
        }
    }

    class BackClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            // The back arrow acts like the system back key and closes this screen.
            onBackPressed();
        }
    }

    /**
     * Its empty body is enough, because an AlertDialog closes itself when one of its buttons is
     * pressed.
     */
    class CancelDeleteClickListener implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int id)  {
        }

    }
}
