package com.selravik.tradfri.lighting.sonoscontrol.pagerindicator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.coap.ActiveIntegrationBinding;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrollingPagerIndicatorTest {

    @Test
    public void followsThePagesAndTheSelectedPageOfItsPager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                page.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                return new RecyclerView.ViewHolder(page) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        ScrollingPagerIndicator indicator = new ScrollingPagerIndicator(activity);

        // The pairing screens attach the dots this way.
        indicator.attachTo(pager, new ActiveIntegrationBinding());
        assertEquals(3, indicator.getDotCount());
        assertEquals(0, indicator.getCurrentPosition());

        pager.setCurrentItem(2, false);
        assertEquals(2, indicator.getCurrentPosition());
    }
}
