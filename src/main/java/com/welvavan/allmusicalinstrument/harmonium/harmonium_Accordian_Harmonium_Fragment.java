/*
 * Lists, newest first, the recordings in the folder that harmonium_Accordian_Harmonium_Activity
 * records into when external storage is mounted. onCreateView builds that path from the same two
 * string resources and fills data through getData. Only then does it create the adapter over data.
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

public class harmonium_Accordian_Harmonium_Fragment extends Fragment {

    View rootView;
    Context context;
    TextView emptyText;
    File destination;
    File[] arrayOfFile =new File[0];
    boolean is_play_1=false;
    /**
     * Static, so it points at the adapter of the latest view; each onCreateView replaces it.
     */
    public static harmonium_Piano_Record_Adapter record_item_adapter;
    private List<harmonium_RecordClass> data;
    ListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {


        context = getActivity();
        rootView = inflater.inflate(R.layout.harmonium_activity_folder, container, false);
        listView = (ListView) rootView.findViewById(R.id.lvitem);
        emptyText = (TextView) rootView.findViewById(R.id.txt_data);
        destination = new File(Environment.getExternalStorageDirectory() + "/"
                        + getString(R.string.harmonium_account_name) + "/"
                        + getString(R.string.harmonium_folder_name));
        data = new ArrayList<harmonium_RecordClass>();
        getData();
        record_item_adapter = new harmonium_Piano_Record_Adapter(context,data);
        listView.setAdapter(record_item_adapter);

        return rootView;
    }



    /**
     * Each file yields one record captioned with its absolute path and named by counting down.
     * Example with two files: the newest is Accordian_Harmonium2.mp3 and the oldest
     * Accordian_Harmonium1.mp3. An exception, such as a null listing reaching the sort, stops the
     * scan and keeps what was added.
     */
    private void getData() {
        try {
            if (destination.exists()) {
                arrayOfFile = destination.listFiles();
            }
            // A missing folder leaves arrayOfFile empty, so the empty-state text shows.
            Arrays.sort(arrayOfFile, new ModifiedTimeComparator());

            // Nothing here hides the text, so its starting visibility comes from the layout.
            if(arrayOfFile.length==0)
            {
                // Shown for an empty or missing folder.
                emptyText.setVisibility(View.VISIBLE);
            }


            for (int i = 0; i < arrayOfFile.length; i++) {
                String str = arrayOfFile[i].getAbsolutePath();
                harmonium_RecordClass hrc = new harmonium_RecordClass();
                hrc.setCaption(str);
                hrc.setCaption_name("Accordian_Harmonium"+(arrayOfFile.length-i)+".mp3");
                data.add(hrc);
            }
        } catch (Exception e) {
            e.toString();
        }
    }
    /**
     * Newest last-modified first; ties return 0 and keep listing order under the stable object
     * sort.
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
