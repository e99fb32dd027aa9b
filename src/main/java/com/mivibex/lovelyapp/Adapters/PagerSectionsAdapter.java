/*
 * Reuses PagerCustomAdapter's batched fragment adds and removes for the sections screen; only the
 * kind of fragment made for each position differs.
 */
package com.mivibex.lovelyapp.Adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import com.mivibex.lovelyapp.Fragment.PagerSectionsFragment;

/**
 * The sections screen's pager: page n is PagerSectionsFragment.newInstance(n).
 */
public class PagerSectionsAdapter extends PagerCustomAdapter {

    public PagerSectionsAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager, count);
    }

    @Override
    public Fragment getItem(int position) {
        return PagerSectionsFragment.newInstance(position);
    }
}
