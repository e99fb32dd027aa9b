/*
 * Feeds a ViewPager with framework fragments and batches the pager's page adds and removes into
 * one FragmentTransaction. Each page gets a new fragment from getItem. instantiateItem and
 * destroyItem both go through transaction(), which opens the transaction lazily. finishUpdate
 * commits it at once and clears it, so the next update round starts a new one. isViewFromObject
 * matches a page to its fragment by the fragment's root view, and PagerSectionsAdapter reuses all
 * of this, swapping only getItem.
 */
package com.mivibex.lovelyapp.Adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mivibex.lovelyapp.Fragment.PagerCustom;

/**
 * Pager of android.app.Fragment pages: page n of the customise screen is PagerCustom.newInstance(n).
 * The fragments are added to and removed from the pager in one transaction a pager update.
 */
public class PagerCustomAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private final int count;
    private FragmentTransaction transaction;

    public PagerCustomAdapter(FragmentManager fragmentManager, int count) {
        this.fragmentManager = fragmentManager;
        this.count = count;
    }

    /**
     * Makes a new fragment on every call with nothing cached, so a page scrolled away and back
     * gets a fresh instance.
     */
    public Fragment getItem(int position) {
        return PagerCustom.newInstance(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // Added into the pager's own container id, so the fragment's view becomes a child of the
        // pager.
        transaction().add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        transaction().remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Committed now rather than scheduled, so the fragment views exist when the pager next
            // matches views to pages; state loss is allowed so an update after the state is saved
            // does not throw.
            transaction.commitNowAllowingStateLoss();
            // Cleared so the next add or remove opens a fresh transaction instead of reusing a
            // committed one.
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }
}
