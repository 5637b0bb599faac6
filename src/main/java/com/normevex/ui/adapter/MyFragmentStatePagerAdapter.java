/*
 * Serves a list of BaseFragment pages to a pager through FragmentStatePagerAdapter, which calls
 * getItem when it needs the fragment at a position and calls getCount for the page total.
 */
package com.normevex.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.normevex.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> pagers;

    public MyFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
        this.pagers = new ArrayList<>();
    }

    /**
     * Stores the caller's list reference itself; a null list gives zero pages through getCount.
     */
    public MyFragmentStatePagerAdapter(FragmentManager fm, List<BaseFragment> pagers) {
        super(fm);
        this.pagers = pagers;
    }

    @Override
    public Fragment getItem(int position) {
        return pagers.get(position);
    }

    @Override
    public int getCount() {
        return pagers==null?0:pagers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
