/*
 * Builds one WebInjectedFragment for each tab name registered on the application and serves them
 * to a pager. The page count is fixed at construction from the tab-name list, and all fragments
 * are created then. The URL list and tab-name list are read by the same index, so the URL list
 * must be at least as long as the tab list.
 */
package io.itit.lib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import io.itit.lib.ITITApplication;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private Activity mContext;

    public List<InjectedFragment> mTabs = new ArrayList<>();
    int PAGE_COUNT = 0;

    public ViewPagerAdapter(FragmentManager fm, Activity act) {
        super(fm);
        mContext = act;
        PAGE_COUNT = ((ITITApplication)mContext.getApplication()).getTabName().size();
        initTabs();
    }

    private void initTabs() {
        mTabs.clear();
        for (int i = 0; i < PAGE_COUNT; i++) {
            mTabs.add(genFragment(i));
        }
    }

    private InjectedFragment genFragment(int index) {
        InjectedFragment web = new WebInjectedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", ((ITITApplication)mContext.getApplication()).getUrls().get(index).replace("/android_asset", mContext.getFilesDir().toString()));
        bundle.putInt("INDEX", index);
        web.setArguments(bundle);
        web.setTitle(((ITITApplication)mContext.getApplication()).getTabName().get(index));
        return web;
    }

    @Override
    public Fragment getItem(int position) {
        return mTabs.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from the application's list on every call, not from the fragments.
        return ((ITITApplication)mContext.getApplication()).getTabName().get(position);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

}
