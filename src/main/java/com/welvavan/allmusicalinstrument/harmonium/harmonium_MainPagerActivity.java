/*
 * Shows a two-page ViewPager (harmonium at position 0, accordion at 1) kept in step with two
 * action-bar tabs under a custom-font title. The action bar is configured before the pager and
 * tabs are added, because both listeners read actionBar and txt_actionTitle. On every page change,
 * whether by swipe or by tab, the shared static player in harmonium_Piano_Record_Adapter is
 * stopped, released and cleared, and the chosen fragment's static adapter is refreshed. Back
 * closes this screen and restarts harmonium_MainActivity.
 */
package com.welvavan.allmusicalinstrument.harmonium;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welvavan.allmusicalinstrument.R;
import com.welvavan.allmusicalinstrument.harmonium.adapter.harmonium_Piano_Record_Adapter;
import com.welvavan.allmusicalinstrument.harmonium.adapter.harmonium_ViewPagerAdapter;

public class harmonium_MainPagerActivity extends  harmonium_ActionBarActivity {
	ViewPager mPager;
	
	FragmentManager fragment_manager;
	public static Typeface font_type;
	
	public static Activity main_activity;
	
	harmonium_ViewPagerAdapter viewpageradapter;
	
	ActionBar.Tab tab;
	int tab_position=0;
	ActionBar actionBar;
	PagerTabStrip pageTabStrip;
	Typeface typeface;
	TextView txt_actionTitle;
	
	String TAG="harmonium_MainActivity ::";
	
	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
		
	}
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	private void setview() {
		
		
		// Any exception from the layout, asset loading or action-bar setup is printed and
		// swallowed. The activity stays open with whatever steps finished before the failure.
		try {
			setContentView(R.layout.harmonium_activity_mainpager);
			// Publishes this instance through a static field, and each new instance overwrites it.
			main_activity=this;
			typeface=Typeface.createFromAsset(getAssets(),"harmonium_RENEE.TTF");
			
			setupActionbar();
			setActionbarTab();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	private void setupActionbar() {
		
		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(false);
		
		actionBar.setCustomView(R.layout.harmonium_actionbar_view);
		
		// The title view comes from the inflated custom layout. Both listeners later change its
		// text, so it must be looked up before the tabs are added.
		txt_actionTitle=(TextView)actionBar.getCustomView().findViewById(R.id.action_title);
		txt_actionTitle.setTypeface(typeface);
		
		
	}
	private void setActionbarTab() {
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		
		mPager = (ViewPager) findViewById(R.id.pager);
		fragment_manager=getSupportFragmentManager();

		mPager.setOnPageChangeListener(new PagerPageChangeListener());

		viewpageradapter=new harmonium_ViewPagerAdapter(fragment_manager);
		mPager.setAdapter(viewpageradapter);
		
		final ActionBar.TabListener tabListener = new TabSwitchListener();

		// Tabs are added in this order, so HARMONIUM is position 0 and ACCORDIAN is 1. These match
		// the page indexes the listeners branch on.
		tab = actionBar.newTab().setText("HARMONIUM").setTabListener(tabListener);
		actionBar.addTab(tab);

		tab = actionBar.newTab().setText("ACCORDIAN").setTabListener(tabListener);
		actionBar.addTab(tab);

		// tab_position starts at 0, so a fresh screen opens on the harmonium page.
		mPager.setCurrentItem(tab_position);
		
	}
	@Override
	public void onBackPressed() {
		// super finishes this activity first. BackScreen then stops playback and launches the main
		// screen in its place.
		super.onBackPressed();
		BackPressedAd();
	}
	private void BackPressedAd() {
		
			BackScreen();
		
		
	}

	/**
	 * Stop playback and return to the main screen
	 */
	@SuppressLint("WrongConstant")
	protected void BackScreen() {

		/**
		 * stop sound of last recording piano sound
		 */
		if(harmonium_Piano_Record_Adapter.play_song!=null){
			// release frees the player after stopping it. The null reset makes later checks skip
			// it rather than touch a released object, and the listeners below repeat this exact
			// sequence.
			harmonium_Piano_Record_Adapter.play_song.stop();
			harmonium_Piano_Record_Adapter.play_song.release();
			harmonium_Piano_Record_Adapter.play_song=null;
		}
		Intent in=new Intent(harmonium_MainPagerActivity.this, harmonium_MainActivity.class);
		// CLEAR_TOP removes any activities stacked above an existing harmonium_MainActivity
		// instead of adding a second one on top.
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(in);
	}
	class PagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			// Syncs the tab bar with the swiped page, which can re-enter onTabSelected. Because
			// play_song is already null by then, the repeat only refreshes the adapter and the
			// title again.
			actionBar.setSelectedNavigationItem(position);
			if(position==0){
				if(harmonium_Piano_Record_Adapter.play_song!=null){
					harmonium_Piano_Record_Adapter.play_song.stop();
					harmonium_Piano_Record_Adapter.play_song.release();
					harmonium_Piano_Record_Adapter.play_song=null;
				}
				
				// The null check skips the refresh when that fragment has not yet created its
				// adapter.
				if(Harmonium_Fragment.record_item_adapter!=null)
				Harmonium_Fragment.record_item_adapter.notifyDataSetChanged();
				txt_actionTitle.setText("HARMONIUM");
			}else  if(position==1){
				
				// Only IllegalStateException is caught here. If a call throws it, the exception is
				// printed and the remaining steps, including the title change, are skipped.
				try {
					
					if(harmonium_Piano_Record_Adapter.play_song!=null){
						harmonium_Piano_Record_Adapter.play_song.stop();
						harmonium_Piano_Record_Adapter.play_song.release();
						harmonium_Piano_Record_Adapter.play_song=null;
					}
					
					if(harmonium_Accordian_Harmonium_Fragment.record_item_adapter!=null)
						harmonium_Accordian_Harmonium_Fragment.record_item_adapter.notifyDataSetChanged();
					
					txt_actionTitle.setText("ACCORDIAN");
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		

	}
	/**
	 * TabListener
	 */
	class TabSwitchListener implements ActionBar.TabListener {
		
		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
		
		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			mPager.setCurrentItem(tab.getPosition());
			// The stored position selects the branch below.
			tab_position=tab.getPosition();
			
			if(tab_position==0){
				if(harmonium_Piano_Record_Adapter.play_song!=null){
					harmonium_Piano_Record_Adapter.play_song.stop();
					harmonium_Piano_Record_Adapter.play_song.release();
					harmonium_Piano_Record_Adapter.play_song=null;
				}
				
				if(Harmonium_Fragment.record_item_adapter!=null)
				Harmonium_Fragment.record_item_adapter.notifyDataSetChanged();
				
				txt_actionTitle.setText("HARMONIUM");
			}else  if(tab_position==1){
				if(harmonium_Piano_Record_Adapter.play_song!=null){
					harmonium_Piano_Record_Adapter.play_song.stop();
					harmonium_Piano_Record_Adapter.play_song.release();
					harmonium_Piano_Record_Adapter.play_song=null;
				}
				if(harmonium_Accordian_Harmonium_Fragment.record_item_adapter!=null)
					harmonium_Accordian_Harmonium_Fragment.record_item_adapter.notifyDataSetChanged();
				
				txt_actionTitle.setText("ACCORDIAN");
			}
			
			
		}
		
		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			
		}
	}
	

}
