/*
 * Binds the scenes section of the home list: a four-column grid of scenes, an all-scenes link and
 * an error layout. A tap on the link starts a reload when the shared ToggleState is marked
 * connected, and otherwise asks the home listener to open the scene screen. The reload clears that
 * flag and the repository ordering, and shows the loading text. It then schedules an
 * ExpiryCheckTask five seconds later on the adapter's handler.
 */
package app.groupui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accessory.control.AccessoryGroupPresenter;
import app.features.HomeScenesAdapter;
import app.features.ExpiryCheckTask;
import app.features.HomeAdapter;
import fonts.FontLoader;
import app.state2.ToggleState;

import com.selravik.tradfri.lighting.R;

public final class ScenesViewHolder extends BaseDropdownViewHolder implements View.OnClickListener {

    public final Context context;
    public final LinearLayout errorLayout;
    public final LinearLayout allScenesLayout;
    public AccessoryGroupPresenter presenter;
    public final TextView seeAllText;
    public final ImageView arrowIcon;
    public final RecyclerView sceneList;
    public HomeScenesAdapter sceneAdapter;

    public ScenesViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        allScenesLayout = (LinearLayout) view.findViewById(R.id.ll_all_scenes);
        seeAllText = (TextView) view.findViewById(R.id.see_all_scenes);
        arrowIcon = (ImageView) view.findViewById(R.id.all_scenes_arrow);
        sceneList = (RecyclerView) view.findViewById(R.id.scene_list_view);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);

        // Four columns, laid out vertically.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sceneList.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to the adapter's content do not change the list's own
        // size.
        sceneList.setHasFixedSize(true);
    }

    /**
     * Puts the link text into its loading form, keeps the grid visible and hides the error layout.
     */
    public final void showLoadingState() {
        seeAllText.setText(R.string.loading_scenes);
        Typeface typeface = FontLoader.getTypeface(context, "NotoIKEALatin-Regular");
        seeAllText.setTypeface(typeface);
        seeAllText.setTextColor(context.getResources().getColor(R.color.color_text_primary));
        sceneList.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.ll_all_scenes) {
            HomeAdapter adapter = presenter.screen;
            if (ToggleState.getInstance().isConnected) {
                // The flag is cleared before the reload starts, so a second tap before isConnected
                // is set again opens the scene screen instead of reloading twice.
                ToggleState.getInstance().isConnected = false;
                presenter.chandelierRepository.clearOrdering();
                showLoadingState();
                adapter.delayHandler.postDelayed(new ExpiryCheckTask(adapter, 1), 5000L);
            } else {
                adapter.homeListener.handleEvent(null, "SHOW_SCENE_SCREEN");
            }
        }
    }
}
