package app.weather.home.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.valnevex.weather.location.model.Location;

import java.util.ArrayList;
import java.util.Objects;

import support.fragment.pager.BaseFragmentPagerAdapter;
import support.fragment.pager.PagerFragmentManager;
import support.fragment.pager.PagerTransaction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationPagerAdapter extends BaseFragmentPagerAdapter {
    @NotNull
    public ArrayList<Location> locations = new ArrayList<>();

    // Report every page as changed so the pager always rebuilds it
    @Override
    public int getItemPosition(@NotNull Object obj) {
        // Returning -2 means no page keeps its position, so every page is rebuilt after a data
        // change.
        return -2;
    }

    @Override
    public int getCount() {
        return this.locations.size();
    }

    public LocationPagerAdapter(@Nullable PagerFragmentManager fragmentManager) {
        // A null manager throws NullPointerException here, at construction.
        super(Objects.requireNonNull(fragmentManager));
    }

    // Moves the previous primary page down to STARTED and the new one up to RESUMED
    @Override
    public void setPrimaryItem(@NotNull ViewGroup viewGroup, int i, @NotNull Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment fragment2 = this.currentPrimaryItem;
        // Selecting the same fragment again does nothing.
        if (fragment != fragment2) {
            if (fragment2 != null) {
                fragment2.Oooo(false);
                // With behavior 1, lifecycle caps go into one pending transaction, which is
                // created lazily. Otherwise the fragment is told directly.
                if (behavior == 1) {
                    if (curTransaction == null) {
                        curTransaction = new PagerTransaction(fragmentManager);
                    }
                    curTransaction.setMaxLifecycle(this.currentPrimaryItem, Lifecycle.State.STARTED);
                } else {
                    this.currentPrimaryItem.oooOOoOO(false);
                }
            }
            fragment.Oooo(true);
            if (behavior == 1) {
                if (curTransaction == null) {
                    curTransaction = new PagerTransaction(fragmentManager);
                }
                curTransaction.setMaxLifecycle(fragment, Lifecycle.State.RESUMED);
            } else {
                fragment.oooOOoOO(true);
            }
            // Recorded last, so the next change demotes this fragment.
            this.currentPrimaryItem = fragment;
        }
    }
}
