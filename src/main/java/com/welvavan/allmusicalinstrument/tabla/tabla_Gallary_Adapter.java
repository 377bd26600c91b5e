/*
 * Shows tabla recordings from a list of tabla_MyDataList items, one row each with a Glide-loaded
 * thumbnail, the file name as title and an options button. Clicks on that button are not handled
 * here: the row position and the clicked view are forwarded to the OnrvgalleyItemClick callback
 * supplied by the caller.
 */
package com.welvavan.allmusicalinstrument.tabla;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.util.ArrayList;

public class tabla_Gallary_Adapter extends BaseAdapter
{

    private Activity dactivity;
    ArrayList<tabla_MyDataList> imagegallary = new ArrayList<tabla_MyDataList>();
    /**
     * The field is static, so it is shared by all instances and reassigned by each constructor;
     * getView inflates through LayoutInflater.from instead.
     */
    private static LayoutInflater inflater=null;
    OnrvgalleyItemClick objOnrvItemClick;
    private int imageSize;
    MediaMetadataRetriever metaRetriever;
    SparseBooleanArray mSparseBooleanArray;

    View spareView;

    /**
     * The caller implements this to receive the adapter position of the row and the options button
     * view that was clicked.
     */
    public static interface OnrvgalleyItemClick {
        void OnCreationItemClick(int position, View objView);
    }

    @SuppressLint("WrongConstant")
    public tabla_Gallary_Adapter(Activity activity, ArrayList<tabla_MyDataList> imagegallary_info, OnrvgalleyItemClick objOnrvItemClick)
    {
        this.dactivity=activity;
        this.imagegallary = imagegallary_info;
        this.objOnrvItemClick=objOnrvItemClick;
        inflater = (LayoutInflater)dactivity.getSystemService(dactivity.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(imagegallary.size());
    }

    @Override
    public int getCount() {
        return imagegallary.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself, not the data object; callers read
        // the item from their own list.
        return position;
    }

    @Override  
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder 
    {                
        TextView row_title;
        ImageView imgIcon;
        ImageView options_button;
        ImageView row_icon;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        DisplayMetrics displayMetrics = dactivity.getResources().getDisplayMetrics();
      int   width =displayMetrics.widthPixels;
    int     height =displayMetrics.heightPixels;
        final ViewHolder holder;
        
        if(convertView == null){
         // Passing parent with false gives the row layout params from the ListView without
         // attaching it, since the ListView attaches it itself.
         convertView = LayoutInflater.from(dactivity).inflate(R.layout.tabla_mycreation_items, parent,false);

        holder = new ViewHolder();

      holder.row_title = (TextView) convertView.findViewById(R.id.row_title);
      holder.options_button = (ImageView) convertView.findViewById(R.id.options_button);
      holder.row_icon = (ImageView) convertView.findViewById(R.id.row_icon);

            convertView.setTag(holder);
        }else
           holder = (ViewHolder)convertView.getTag();

            // Binding runs for new and recycled rows alike, so the thumbnail, title and listener
            // always match the current position.
            final tabla_MyDataList current = imagegallary.get(position);
            // Glide loads the path asynchronously, and on a recycled view the new request replaces
            // the earlier one aimed at the same ImageView.
            Glide
                    .with(dactivity)
                    .load(current.getPath())
                    .into(holder.row_icon);
            // Only the last path segment is shown, e.g. /x/y/a.mp3 shows a.mp3.
            holder.row_title.setText(new File(current.getPath()).getName());
            holder.options_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    objOnrvItemClick.OnCreationItemClick(position,v);
                }
            });

        // This requests a garbage collection on every bind; the VM may ignore the request.
        System.gc();

        return convertView;
    }
}
