/*
 * Feeds a ViewPager2 with fragments that were built beforehand and passed in as a list, so both
 * the page count and each page's content come straight from that list.
 */
package app.splash.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.valnevex.weather.home.activity.MainActivity;

import java.util.ArrayList;

/**
 * 首页 ViewPager2 适配器
 */
public final class HomePagerAdapter extends FragmentStateAdapter {

    public final ArrayList fragments;

    /**
     * The MainActivity argument is not stored; only the list and the host activity handed to the
     * super constructor are used.
     */
    public HomePagerAdapter(MainActivity mainActivity, ArrayList arrayList, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.fragments = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    /**
     * Hands out the page built for that position.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The list is raw, so the cast fails at runtime if it holds anything other than a
        // Fragment.
        return (Fragment) this.fragments.get(position);
    }
}
