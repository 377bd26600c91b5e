/*
 * Holds static shared state for the tabla screens: the IMAGEALLARY list of recordings, the most
 * recently added item, and folder and app name strings. listAllImages scans one directory and
 * appends the path of each file larger than 1024 bytes whose path contains ".mp3". Entries are
 * only appended here, so callers must clear IMAGEALLARY before a rescan to avoid duplicates.
 */
package com.welvavan.allmusicalinstrument.tabla;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class tabla_Glob 
{    
public static ArrayList<tabla_MyDataList> IMAGEALLARY = new ArrayList<tabla_MyDataList>();
/**
 * After a scan this refers to the last item that was added.
 */
public static tabla_MyDataList myDataList;
public static String Edit_Folder_name = "Play Tabla";
public static String app_name = "Play Tabla";

public static void listAllImages(File f)
{
    File[] files = f.listFiles();

    // listFiles returns null when f is not a readable directory, and only then is "Empty Folder"
    // printed; an empty directory runs the loop zero times.
    if(files!=null)
    {
        // Entries are walked from the last index to the first; File does not guarantee the order
        // of listFiles, so the list order depends on the file system.
        for(int i = files.length-1; i >= 0 ; i--)
        {
            String filepath = files[i].toString();
            File file=files[i];
            Log.d(file.length()+"",file.length()+"");


            // Files of 1024 bytes or fewer are only logged and left out of the list.
            if(file.length()<=1024)
            {
                Log.i("Invalid Image","Delete Image");


            }
            else
            {
                // The test matches ".mp3" anywhere in the full path, so a name like a.mp3.tmp is
                // also added.
                if(file.toString().contains(".mp3"))
                {

                    myDataList = new tabla_MyDataList();
                    myDataList.setPath(filepath);
                    IMAGEALLARY.add(myDataList);
                }

            }


            System.out.println(filepath);
        }
    }
    else
    {
        System.out.println("Empty Folder");
    }
}
}
