/*
 * Supplies one NewFeatureFragment per page for either of two owner fragments, chosen by type. Type
 * 0 reads itemCount, products and fragmentType from whatsnew.WhatsNewFragment, and any other type
 * reads pageCount, features and fragmentType from app.cookies.WhatsNewFragment. Each page gets the
 * feature at its position and the owner's fragment type.
 */
package whatsnew;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.cookies.NewFeatureFragment;

import app.qualadex.FeatureData;

/**
 * Adapter class used for displaying product features
 */

public final class WhatsNewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Read through a cast on every getCount and getItem call, so its class must match type for the
     * adapter's whole life.
     */
    public final Fragment owner;

    /**
     * Type 0 takes the count from a WhatsNewFragment owner. Every other type casts the owner to
     * app.cookies.WhatsNewFragment, so a mismatched owner throws ClassCastException.
     */
    @Override
    public final int getCount() {
        switch (this.type) {
            case 0:
                return ((WhatsNewFragment) this.owner).itemCount;
            default:
                return ((app.cookies.WhatsNewFragment) this.owner).pageCount;
        }
    }

    public final int type;

    public WhatsNewPagerAdapter(Fragment owner, FragmentManager fragmentManager, int type) {
        super(fragmentManager, 0);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (this.type) {
            case 0:
                // Position runs from 0 to getCount() - 1, so itemCount must not exceed the size of
                // the products list.
                FeatureData featureData = (FeatureData) ((WhatsNewFragment) this.owner).products.get(position);
                int fragmentType = ((WhatsNewFragment) this.owner).fragmentType;
                // A new page fragment is built on each call, with its fields set directly rather
                // than through arguments.
                NewFeatureFragment newFeatureFragment = new NewFeatureFragment();
                newFeatureFragment.featureData = featureData;
                newFeatureFragment.fragmentType = fragmentType;
                return newFeatureFragment;
            default:
                FeatureData featureData2 = ((app.cookies.WhatsNewFragment) this.owner).features.get(position);
                int fragmentType2 = ((app.cookies.WhatsNewFragment) this.owner).fragmentType;
                NewFeatureFragment newFeatureFragment2 = new NewFeatureFragment();
                newFeatureFragment2.featureData = featureData2;
                newFeatureFragment2.fragmentType = fragmentType2;
                return newFeatureFragment2;
        }
    }
}
