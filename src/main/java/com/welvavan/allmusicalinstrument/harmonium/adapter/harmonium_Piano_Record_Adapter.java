/*
 * Shows recorded harmonium clips as list rows, each with a name and delete, share and play
 * buttons, and plays them through one static MediaPlayer. getView binds a row and attaches its
 * listeners. Delete asks for confirmation in a dialog, then removes both the file and the list
 * entry. Share sends the file as a Uri through ACTION_SEND. Play compares the tapped button with
 * previousPlayer and reads its "play"/"stop" tag to decide whether to start, switch or stop, which
 * keeps the row icons in step with the single player.
 */
package com.welvavan.allmusicalinstrument.harmonium.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavan.allmusicalinstrument.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class harmonium_Piano_Record_Adapter  extends BaseAdapter {
	private Context context;
	public LayoutInflater mInflater;
	Typeface typeface;
	/**
	 * After construction this is the caller's own list object, so removals made by the delete
	 * dialog also change the list the caller holds.
	 */
	List<harmonium_RecordClass> records = new ArrayList<harmonium_RecordClass>();
	/**
	 * Play button of the row whose clip was last started; it stays null until the first play
	 * click.
	 */
	ImageView previousPlayer=null;
	/**
	 * path is set by each play click and read by StartPlayback, so it must be assigned before
	 * StartPlayback runs.
	 */
	String path,selected_audio,audio_name;
	MediaPlayer play;

	@SuppressWarnings("deprecation")
	@SuppressLint("WrongConstant")
	public harmonium_Piano_Record_Adapter(Context context, List<harmonium_RecordClass> records)
	{
		try {
			this.context = context;
			this.records = records;
			mInflater = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	
	
	@Override
	public int getCount() {
		return records.size();
	}
	@Override
	public Object getItem(int position) {
		return records.get(position);
	}
	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		 
		// A new row is inflated only when there is no recycled view; the holder stored in the tag
		// spares the findViewById lookups when a row is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate( R.layout.harmonium_item_row, null);
						
			holder.rel_main_layout = (RelativeLayout) convertView.findViewById( R.id.item_row_main_layout);
			holder.txt_item_name = (TextView) convertView.findViewById(R.id.item_row_txt_name);
			holder.Delete = (ImageView)convertView.findViewById(R.id.btn_delete);
			holder.share = (ImageView)convertView.findViewById(R.id.share);
			holder.play=	(ImageView)convertView.findViewById(R.id.play);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		
				
		holder.txt_item_name.setText(records.get(position).getCaption_name());
		// Reset on every bind because recycled rows keep the pause icon and tag of the clip they
		// showed before.
		holder.play.setImageResource(R.drawable.apk_btn_audio_play);
		holder.play.setTag("play");
		holder.Delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.harmonium_dialog1);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
               
				dialog.show();
				
				TextView title=(TextView)dialog.findViewById(R.id.title);
				Button done=(Button)dialog.findViewById(R.id.done);
				Button reject=(Button)dialog.findViewById(R.id.reject);
				typeface=Typeface.createFromAsset(context.getAssets(),"harmonium_RENEE.TTF");			
				title.setTypeface(typeface);
					
				// The position captured at bind time is still correct when confirming, because
				// notifyDataSetChanged after each removal rebinds rows with their shifted
				// positions.
				final int index = position;
				done.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
											
						// The file is deleted before the list entry is removed;
						// notifyDataSetChanged then redraws the rows so later items move up one
						// place.
						new File(records.get(index).getCaption()).delete();
						
						records.remove(index);
						notifyDataSetChanged();
						dialog.dismiss();

					}
				});
						
				reject.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {				
						dialog.dismiss();

					}
				});

			}
		});
				
		holder.share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String uri = records.get(position).getCaption();
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("audio/mp3");
				// The path goes in as a file Uri that the receiving app can open; as on the tabla's
				// list, the VM policy lets such a Uri leave the app.
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(uri)));
				v.getContext().startActivity(share);
				}
		});
		
		holder.play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
								
				harmonium_RecordClass itemdetails = records.get(position);
				path = itemdetails.getCaption();
				// There are three cases: the first play click of all, a click on a different row
				// than last time, and a repeat click on the same row, which is decided by the tag.
				ImageView currentPlayer=holder.play;
				if(previousPlayer==null)
				{
					previousPlayer=holder.play;
					
					StartPlayback();
					holder.play.setTag("stop");
					holder.play.setImageResource(R.drawable.apk_btn_pause);
				}
				else if(currentPlayer!=previousPlayer)
		        {
		        	// The other row's clip is stopped and its icon reset before this row's clip
		        	// starts, so only one row shows the pause icon.
		        	StopPlayback();
		        	holder.play.setTag("play");
		             previousPlayer.setImageResource(R.drawable.apk_btn_audio_play);
		           
		               previousPlayer=holder.play;
		               
		              StartPlayback();
		                      holder.play.setTag("stop");
		                      holder.play.setImageResource(R.drawable.apk_btn_pause);
		                         
		        }
		        else
		        {
		              // On the same row, tag "play" means idle (freshly bound or finished
		              // playing), so the clip starts; any other tag means it is playing, so it
		              // stops.
		              if(holder.play.getTag().toString().equals("play"))
		              { 
		            	  
		            	  previousPlayer=holder.play;
		                   StartPlayback();
		                   holder.play.setTag("stop");
		                   holder.play.setImageResource(R.drawable.apk_btn_pause);
		                   
		                    }
		              else
		            	  {
		            	  StopPlayback();
		                 holder.play.setTag("play");
		                 holder.play.setImageResource(R.drawable.apk_btn_audio_play);
		                          
		            	  }
		             
		        }
		}
		
			 
		 // Releasing and nulling the shared player lets the next StartPlayback build a fresh one.
		 private void StopPlayback() {
	            
	            if(play_song!=null)
	            {
	            	
	            	play_song.stop();
	            	play_song.release();
	            	play_song = null;
	            	 
	            }
	        }
			
			 // Any current player is stopped and released first, then a new one is created,
			 // prepared synchronously and started. The listed failures are only printed.
			 private void StartPlayback() {
           			        	
	             if(play_song!=null){ 
	            	 play_song.stop();
	            	 play_song.release();
	            }
	             play_song = new MediaPlayer();
	            try {
	            play_song.setDataSource (path);
	            play_song .prepare();
				play_song .start();
	              
	              play_song .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer mp) {
						 // At the end of playback the button shows play again, so its next click replays.
						 holder.play.setTag("play");
						 holder.play.setImageResource(R.drawable.apk_btn_audio_play);
						
					}
				});
	            
		    	} catch (IllegalArgumentException e) {
		    		e.printStackTrace();
		    	} catch (SecurityException e) {
		    		e.printStackTrace();
		    	} catch (IllegalStateException e) {
		    		e.printStackTrace();
		    	} catch (IOException e) {
		    		e.printStackTrace();
		    	}
	        }
			 
			});
		
		return convertView;
	}
	
	
	/**
	 * Returns the last 19 characters, the length of a time-stamped name such as
	 * 20240101_093015.mp3; a string shorter than 19 throws StringIndexOutOfBoundsException.
	 */
	private String getRecordName( String filePath) {
		String name = filePath.substring(filePath .length() - 19, filePath.length());
		return name;
	}

	/**
	 * Because the player is static, one player serves every row and every adapter instance, and
	 * StartPlayback stops the old clip, so at most one clip plays at a time.
	 */
	public static MediaPlayer play_song=null;
	
	public class ViewHolder {	
		TextView txt_item_name;
		RelativeLayout rel_main_layout;		
		ImageView Delete;
		ImageView share;
		ImageView play;
}
	
}
