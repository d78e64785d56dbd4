package app.weather.home.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import app.weather.detail.WeatherFragment;

import com.valnevex.weather.location.model.Location;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationPagerAdapter extends FragmentStatePagerAdapter {
    @NotNull
    public ArrayList<Location> locations = new ArrayList<>();

    // The adapter's own record of its pages; FragmentStatePagerAdapter keeps its copies private.
    private final FragmentManager fragmentManager;
    private final int behavior = BEHAVIOR_SET_USER_VISIBLE_HINT;
    private Fragment currentPrimaryItem;
    private FragmentTransaction curTransaction;

    // Report every page as changed so the pager always rebuilds it
    @Override
    public int getItemPosition(@NotNull Object object) {
        // POSITION_NONE means no page keeps its position, so every page is rebuilt after a data
        // change.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.locations.size();
    }

    public LocationPagerAdapter(@Nullable FragmentManager fragmentManager) {
        // A null manager throws NullPointerException here, at construction.
        super(Objects.requireNonNull(fragmentManager));
        this.fragmentManager = fragmentManager;
    }

    // Moves the previous primary page down to STARTED and the new one up to RESUMED
    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        Fragment fragment = (Fragment) object;
        Fragment fragment2 = this.currentPrimaryItem;
        // Selecting the same fragment again does nothing.
        if (fragment != fragment2) {
            if (fragment2 != null) {
                fragment2.setMenuVisibility(false);
                // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, lifecycle caps go into one pending
                // transaction, which is created lazily. Otherwise the fragment is told directly.
                if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    if (curTransaction == null) {
                        curTransaction = fragmentManager.beginTransaction();
                    }
                    curTransaction.setMaxLifecycle(this.currentPrimaryItem, Lifecycle.State.STARTED);
                } else {
                    this.currentPrimaryItem.setUserVisibleHint(false);
                }
            }
            fragment.setMenuVisibility(true);
            if (behavior == BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                if (curTransaction == null) {
                    curTransaction = fragmentManager.beginTransaction();
                }
                curTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.setUserVisibleHint(true);
            }
            // Recorded last, so the next change demotes this fragment.
            this.currentPrimaryItem = fragment;
        }
    }

    /**
     * One weather page per location, told its location by the "locationId" argument.
     */
    @NotNull
    @Override
    public Fragment getItem(int position) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("locationId", this.locations.get(position).getLocationId());
        fragment.setArguments(bundle);
        return fragment;
    }
}
