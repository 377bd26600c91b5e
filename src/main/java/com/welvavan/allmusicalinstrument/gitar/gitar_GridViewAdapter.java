/*
 * Feeds a ListView one row per title string. It inflates gitar_grid_view_row only when no view is
 * given to recycle, and keeps the row's song-name TextView in a ViewHolder set as the view's tag.
 * getItem and getItemId both return the position, so callers map a position to data themselves.
 */
package com.welvavan.allmusicalinstrument.gitar;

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

public class gitar_GridViewAdapter extends BaseAdapter {

	ArrayList<String> mTitle = new ArrayList<String>();

	Context mContext;

	LayoutInflater mInflater;

	@SuppressLint("WrongConstant")
	public gitar_GridViewAdapter(Context ctx, ArrayList<String> title) {

		mContext = ctx;
		// The caller's list is kept by reference, so getCount and the titles follow that list.
		mTitle = title;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return mTitle.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the title, so callers index their own data, as
		// gitar_FolderActivity does with fileAll.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		if (view == null) {

			view = mInflater.inflate(R.layout.gitar_grid_view_row, null);

			// The holder spares a findViewById lookup each time this row view is reused.
			ViewHolder vh = new ViewHolder();

			vh.txt_songname = (TextView) view
					.findViewById(R.id.txt_song_name);
			vh.txt_songname.setText(mTitle.get(position));
			view.setTag(vh);

		} else {
			// A recycled row still shows the previous title
			ViewHolder vh = (ViewHolder) view.getTag();
			vh.txt_songname.setText(mTitle.get(position));
		}

		return view;
	}

	static class ViewHolder {

		Button btn;

		TextView tvido;

		TextView txt_songname;

		ImageView iv;
	}

}
