/*
 * Turns two scene lists, moods and scenes, into one flat list of view types, computed once in the
 * constructor. With moods the order is mood tiles, an optional new-mood tile, a divider, then
 * scene tiles; with no moods it is scene tiles first, then the divider, an optional spacer and a
 * new-mood tile. getItemCount and getItemViewType read that sequence, onCreateViewHolder picks the
 * layout by type, and onBindViewHolder maps each position back to a list index through
 * dividerPosition. animatePress scales a pressed tile and reports taps on a new-mood tile to the
 * mood listener.
 */
package app.moods;

import app.coap.UrlBuilder;
import app.data3.GatewayController;
import app.data3.GatewayRepository;
import androidx.appcompat.app.AppCompatActivity;
import app.layout.LightingUtils;
import app.mood.MoodListFragment;
import app.ui.BaseViewHolder;
import app.ui.Refreshable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.AppDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class MoodAdapter extends Refreshable {
    public final Context context;
    /**
     * Adapter position of the first scene row, so a scene's index is its position minus this; it
     * stays 0 in the no-moods layout, where scenes come first. Example: 2 moods and 3 scenes, not
     * selectable, give types 1,1,4,5,0,0,0 and dividerPosition 4, so position 4 binds
     * scenes.get(0).
     */
    public int dividerPosition;
    public final AppDataManager deviceManager;
    public boolean isEmpty;
    public final List<Scene> moods;
    public final MoodListFragment moodListener;
    public final List<Scene> scenes;
    /**
     * Selection mode: mood tiles show the edit circle instead of the image, scene tiles are dimmed
     * and unclickable, and the new-mood tile after the moods is left out.
     */
    public final boolean selectable;
    public final GatewayController settingsProvider;
    public final GatewayRepository sceneFilter;
    public final String tag = MoodAdapter.class.getCanonicalName();
    /**
     * One view type per adapter position; its size is the item count. It is filled only in the
     * constructor, so the moods and scenes lists must keep the sizes they had then for the index
     * lookups in binding.
     */
    public final ArrayList<Integer> itemTypes = new ArrayList<>();

    public MoodAdapter(AppCompatActivity activity, List<Scene> scenes, List<Scene> moods, boolean isSelectable, MoodListFragment moodListener, GatewayRepository sceneFilter, AppDataManager deviceManager, GatewayController settingsProvider, Locale preferredLocale) {
        this.context = activity;
        this.scenes = scenes;
        this.moods = moods;
        if (moods.size() == 0) {
            this.isEmpty = true;
        }
        this.selectable = isSelectable;
        this.dividerPosition = 0;
        // View types: 0 scene, 1 mood, 2 spacer, 3 new mood (no moods yet), 4 new mood tile, 5 divider
        if (this.isEmpty) {
            int position = 0;
            while (position < scenes.size()) {
                this.itemTypes.add(0);
                position++;
            }
            this.itemTypes.add(5);
            // A spacer cell comes before the new-mood tile when the scene count is a multiple of
            // three, zero included: 3 scenes give 0,0,0,5,2,3 and no scenes give 5,2,3.
            if (position % 3 == 0) {
                this.itemTypes.add(2);
            }
            this.itemTypes.add(3);
        } else {
            int position = 0;

            while (position < moods.size()) {
                this.itemTypes.add(1);
                position++;
            }

            // The new-mood tile is added only outside selection mode and while moods plus scenes
            // number fewer than 9; position counts it so the divider offset below stays right.
            if (!isSelectable && moods.size() + scenes.size() < 9) {
                this.itemTypes.add(4);
                position++;
            }

            this.itemTypes.add(5);
            // position counts the rows before the divider, so one more is the first scene row; in
            // selection mode 2 moods give 1,1,5,0,... and dividerPosition 3.
            this.dividerPosition = position + 1;

            for (int i = 0; i < scenes.size(); i++) {
                this.itemTypes.add(0);
            }
        }

        this.sceneFilter = sceneFilter;
        this.deviceManager = deviceManager;
        this.settingsProvider = settingsProvider;
        this.moodListener = moodListener;
    }

    /**
     * On press, a view tagged with the new_mood string (compared case-insensitively) raises
     * EVENT_CREATE_MOOD with no payload, then the image shrinks to 90% around its centre over 300
     * ms and holds there through fillAfter; on release it grows back with an
     * ElevationAnimationListener attached. The view must carry a tag, since getTag().toString()
     * runs on every press; binding tags new-mood tiles with that string and mood and scene tiles
     * with their instance id.
     */
    public static final void animatePress(MoodAdapter adapter, View view, ImageView holder, boolean isPressed) {
        if (isPressed) {
            if (view.getTag().toString().equalsIgnoreCase(adapter.context.getResources().getString(R.string.new_mood))) {
                adapter.moodListener.onEvent(null, "EVENT_CREATE_MOOD");
            }
            ScaleAnimation pressAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            pressAnimation.setDuration(300L);
            pressAnimation.setFillAfter(true);
            holder.startAnimation(pressAnimation);
        } else {
            ScaleAnimation releaseAnimation = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            releaseAnimation.setDuration(300L);
            releaseAnimation.setFillAfter(true);
            releaseAnimation.setAnimationListener(new ElevationAnimationListener(adapter, holder));
            holder.startAnimation(releaseAnimation);
        }
    }

    @Override
    public int getItemCount() {
        return this.itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Both the view type and the list index come from the holder's current adapter position,
        // not from the position argument.
        int adapterPosition = holder.getAdapterPosition();
        int dataIndex = this.getItemViewType(adapterPosition);
        boolean isSelectable = this.selectable;
        Context context = this.context;
        if (dataIndex == 5) {
            // In selection mode the divider title and line are drawn in the translucent black and
            // grey colours.
            if (isSelectable) {
                Context appContext = context.getApplicationContext();
                int color = LightingUtils.getColorCompat(appContext, R.color.black_opaque40);
                DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
                TextView divider = dividerViewHolder.titleView;
                divider.setTextColor(color);
                View view = dividerViewHolder.lineView;
                Context ctx = this.context.getApplicationContext();
                view.setBackgroundColor(LightingUtils.getColorCompat(ctx, R.color.grey_opaque40));
            }

            // With no moods, the description telling the user to create a mood is made visible and
            // the line is coloured grey; otherwise only the title is given its heading text.
            if (this.isEmpty) {
                DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
                TextView textView = dividerViewHolder.descView;
                textView.setText(R.string.create_a_mood_and_save_it_for_);
                dividerViewHolder.lineView.setBackgroundColor(
                    LightingUtils.getColorCompat(context.getApplicationContext(), R.color.grey_opaque40)
                );
                textView.setVisibility(View.VISIBLE);
            } else {
                DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
                TextView sampleText = dividerViewHolder.titleView;
                sampleText.setText(R.string.moods_by_ikea);
            }

        } else {
            AppDataManager deviceManager = this.deviceManager;
            GatewayRepository sceneFilter = this.sceneFilter;
            if (dataIndex != 0) {
                if (dataIndex != 1) {
                    if (dataIndex != 2) {
                        // Type 3 is the new-mood tile of the no-moods layout: the add icon on the
                        // add-circle background, tagged with the new_mood string that animatePress
                        // compares against.
                        if (dataIndex == 3) {
                            MoodViewHolder newMoodViewHolder = (MoodViewHolder) holder;

                            ImageView newMoodView = newMoodViewHolder.moodView;
                            newMoodView.setBackground(LightingUtils.getDrawableCompat(context, R.drawable.mood_add_circle));
                            newMoodView.setScaleType(ImageView.ScaleType.CENTER);
                            newMoodView.setImageResource(R.drawable.img_add_blue);
                            newMoodView.setTag(context.getResources().getString(R.string.new_mood));
                            newMoodViewHolder.nameText.setText(context.getResources().getString(R.string.new_mood));
                        } else if (dataIndex == 4) {
                            // Type 4 is the new-mood tile after existing moods, drawn on the blue
                            // circle with the same tag and the same top margin as mood tiles.
                            MoodViewHolder singleMoodViewHolder = (MoodViewHolder) holder;
                            singleMoodViewHolder.nameText.setText(context.getResources().getString(R.string.new_mood));

                            ImageView singleMoodView = singleMoodViewHolder.moodView;
                            singleMoodView.setBackground(LightingUtils.getDrawableCompat(context, R.drawable.mood_circle_blue));
                            singleMoodView.setScaleType(ImageView.ScaleType.CENTER);
                            singleMoodView.setImageResource(R.drawable.img_add_blue);
                            singleMoodView.setTag(context.getResources().getString(R.string.new_mood));

                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(singleMoodViewHolder.frameContainer.getLayoutParams());
                            layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_30);
                            singleMoodViewHolder.frameContainer.setLayoutParams(layoutParams);
                        }
                    } else {
                        // Type 2 is the spacer: the cell keeps its size, but its name and image
                        // are hidden.
                        MoodViewHolder hiddenMoodViewHolder = (MoodViewHolder) holder;
                        hiddenMoodViewHolder.nameText.setVisibility(View.INVISIBLE);
                        hiddenMoodViewHolder.moodView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    MoodViewHolder moodViewHolder = (MoodViewHolder) holder;
                    ImageView moodView = moodViewHolder.moodView;
                    View frameContainerView = moodViewHolder.frameContainer;
                    ImageView moodEditIcon = moodViewHolder.editIcon;

                    // Mood rows occupy positions 0 to moods.size() - 1, so the adapter position is
                    // the mood index directly; the image and the edit circle both carry the
                    // instance id.
                    moodView.setTag(this.moods.get(adapterPosition).getInstanceId());
                    moodViewHolder.nameText.setText(LightingUtils.getSceneDisplayName(context, this.moods.get(adapterPosition)));
                    moodViewHolder.editCircleLayout.setTag(this.moods.get(adapterPosition).getInstanceId());

                    // In selection mode the image is hidden and unclickable, and the edit circle
                    // shows the mood's colours in its place.
                    if (isSelectable) {
                        moodViewHolder.editCircleLayout.setVisibility(View.VISIBLE);
                        moodEditIcon.setVisibility(View.VISIBLE);
                        moodView.setVisibility(View.INVISIBLE);
                        moodView.setClickable(false);

                        ArrayList colors = LightingUtils.getSceneColors(deviceManager, sceneFilter, this.moods.get(adapterPosition));
                        List background = Arrays.asList(context.getResources().getStringArray(R.array.off_state_colors_light));
                        // A mood for which getSceneColors returns no colours falls back to the
                        // off-state light colour set; otherwise its colours go through
                        // reduceColorPalette first.
                        background = colors.size() > 0 ? LightingUtils.reduceColorPalette(colors) : background;

                        moodViewHolder.editCircleLayout.setBackground(
                            UrlBuilder.createColorsDrawable(context, background, true)
                        );
                    } else {
                        moodViewHolder.editCircleLayout.setVisibility(View.INVISIBLE);
                        moodEditIcon.setVisibility(View.INVISIBLE);
                        moodView.setVisibility(View.VISIBLE);
                        moodView.setClickable(true);
                        moodView.setBackground(UrlBuilder.getSceneDrawable(context, deviceManager, sceneFilter, this.moods.get(adapterPosition)));
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(frameContainerView.getLayoutParams());
                    layoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_30);
                    frameContainerView.setLayoutParams(layoutParams);
                }
            } else {
                MoodViewHolder moodViewHolder = (MoodViewHolder) holder;
                // Scene rows follow the divider, so subtracting dividerPosition gives the scene
                // index; in the no-moods layout dividerPosition is 0 and scenes start at position
                // 0.
                int sceneIndex = adapterPosition - this.dividerPosition;
                View parentLayout = moodViewHolder.parentLayout;

                moodViewHolder.nameText.setText(LightingUtils.getSceneDisplayName(context, this.scenes.get(sceneIndex)));

                View moodView = moodViewHolder.moodView;
                moodView.setBackground(UrlBuilder.getSceneDrawable(context, deviceManager, sceneFilter, this.scenes.get(sceneIndex)));
                moodView.setTag(this.scenes.get(sceneIndex).getInstanceId());
                moodViewHolder.editCircleLayout.setTag(this.scenes.get(sceneIndex).getInstanceId());

                // In selection mode scene rows are dimmed to 40% and clicks on their image are
                // blocked.
                if (isSelectable) {
                    parentLayout.setAlpha(0.4F);
                    moodView.setClickable(false);
                }
            }
        }

    }

    /**
     * Only type 5 gets the divider layout; every other type, spacer and new-mood tiles included,
     * shares the moodview layout and MoodViewHolder. The service name passed is the layout
     * inflater service.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");

        return viewType != 5
            ? new MoodViewHolder(this, inflater.inflate(R.layout.moodview, parent, false))
            : new DividerViewHolder(inflater.inflate(R.layout.divider_moodview, parent, false));
    }
}
