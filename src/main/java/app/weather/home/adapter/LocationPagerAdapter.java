package app.weather.home.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.weather.detail.WeatherFragment;

import com.valnevex.weather.location.model.Location;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationPagerAdapter extends FragmentStatePagerAdapter {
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

    public LocationPagerAdapter(@Nullable FragmentManager fragmentManager) {
        // A null manager throws NullPointerException here, at construction.
        super(Objects.requireNonNull(fragmentManager));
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
