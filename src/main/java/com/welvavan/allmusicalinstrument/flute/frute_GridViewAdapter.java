/*
 * Shows each string of a title list as one row of frute_grid_view_row. Recycled row views are
 * reused through a ViewHolder kept in the view's tag, so each row's TextView is looked up only
 * once.
 */
package com.welvavan.allmusicalinstrument.flute;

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

public class frute_GridViewAdapter extends BaseAdapter{

	LayoutInflater mInflater;
	ArrayList<String> mTitle=new ArrayList<String>();
	Context mContext;
	@SuppressLint("WrongConstant")
	public frute_GridViewAdapter(Context mContext, ArrayList<String> mTitle) {

		this.mContext=mContext;
		// Keeps the caller's list itself, not a copy, so the adapter reads whatever that list
		// holds at each call; the empty list from the field initializer is replaced.
		this.mTitle = mTitle;
		mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
	}

	/**getcount methoduna liste uzunlugunu veriyoruz*/
	public int getCount() {
		
		return mTitle.size();
	}
	public Object getItem(int position) {

		// Returns the position, not the title string; callers that want the name read their own
		// list.
		return position;
	}
	/**getview methodunda gosterilens view belirliyoruz*/
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 1 adim View konteynirinin olup olmadigindan kontrol et
		// yoksa, ViewHoder yaratildi,

		if (convertView == null) {
			// 2. adim frute_grid_view_row.xml dosyasından view yaratiyoruz
			convertView = mInflater.inflate(R.layout.frute_grid_view_row,null);
			// 4. Adim ViewHolder dan bir nesneye yaratiyoruz ve componentleri kurtariyoruz
			final ViewHolder holder = new ViewHolder();
			

			
			
			holder.txt_songname = (TextView) convertView.findViewById(R.id.txt_song_name);
			
			// Both branches set the text, because a recycled row still shows the title of the
			// position it held before.
			holder.txt_songname.setText(mTitle.get(position));
			
			
			convertView.setTag(holder);
		}
		else
		{
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.txt_songname.setText(mTitle.get(position));
			
		}

		

		return convertView;

	}

	// VİewHolder Static sinifi
	static class ViewHolder {

		TextView txt_songname;
		/**
		 * Only txt_songname is filled by getView; these fields stay null.
		 */
		TextView tvido; 
		ImageView iv;
		Button btn;

	}


	@Override
	public long getItemId(int position) {
		return position;
	}

}
