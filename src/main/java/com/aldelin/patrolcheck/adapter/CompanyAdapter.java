/*
 * Feeds a view pager from a list of company fragment descriptors. Each page is the fragment its
 * descriptor supplies, given that descriptor's id and company name as arguments under "id" and
 * "title". The tab title is the same company name, and the page count is fixed when the adapter is
 * built.
 */
package com.aldelin.patrolcheck.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aldelin.patrolcheck.fragment.CompanyFragment;

import java.util.List;

public class CompanyAdapter extends FragmentPagerAdapter {
	private List<CompanyFragment.CompanyFragmentInfo> fragmentList;	
	/**
	 * Count taken once in the constructor. It stays 0 when a null list is passed, and later
	 * changes to the list do not change the count.
	 */
	private int size;
	public CompanyAdapter(FragmentManager fm, List<CompanyFragment.CompanyFragmentInfo> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
		if (fragmentList != null) {
			size = fragmentList.size();
		}
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment fragment =  fragmentList.get(position).getFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", fragmentList.get(position).getId());
		bundle.putString("title", fragmentList.get(position).getCompanyName());
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragmentList.get(position).getCompanyName();
	}

	@Override
	public int getCount() {
		return size;
	}


}
