/*
 * Lays out an ordered scene list for a RecyclerView in two sections: a header at position 0, the
 * first four scenes at positions 1 to 4, a second header at position 5 when there are more than
 * four scenes, and the remaining scenes after it. SceneListViewHolder binds the scene rows and
 * SceneHeaderViewHolder binds the headers. Edit mode switches the rows to a reorder look and
 * enables canSwap and canSelect. canSwap reorders the shared scenes list in place;
 * SceneListViewHolder later saves that same list as the scene order. The presenter supplies
 * gateway data for icons and shortcut badges.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data3.GatewayRepository;
import app.scene.edit.SceneListController;
import app.state2.DeviceIcons;
import app.ui.BaseViewHolder;
import app.ui.Refreshable;
import app.util4.AccessoryUtils;
import listeners.SelectionValidator;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.common.util.ShimmerLayout;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.ipso.Scene;
import com.selravik.tradfri.lighting.shared.manager.SyladexGroupManager;

import java.util.Collections;
import java.util.List;

public final class SceneListAdapter extends Refreshable implements SelectionValidator {
    public static final int DEFAULT_POSITION = 0;
    public final Context context;
    public final SceneListController presenter;
    public final LayoutInflater inflater;
    /**
     * A raw list whose elements are cast to Scene; a null list gives no rows and view type -1.
     */
    public List scenes;
    /**
     * Switches every row and header between reorder mode and normal mode; binding and selection
     * both read it.
     */
    public boolean editMode;

    public SceneListAdapter(Context context, SceneListController presenter, List scenes, boolean editMode) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.scenes = scenes;
        this.presenter = presenter;
        this.editMode = editMode;
    }

    // header rows sit at positions 0 and 5, scene rows everywhere else
    @Override
    public final int getItemViewType(int i) {
        if (this.scenes != null) {
            // Example with six scenes: positions 0 and 5 are headers, 1–4 show scenes 0–3, and 6–7
            // show scenes 4–5. Position 5 exists only with more than four scenes, because
            // otherwise getItemCount stops at scenes + 1.
            if (i != 0 && i != 5) {
                return 10002;
            }
            return 10001;
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        // A null list or zero scenes gives no rows at all, headers included. Up to four scenes
        // need one header and more need two: four scenes give 5 rows, five scenes give 7.
        if (scenes != null && this.scenes.size() > 0) {
            if (scenes.size() > 4) {
                return this.scenes.size() + 2;
            }
            return this.scenes.size() + 1;
        } else
            return 0;
    }

    @Override
    public final boolean canSwap(int fromPosition, int toPosition) {
        // A header target is refused, and so is a target outside the computed bound; both return
        // false and leave the list untouched.
        if (this.getItemViewType(toPosition) != 10001) {
            if (toPosition < (this.scenes.size() + 1 <= 4 ? this.scenes.size() + 1 : this.scenes.size() + 2)) {
                // Turns adapter positions into list indices by removing the headers above them:
                // one header up to position 4, two past it. Example: moving from 2 to 6 swaps list
                // indices 1 and 4.
                int fromIndex = fromPosition;
                int toIndex = toPosition;
                if (fromIndex > 4) {
                    fromIndex -= 2;
                } else {
                    --fromIndex;
                }

                if (toIndex > 4) {
                    toIndex -= 2;
                } else {
                    --toIndex;
                }

                // Swapping exchanges only the two scenes. notifyItemMoved then moves the row in
                // the view without rebinding it.
                Collections.swap(this.scenes, fromIndex, toIndex);
                this.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        }

        return false;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        TextView nameText;
        ImageView sceneIcon;
        ImageView menuIcon;
        // Any non-header type is bound as a scene row, so the holder must be a SceneListViewHolder.
        if (this.getItemViewType(i) != 10001) {
            // Edit mode swaps the menu icon for a reorder handle, makes both icons ignore taps and
            // lowers the icon's elevation; the other branch restores the menu icon, the taps and
            // the higher elevation.
            if(editMode){
                menuIcon = ((SceneListViewHolder) baseViewHolder).menuIcon;
                sceneIcon = ((SceneListViewHolder) baseViewHolder).sceneIcon;
                menuIcon.setImageResource(R.drawable.reorder);
                menuIcon.setClickable(false);
                sceneIcon.setClickable(false);
                sceneIcon.setElevation(this.context.getResources().getDimension(R.dimen.padding_2));
                
            }else{
                menuIcon = ((SceneListViewHolder) baseViewHolder).menuIcon;
                sceneIcon = ((SceneListViewHolder) baseViewHolder).sceneIcon;
                menuIcon.setImageResource(R.drawable.ic_menu_icon);
                sceneIcon.setClickable(true);
                menuIcon.setClickable(true);
                sceneIcon.setElevation(this.context.getResources().getDimension(R.dimen.padding_5));
            }
            
            // In edit mode only positions 1–4 get the secondary background; every other row, and
            // every row outside edit mode, uses the primary color.
            int backgroundColorId = (i < 5 && editMode) ? R.color.color_bkg_secondary: R.color.color_bkg_primary;
            View sceneRow = ((SceneListViewHolder) baseViewHolder).sceneRow;
            TextView shortcutCountText =((SceneListViewHolder) baseViewHolder).shortcutCountText;
            
            int backgroundColor = this.context.getResources().getColor(backgroundColorId);
            sceneRow.setBackgroundColor(backgroundColor);

            // Uses the same position-to-index mapping as canSwap: positions 1–4 skip one header
            // and positions 6 and up skip two, so position 6 shows scene 4.
            Scene scene = i < 5 ? (Scene) this.scenes.get(i - 1) : (Scene) this.scenes.get(i - 2);
            ShimmerLayout shimmerLayout = ((SceneListViewHolder) baseViewHolder).shimmerLayout;
            ImageView shortcutIcon = ((SceneListViewHolder) baseViewHolder).shortcutIcon;
            ((SceneListViewHolder) baseViewHolder).scene = scene;
            // A creation time of zero is drawn as a loading placeholder: a blank name over a
            // loader drawable, a running shimmer, and taps turned off on the row and the icon.
            if (scene.getCreatedAt() == 0L) {
                nameText = ((SceneListViewHolder) baseViewHolder).nameText;
                sceneIcon = ((SceneListViewHolder) baseViewHolder).sceneIcon;
                nameText.setText("");
                nameText.setBackgroundResource(R.drawable.home_scene_name_loader);
                sceneIcon.setImageResource(R.drawable.home_scene_image_loader);
                shortcutIcon.setVisibility(View.GONE);
                shortcutCountText.setVisibility(View.GONE);
                sceneRow.setClickable(false);
                sceneIcon.setClickable(false);
                shimmerLayout.startShimmer();
            } else {
                // Detaches the shimmer's pre-draw listener, if there is one, before the shimmer is
                // stopped for real content.
                if (shimmerLayout.preDrawListener != null) {
                    shimmerLayout.getViewTreeObserver().removeOnPreDrawListener(shimmerLayout.preDrawListener);
                }
                shimmerLayout.stopShimmer();
                String sceneName;
                final Integer iconRes;
                // The code treats mood 3 as the all-off scene, which gets fixed icons. Other
                // scenes map their icon id through DeviceIcons to a list icon in edit mode or a
                // big icon otherwise.
                int moodId = scene.getIkeaMoods();
                int iconId = scene.getSceneIconId();
                if (editMode) {
                    iconRes = moodId == 3 ? R.drawable.ic_all_off_list : DeviceIcons.getSceneListIcon(iconId);
                } else {
                    iconRes = moodId == 3 ? R.drawable.ic_all_off_normal_big : DeviceIcons.getSceneNormalBigIcon(iconId);
                }
                
                GatewayRepository gatewayRepository = this.presenter.gateway;
                if (scene.getIkeaMoods() == 3) {
                    // The all-off row stays hidden until groups are known, either from the
                    // gateway's loaded flag or from at least one group in the group manager.
                    if (gatewayRepository.isGroupsLoaded() || ((SyladexGroupManager) presenter.sceneRepo).getAllGroups().size() > 0) {
                        sceneRow.setVisibility(View.VISIBLE);
                        if (editMode) {
                            ((SceneListViewHolder) baseViewHolder).bindAllOffScene(iconRes, "All off__reorderIcon");
                        } else {
                            ((SceneListViewHolder) baseViewHolder).bindAllOffScene(iconRes, "All off__editIcon");
                        }
                    } else {
                        sceneRow.setVisibility(View.GONE);
                    }
                } else {
                    sceneRow.setVisibility(View.VISIBLE);
                    sceneName = scene.getName();
                    if (editMode) {
                        ((SceneListViewHolder) baseViewHolder).bindScene(sceneName,  iconRes, "_reorderIcon");
                    } else {
                        ((SceneListViewHolder) baseViewHolder).bindScene(sceneName, iconRes, "_editIcon");
                    }
                }

                // Shortcut badges appear only outside edit mode.
                if (editMode) {
                    shortcutCountText.setVisibility(View.GONE);
                    ((SceneListViewHolder) baseViewHolder).setShortcutVisibility(View.GONE);
                } else {
                    // Accessories tied to this scene's instance id. The count badge shows how many
                    // there are, including any that match none of the three checked models.
                    List sceneAccessories = gatewayRepository.getScenesByGroup(scene.getInstanceIdInt());
                    if (sceneAccessories.isEmpty()) {
                        shortcutCountText.setVisibility(View.GONE);
                        ((SceneListViewHolder) baseViewHolder).setShortcutVisibility(View.GONE);
                    } else {
                        Boolean isModel31 = false;
                        Boolean isModel43 = false;
                        Boolean isModel40 = false;
                        Boolean forEnabled = false;
                        
                        ((SceneListViewHolder) baseViewHolder).setShortcutVisibility(View.GONE);
                        // The three flags only ever turn on, so after each accessory they describe
                        // every accessory seen so far, and forEnabled turns on once two different
                        // kinds have appeared. Example: for [model31, model40], the plain button
                        // icon is set after the first item and the multiple-buttons icon after the
                        // second.
                        for(int shortcutId = 0; shortcutId < sceneAccessories.size(); shortcutId++) {
                            if (AccessoryUtils.isModel31Accessory((HSAccessory) sceneAccessories.get(shortcutId))) {
                                isModel31 = true;
                            } else if (AccessoryUtils.isModel43Accessory((HSAccessory) sceneAccessories.get(shortcutId))) {
                                isModel43 = true;
                            } else if (AccessoryUtils.isModel40Accessory((HSAccessory) sceneAccessories.get(shortcutId))) {
                                isModel40 = true;
                            }

                            if (isModel40 && (isModel31 || isModel43) || isModel43 && isModel31) {
                                forEnabled = true;
                            }

                            // Each matching pass may overwrite the icon, so the last one decides.
                            // Priority goes to mixed kinds, then model 40, then model 43, then
                            // model 31.
                            if (forEnabled || isModel40 || isModel31 || isModel43) {
                                ((SceneListViewHolder) baseViewHolder).setShortcutVisibility(View.VISIBLE);
                                if (forEnabled) {
                                    shortcutIcon.setImageResource(R.drawable.ic_multiple_shortcut_buttons_24_px_gray);
                                    shortcutIcon.setContentDescription(((SceneListViewHolder) baseViewHolder).scene.getName() + "_assigned_sb_sr");
                                } else if (isModel40) {
                                    shortcutIcon.setImageResource(R.drawable.ic_sound_remote_gen_2_24_gray);
                                    shortcutIcon.setContentDescription(((SceneListViewHolder) baseViewHolder).scene.getName() + "_assigned_sound_remote");
                                } else if (isModel43) {
                                    shortcutIcon.setImageResource(R.drawable.ic_somrig_button_grey);
                                    shortcutIcon.setContentDescription(((SceneListViewHolder) baseViewHolder).scene.getName() + "_assigned_shortcut_btn");
                                } else {
                                    shortcutIcon.setImageResource(R.drawable.ic_shortcut_button_grey);
                                    shortcutIcon.setContentDescription(((SceneListViewHolder) baseViewHolder).scene.getName() + "_assigned_shortcut_btn");
                                }
                            }
                        }

                        // The count badge shows whenever the list is non-empty, even if the icon
                        // stayed hidden because no accessory matched a known model.
                        shortcutCountText.setVisibility(View.VISIBLE);
                        shortcutCountText.setText(String.valueOf(sceneAccessories.size()));
                    }
                }
            }
        } else {
            SceneHeaderViewHolder header = (SceneHeaderViewHolder) baseViewHolder;
            // Edit mode gives both headers a title. Outside edit mode, the first header shows only
            // the hint and the second shows nothing.
            if (this.editMode) {
                TextView titleText = header.titleText;
                titleText.setVisibility(View.VISIBLE);
                if (i == 0) {
                    titleText.setText(R.string.top_scenes);
                    header.hintView.setVisibility(View.GONE);
                    titleText.setContentDescription("topFourScenes");
                } else {
                    titleText.setText(R.string.more_scenes);
                    header.hintView.setVisibility(View.GONE);
                    titleText.setContentDescription("moreScenes");
                }
            } else if (i == 0) {
                header.titleText.setVisibility(View.GONE);
                header.hintView.setVisibility(View.VISIBLE);
            } else {
                header.titleText.setVisibility(View.GONE);
                header.hintView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Any type other than the header type, including -1 for a null list, gets a scene row
        // layout.
        if (viewType != 10001) {
            view = this.inflater.inflate(R.layout.scenes_list_item, parent, false);
            return new SceneListViewHolder(this, view);
        } else {
            view = this.inflater.inflate(R.layout.scenes_list_header_item, parent, false);
            return new SceneHeaderViewHolder(view);
        }
    }

    @Override
    public final boolean canSelect(int position) {
        // Only scene rows can be selected, and only in edit mode; headers never can.
        if (!this.editMode) {
            return false;
        }
        int viewType = this.getItemViewType(position);
        return viewType == 10002;
    }

    /** The scene list's controller, under the name the scene menu uses. */
    public final SceneListController getListener() { return presenter; }
}
