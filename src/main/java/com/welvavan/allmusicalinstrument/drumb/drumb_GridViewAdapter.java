/*
 * Adapts a list of names to ListView rows, each row showing one name in its txt_song_name
 * TextView. A row is inflated only when no recycled convertView is offered, and a ViewHolder
 * stored as its tag saves repeating the findViewById lookup when the row is reused.
 */
package com.welvavan.allmusicalinstrument.drumb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavan.allmusicalinstrument.R;

import java.util.ArrayList;

public class drumb_GridViewAdapter extends BaseAdapter {


    Context mContext;
    LayoutInflater mInflater;
    ArrayList<String> mTitle = new ArrayList<String>();

    @SuppressLint("WrongConstant")
    public drumb_GridViewAdapter(Context context, ArrayList<String> arr_title) {
        this.mContext = context;
        // Keeps the caller's list, not a copy, so changes the caller makes to it are seen by
        // getCount and getView.
        this.mTitle = arr_title;

        mInflater = (LayoutInflater) this.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {


        return mTitle.size();
    }

    @Override
    public Object getItem(int arg0) {

        // Returns the position itself, boxed, rather than the name at that position.
        return arg0;
    }

    @Override
    public long getItemId(int id) {

        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            // Inflated with a null parent, so layout params on the row's root element are not
            // applied.
            convertView = mInflater
                    .inflate(R.layout.drumb_grid_view_row, null);

            holder = new ViewHolder();

            holder.txt_songname = (TextView) convertView
                    .findViewById(R.id.txt_song_name);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();


        }

        holder.txt_songname.setText(mTitle.get(position));

        return convertView;

    }

    static class ViewHolder {

        ImageView iv;
        TextView tvido;
        Button btn;
        TextView txt_songname;
    }
}
