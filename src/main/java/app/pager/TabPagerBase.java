package app.pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** The pager's adapter in the short forms its tab adapter overrides. */
public abstract class TabPagerBase extends PagerAdapter {

    public abstract void destroyItem(int position, Object object);

    public abstract void finishUpdate();

    public abstract Fragment instantiateItem(ViewPager container, int position);

    public abstract void setPrimaryItem(Object object);

    public abstract void startUpdate(ViewPager container);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem(position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        finishUpdate();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((ViewPager) container, position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem(object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        startUpdate((ViewPager) container);
    }
}
