package app.splash.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.valnevex.weather.home.activity.MainActivity;

import java.util.ArrayList;

/**
 * 首页 ViewPager2 适配器
 */
public final class HomePagerAdapter extends FragmentStateAdapter {

    /**
     * The list passed in is kept as is, not copied.
     */
    public final ArrayList fragments;

    public HomePagerAdapter(MainActivity mainActivity, ArrayList arrayList, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.fragments = arrayList;
    }

    /**
     * The page count follows that stored list.
     */
    @Override
    public int oOOOoOoOOOOO() {
        return this.fragments.size();
    }
}
