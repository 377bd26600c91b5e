/*
 * Builds a newest-first list of the recordings in one external-storage folder and shows it through
 * a list adapter. onCreateView inflates the layout and builds the folder path from two string
 * resources. It fills data through getData and only then hands data to the adapter, so the list is
 * filled once each time the view is created.
 */
package com.welvavan.allmusicalinstrument.harmonium;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavan.allmusicalinstrument.R;
import com.welvavan.allmusicalinstrument.harmonium.adapter.harmonium_Piano_Record_Adapter;
import com.welvavan.allmusicalinstrument.harmonium.adapter.harmonium_RecordClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Harmonium_Fragment extends Fragment {

    View rootView;
    Context context;
    TextView emptyText;
    File destination;
    File[] arrayOfFile =new File[0];
    boolean is_play_1=false;
    /**
     * Static, so it holds the adapter of the most recently created view; each onCreateView
     * replaces it.
     */
    public static harmonium_Piano_Record_Adapter record_item_adapter;
    private ListView listView;
    private List<harmonium_RecordClass> data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        rootView = inflater.inflate(R.layout.harmonium_activity_folder, container, false);
        listView = rootView.findViewById(R.id.lvitem);
        emptyText = rootView.findViewById(R.id.txt_data);
        destination = new File(Environment.getExternalStorageDirectory() + "/"
                        + getString(R.string.harmonium_account_name) + "/"
                        + getString(R.string.harmonium_folder_name1));

        data = new ArrayList<harmonium_RecordClass>();
        getData();
        record_item_adapter = new harmonium_Piano_Record_Adapter(context,data);
        listView.setAdapter(record_item_adapter);
        return rootView;
    }



    /**
     * Each file becomes one record whose caption is its absolute path and whose display name
     * counts down from the file count. Example with three files: the newest (i = 0) is named
     * Harmonium3.mp3 and the oldest (i = 2) is Harmonium1.mp3. Any exception, including a null
     * listing reaching the sort, ends the scan, and data keeps whatever was added before it.
     */
    private void getData() {
        try {
            if (destination.exists()) {
                arrayOfFile = destination.listFiles();
            }

            // If the folder does not exist arrayOfFile stays empty, so the empty-state text shows.
            Arrays.sort(arrayOfFile, new ModifiedTimeComparator());

            // Nothing here hides the text again, so its starting visibility comes from the layout.
            if(arrayOfFile.length==0)
            {
                // The empty-state text is shown when the folder holds no files or is missing.
                emptyText.setVisibility(View.VISIBLE);
            }


            for (int i = 0; i < arrayOfFile.length; i++) {
                String str = arrayOfFile[i].getAbsolutePath();
                harmonium_RecordClass hrc = new harmonium_RecordClass();
                hrc.setCaption(str);
                hrc.setCaption_name("Harmonium"+(arrayOfFile.length-i)+".mp3");
                data.add(hrc);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
    /**
     * Orders files by last-modified time, newest first. Equal times compare as 0 and keep their
     * listing order, since Arrays.sort on objects is stable.
     */
    class ModifiedTimeComparator implements Comparator<File> {

        public int compare(File file0, File file1)
        {
            if (file0.lastModified() >  file1.lastModified()) {
                return -1;
            }
            else if (file0.lastModified() <  file1.lastModified()) {
                return 1;
            }
            else {
                return 0;
            }
        }
    }
}
