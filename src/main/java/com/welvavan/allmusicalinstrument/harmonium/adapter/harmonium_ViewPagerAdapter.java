/*
 * Supplies the two pages of a fragment pager: position 0 builds a Harmonium_Fragment and position
 * 1 builds a harmonium_Accordian_Harmonium_Fragment. FragmentPagerAdapter calls getItem only when
 * it holds no fragment for a page, and each call stores the new instance in the matching field.
 */
package com.welvavan.allmusicalinstrument.harmonium.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvavan.allmusicalinstrument.harmonium.Harmonium_Fragment;
import com.welvavan.allmusicalinstrument.harmonium.harmonium_Accordian_Harmonium_Fragment;

public class harmonium_ViewPagerAdapter extends FragmentPagerAdapter {
	final int PAGE_COUNT = 2;
	Harmonium_Fragment harmonium_fragment;
	harmonium_Accordian_Harmonium_Fragment accordian_fragment;

	public harmonium_ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		switch (position) {

		case 0:
			harmonium_fragment = new Harmonium_Fragment();
			return harmonium_fragment;
		case 1:
			accordian_fragment = new harmonium_Accordian_Harmonium_Fragment();
			return accordian_fragment;
		}
		// Any other position yields null, and getCount of 2 keeps the pager from asking for one.
		return null;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
