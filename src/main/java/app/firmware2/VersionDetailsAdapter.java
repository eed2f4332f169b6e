/*
 * Drives a RecyclerView for the firmware screen. Position 0 is a single header whose layout and
 * text follow the gateway's update details from GatewayRepository, and each later position shows
 * one AccessorySet from items, shifted by one. getItemViewType picks the header variant,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the rows, reading
 * the same update details again on each bind. Header clicks go through one shared listener that
 * forwards named events to the FirmwareVersionFragment, except the check path, which asks
 * GatewayController to sync. The last bound update header is kept in updateHolder so resetViews
 * and showUpToDate can restyle it later, and headerVisibility decides whether an up-to-date bind
 * starts a sync and a delayed refresh.
 */
package app.firmware2;

import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravik.tradfri.lighting.R;
import com.selravik.tradfri.lighting.ipso.GatewayUpdateDetails;
import com.selravik.tradfri.lighting.ipso.HSAccessory;
import com.selravik.tradfri.lighting.shared.model.AccessorySet;

import java.util.ArrayList;
import java.util.Objects;

import app.cookies.FirmwareVersionFragment;
import app.typography.DualModeLinkSpan;
import app.ui.devicelist.UnreachableViewHolder;
import app.state2.DeviceIcons;
import app.state2.DeviceNameResolver;
import app.layout.LightingUtils;
import app.util4.AccessoryUtils;
import app.data3.GatewayRepository;
import app.data3.GatewayController;
import app.analytics.Logger2;

/**
 * Items are held in a raw ArrayList and cast to AccessorySet where they are used, so any other
 * object placed in the list fails with a ClassCastException when its row is typed or bound.
 */
public final class VersionDetailsAdapter extends Adapter {
    /**
     * Passed as the only argument to Logger2.logDebug when a view type or an accessory update
     * state has no handling.
     */
    public final String tag = VersionDetailsAdapter.class.getCanonicalName();
    public final LayoutInflater inflater;
    /**
     * Asked to sync the gateway when the show_details view is clicked, and by showUpToDate while
     * headerVisibility is still VISIBLE.
     */
    public final GatewayController updateCallback;
    /**
     * Receives the named events from clickListener; every call passes null as its first argument.
     */
    public final FirmwareVersionFragment host;
    /**
     * One listener is shared by every clickable header view and dispatches on the view id, so any
     * id not matched by an earlier test ends in the GET_HELP_LEARN_MORE branch; a newly wired view
     * needs its own branch before the final else.
     */
    public final View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.update_button || id == R.id.try_again_button) {
            VersionDetailsAdapter.this.host.handleEvent(null, "SHOW_UPDATE_DIALOG");
        } else if (id == R.id.update_details) {
            VersionDetailsAdapter.this.host.handleEvent(null, "SHOW_DETAILS_CLICKED");
        } else if (id == R.id.show_details) {
            // Unlike the other branches, this one does not go through the fragment: it starts a
            // gateway sync and at once blanks the header and shows the spinner, which stays until
            // a later bind restyles the header.
            VersionDetailsAdapter.this.updateCallback.syncGateway();
            VersionDetailsAdapter.this.resetViews();
        } else if (id == R.id.not_now_button) {
            VersionDetailsAdapter.this.host.handleEvent(null, "NOT_NOW_CLICKED");
        } else if (id == R.id.check_update_text) {
            VersionDetailsAdapter.this.host.handleEvent(null, "SHOW_UPDATE_ANDROID_VERSION_DIALOG");
        } else {
            VersionDetailsAdapter.this.host.handleEvent(null, "GET_HELP_LEARN_MORE");
        }
    };
    /**
     * Last header holder bound for view type 4 or 6. It stays null until such a bind, which is why
     * resetViews checks it, while showUpToDate assumes it is already set.
     */
    public FirmwareUpdateViewHolder updateHolder;
    public final Context context;
    /**
     * Rows after the header; when null, only the header row exists.
     */
    public ArrayList items;
    public final GatewayRepository gatewayState;
    /**
     * Starts from the constructor argument, and binds of the updating and update-available headers
     * set it to GONE. Only while it equals View.VISIBLE does showUpToDate start a sync and
     * schedule a refresh.
     */
    public int headerVisibility;

    /**
     * Turns the customer support text view into a single tappable link; onCreateViewHolder calls
     * it for header types 8 and 10.
     */
    public static void setupSupportLink(VersionDetailsAdapter adapter, TextView contactView) {
        String contactText = adapter.context.getString(R.string.ikea_customer_support);
        SpannableStringBuilder styledText = new SpannableStringBuilder(contactText);
        // The span is built from the adapter and the literal 1 and covers the string from 0 to its
        // full length, so the whole text acts as one link.
        var linkClickListener = new DualModeLinkSpan(adapter, 1);
        styledText.setSpan(linkClickListener, 0, styledText.length(), 0);
        // Without LinkMovementMethod the TextView does not route touches to its spans, so the text
        // would show but not respond to taps.
        contactView.setMovementMethod(LinkMovementMethod.getInstance());
        contactView.setText(styledText);
    }

    /**
     * The activity serves as the context for every string, colour and dimension lookup and for the
     * inflater.
     */
    public VersionDetailsAdapter(androidx.appcompat.app.AppCompatActivity context,
                                 ArrayList items,
                                 FirmwareVersionFragment fragment,
                                 int progressVisibility,
                                 GatewayRepository gatewayState,
                                 GatewayController updateCallback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.host = fragment;
        // progressVisibility is stored as headerVisibility; passing View.VISIBLE lets the first
        // up-to-date header bind start a sync.
        this.headerVisibility = progressVisibility;
        this.gatewayState = gatewayState;
        this.updateCallback = updateCallback;
    }

    @Override
    public final int getItemCount() {
        // Adds one row for the header at position 0, so 3 items give a count of 4; with a null
        // list the header is still shown as the only row.
        if (items != null)
            return items.size() + 1;
        else
            return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Accessory rows use the set's own type code, read at index position - 1 because the
        // header takes position 0.
        if (position != 0) {
            AccessorySet set = (AccessorySet) items.get(position - 1);
            return set.type;
        }

        GatewayUpdateDetails gatewayUpdate = gatewayState.getGatewayUpdateDetails();

        // Worked traces: updateStatus 1 with gwUpdateStatus 1 and OTA image type 3 gives 8, but
        // with image type 1 it gives 6. updateStatus 2 with gwUpdateStatus 2 gives 9 for image
        // type 2, 10 for type 3 and 5 for any other type. Null details, or any other updateStatus
        // such as 0 or 3, give 4.
        if (gatewayUpdate != null) {
            int updateStatus = gatewayUpdate.getUpdateStatus();
            if (updateStatus == 1) {
                // Because && short-circuits, getGatewayDetails is only read after the
                // gwUpdateStatus test has passed.
                if (gatewayUpdate.getGwUpdateStatus() == 1 && (gatewayState.getGatewayDetails().getOtaImageType() == 2 || gatewayState.getGatewayDetails().getOtaImageType() == 3)) {
                    return 8;
                }
                return 6;
            } else if (updateStatus == 2) {
                if (gatewayUpdate.getGwUpdateStatus() == 2) {
                    if (gatewayState.getGatewayDetails().getOtaImageType() == 2) {
                        return 9;
                    } else if (gatewayState.getGatewayDetails().getOtaImageType() == 3) {
                        return 10;
                    }
                }
                return 5;
            }
        }
        return 4;
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, int pos) {
        // Read once per bind and shared by the accessory branch and the header branch below.
        GatewayUpdateDetails gatewayUpdate = gatewayState.getGatewayUpdateDetails();

        {
            if (pos != 0) {
                final AccessorySet accessorySet = (AccessorySet) items.get(pos - 1);

                // This switch uses the same type field that getItemViewType returned for the
                // position, so each cast below matches the holder class that onCreateViewHolder
                // created for that type.
                switch (accessorySet.type) {
                    // count view holder
                    case AccessorySet.ACCESSORY_GROUP:
                        AccessoryCountViewHolder countHolder = (AccessoryCountViewHolder) holder;
                        String accessoryString = "";
                        // Default icon for the type; the block further down may replace it with a
                        // combined drawable.
                        Drawable drawable = DeviceIcons.getDrawable(89004, context, accessorySet.accessoriesType);
                        int accessoryCount = accessorySet.count;
                        // Each case picks the singular string when the count is exactly 1 and the
                        // plural string otherwise. Several type codes share the same pair, and any
                        // code not listed gets the bulb pair.
                        switch (accessorySet.accessoriesType) {
                            case "10":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.driver);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.drivers);
                                }
                                break;
                            case "27":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.sound_remote_);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.sound_remotes_);
                                }
                                break;
                            case "21":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.on_off_switch_dimmer_);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.on_off_switch_dimmers_);
                                }
                                break;
                            case "40":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.sound_remote_);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.sound_remotes_);
                                }
                                break;
                            case "29":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.ceiling_wall_lamp);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.ceiling_wall_lamps);
                                }
                                break;
                            case "37":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.remote_control);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.remote_controls);
                                }
                                break;
                            case "38":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.apr);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.aprs);
                                }
                                break;
                            case "17":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.motion_sensor);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.motion_sensors);
                                }
                                break;
                            case "42":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.on_off_switch_dimmer_);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.on_off_switch_dimmers_);
                                }
                                break;
                            case "23":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.open_close_remote);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.open_close_remotes);
                                }
                                break;
                            case "24":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.blind);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.blinds);
                                }
                                break;
                            case "16":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.remote_control);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.remote_controls);
                                }
                                break;
                            case "28":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.ceiling_wall_lamp);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.ceiling_wall_lamps);
                                }
                                break;
                            case "6":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.remote_control);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.remote_controls);
                                }
                                break;
                            case "7":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.motion_sensor);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.motion_sensors);
                                }
                                break;
                            case "8":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.wireless_dimmer);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.wireless_dimmers_);
                                }
                                break;
                            case "25":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.signal_repeater);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.signal_repeaters);
                                }
                                break;
                            case "26":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.recessed_spotlight);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.recessed_spotlights);
                                }
                                break;
                            case "20":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.door);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.doors);
                                }
                                break;
                            case "46":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.on_off_switch_dimmer_);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.on_off_switch_dimmers_);
                                }
                                break;
                            // These two codes share one case by fall-through.
                            case "31":
                            case "43":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.shortcut_button_);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.shortcut_buttons_);
                                }
                                break;
                            case "32":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.ceiling_lamp);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.ceiling_lamps);
                                }
                                break;
                            case "34":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.apr);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.aprs);
                                }
                                break;
                            case "44":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.motion_sensor);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.motion_sensors);
                                }
                                break;
                            case "19":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.panel);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.panels);
                                }
                                break;
                            case "35":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.outlet);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.outlets);
                                }
                                break;
                            case "22":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.outlet);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.outlets);
                                }
                                break;
                            case "45":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.outlet);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.outlets);
                                }
                                break;
                            // This type string also marks the gateway row in the accessory
                            // update-status handling below.
                            case "15011":
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.gateway);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.gateways);
                                }
                                break;
                            default:
                                if (accessoryCount == 1) {
                                    accessoryString = context.getResources().getString(R.string.bulb);
                                } else {
                                    accessoryString = context.getResources().getString(R.string.bulbs);
                                }
                                break;
                        }

                        // Only counts above 1 get the number in front. A count of 1 shows the
                        // singular label alone, 4 shows "4 " followed by the plural label, and 0
                        // shows the plural label with no number.
                        if (accessoryCount > 1)
                            accessoryString = accessoryCount + " " + accessoryString;
                        // Position 1 is the first row under the header, so its divider is hidden.
                        // Every other count row sets it to VISIBLE explicitly, because a recycled
                        // holder may still have it hidden.
                        if (pos == 1)
                            countHolder.divider.setVisibility(View.GONE);
                        else
                            countHolder.divider.setVisibility(View.VISIBLE);


                        // Every term also requires gatewayState.isRegistered(), so the test
                        // amounts to a registered gateway and a type that matches at least one of
                        // the eight model checks; only then does the combined icon replace the
                        // default one.
                        if (AccessoryUtils.isStarkvindModel(accessorySet.accessoriesType) && gatewayState.isRegistered() || AccessoryUtils.isDimmerModel(accessorySet.accessoriesType) && gatewayState.isRegistered() || AccessoryUtils.isGroupModel(accessorySet.accessoriesType) && gatewayState.isRegistered() || AccessoryUtils.isSpeakerKind(accessorySet.accessoriesType) && gatewayState.isRegistered()
                                || AccessoryUtils.isBlindRemoteModel(accessorySet.accessoriesType) && gatewayState.isRegistered() || AccessoryUtils.isOnOffSwitchModel(accessorySet.accessoriesType) && gatewayState.isRegistered() || AccessoryUtils.isDriverModel(accessorySet.accessoriesType) && gatewayState.isRegistered() || AccessoryUtils.isAlternateInputModel(accessorySet.accessoriesType) && gatewayState.isRegistered()) {
                            int drawableId = DeviceIcons.getCombinedDrawableResId(89004, accessorySet.accessoriesType);
                            drawable = context.getResources().getDrawable(drawableId, null);
                        }

                        countHolder.accessoryIcon.setImageDrawable(drawable);
                        countHolder.countText.setText(accessoryString);
                        break;
                    // accessory view holder
                    case 0:
                        AccessoryViewHolder accessoryViewHolder = (AccessoryViewHolder) holder;
                        // A set without an accessory object shows its stored name; otherwise
                        // DeviceNameResolver builds the display name from the accessory.
                        if (accessorySet.accessory == null)
                            accessoryViewHolder.nameText.setText(accessorySet.name);
                        else
                            accessoryViewHolder.nameText.setText(DeviceNameResolver.getAccessoryDisplayName(context, accessorySet.accessory));
                        TextView statusTextView = accessoryViewHolder.statusText;
                        View dotView = accessoryViewHolder.dotView;
                        ImageView updateArrow = accessoryViewHolder.notUpdatedIcon;
                        TextView versionText = accessoryViewHolder.versionText;
                        View downline = accessoryViewHolder.downLine;
                        View upLine = accessoryViewHolder.upLine;
                        View versionlayout = accessoryViewHolder.versionLayout;

                        // Holders are recycled, so the status colour and the arrow are reset to
                        // the neutral state before the branches below change them for this row.
                        setTextColorRes(statusTextView, R.color.color_text_tertiary);
                        updateArrow.setVisibility(View.GONE);
                        // Both values are pixel sizes from dimension resources. The horizontal
                        // padding is the same on every branch; only the bottom padding varies.
                        int marginHorizontal = context.getResources().getDimensionPixelSize(R.dimen.margin_16);
                        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.padding_12);
                        // Rows outside a chandelier get no dot and the bottom padding. Chandelier
                        // rows get the dot and connector lines chosen by the set's position.
                        if (accessorySet.isChandelierAccessory()) {
                            dotView.setVisibility(View.VISIBLE);
                            // connector lines depend on the accessory's position within the chandelier
                            switch (accessorySet.getChandelierAccPos()) {
                                // -11 shows neither connector line, -1 shows only the upper line
                                // and adds bottom padding, 0 shows only the lower line, and any
                                // other value shows both lines.
                                case -11:
                                    versionlayout.setPadding(marginHorizontal, 0, marginHorizontal, 0);
                                    upLine.setVisibility(View.INVISIBLE);
                                    downline.setVisibility(View.INVISIBLE);
                                    break;
                                case -1:
                                    upLine.setVisibility(View.VISIBLE);
                                    downline.setVisibility(View.INVISIBLE);
                                    versionlayout.setPadding(marginHorizontal, 0, marginHorizontal, paddingBottom);
                                    break;
                                case 0:
                                    upLine.setVisibility(View.INVISIBLE);
                                    downline.setVisibility(View.VISIBLE);
                                    versionlayout.setPadding(marginHorizontal, 0, marginHorizontal, 0);
                                    break;
                                default:
                                    upLine.setVisibility(View.VISIBLE);
                                    downline.setVisibility(View.VISIBLE);
                                    versionlayout.setPadding(marginHorizontal, 0, marginHorizontal, 0);
                            }
                        } else {
                            dotView.setVisibility(View.GONE);
                            versionlayout.setPadding(marginHorizontal, 0, marginHorizontal, paddingBottom);
                        }


                        // Input models count as unreachable only when broken and last seen at
                        // least 50 hours ago; a broken one seen 49 hours ago still shows its
                        // version. Without an accessory object the hours count as 0, so such a set
                        // is not marked unreachable here. Other models are unreachable as soon as
                        // broken is true.
                        if (AccessoryUtils.isInputModel(accessorySet.accessoriesType)) {
                            int hoursSince = accessorySet.accessory == null ? 0 : LightingUtils.getHoursSince(accessorySet.accessory.getLastSeen());
                            if (accessorySet.broken && hoursSince >= 50) {
                                versionText.setText(R.string.unreachable);
                                statusTextView.setVisibility(View.GONE);
                                // Returning ends the whole bind, so an unreachable row skips the
                                // update-status handling below and keeps its status line hidden.
                                return;
                            } else {
                                versionText.setText(accessorySet.version);
                                statusTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (accessorySet.broken) {
                                versionText.setText(R.string.unreachable);
                                statusTextView.setVisibility(View.GONE);
                                return;
                            } else {
                                versionText.setText(accessorySet.version);
                                statusTextView.setVisibility(View.VISIBLE);
                            }
                        }

                        // With no update details, the status line stays visible with whatever text
                        // it already had.
                        if (gatewayUpdate != null) {
                            switch (gatewayUpdate.getUpdateStatus()) {
                                // During a running update, each row reflects its own updateState
                                // through bindUpdateStatus.
                                case 1:
                                    bindUpdateStatus(accessorySet, accessoryViewHolder);
                                    break;
                                case 2: {
                                    // When the gateway's own status is 2, only the row whose type
                                    // string is the one that gets the gateway label is marked as
                                    // failed. Every other row is shown as waiting, or has its
                                    // status hidden.
                                    if (gatewayUpdate.getGwUpdateStatus() == 2) {
                                        if (accessorySet.accessoriesType.equalsIgnoreCase("15011")) {
                                            // The arrow is hidden for OTA image types 2 and 3 and
                                            // shown for any other image type.
                                            if (gatewayState.getGatewayDetails().getOtaImageType() == 2 || gatewayState.getGatewayDetails().getOtaImageType() == 3) {
                                                updateArrow.setVisibility(View.GONE);
                                            } else {
                                                updateArrow.setVisibility(View.VISIBLE);
                                            }
                                            // On this gateway path updateFailed is set to true,
                                            // whereas bindUpdateStatus sets it to false for a
                                            // not-updated accessory.
                                            accessoryViewHolder.updateFailed = true;
                                            // Image type 2 shows the pending text in the warning
                                            // colour; every other image type, 3 included, shows
                                            // the not-updated text in the error colour.
                                            if (gatewayState.getGatewayDetails().getOtaImageType() == 2) {
                                                statusTextView.setText(R.string.update_pending_);
                                                setTextColorRes(statusTextView, R.color.color_warning);
                                            } else {
                                                statusTextView.setText(R.string.not_updated);
                                                setTextColorRes(statusTextView, R.color.color_error);
                                            }
                                        } else {
                                            // Rows other than the gateway hide their status for
                                            // image types 2 and 3 and otherwise show the waiting
                                            // text, keeping the tertiary colour set earlier in the
                                            // bind.
                                            if (gatewayState.getGatewayDetails().getOtaImageType() == 3 || gatewayState.getGatewayDetails().getOtaImageType() == 2) {
                                                statusTextView.setVisibility(View.GONE);
                                            } else {
                                                statusTextView.setText(R.string.waiting_for_gateway);
                                            }

                                        }
                                    } else {
                                        // If the gateway itself did not fail, each device row
                                        // falls back to its own updateState.
                                        bindUpdateStatus(accessorySet, accessoryViewHolder);
                                    }

                                }
                                break;
                                case 0:
                                case 3:
                                default:
                                    // Statuses 0 and 3 and any unlisted value hide the status
                                    // line, leaving only the version.
                                    statusTextView.setVisibility(View.GONE);
                                    break;
                            }
                        }
                        break;
                    case 2:
                        ChandelierViewHolder chandelierHolder = (ChandelierViewHolder) holder;
                        // A chandelier header row only shows the set's name.
                        chandelierHolder.nameText.setText(accessorySet.name);
                        break;
                    default:
                        break;
                }

            } else {
                // The header branch switches on the holder's own type, which getItemViewType chose
                // from the same update details. Types 8, 9 and 10 fall to default and get no
                // binding here; their only setup is the support link that onCreateViewHolder adds
                // for 8 and 10.
                switch (holder.getItemViewType()) {
                    case 4:
                    case 6:
                        // Stored so that resetViews and showUpToDate, which take no holder
                        // argument, act on this header.
                        this.updateHolder = (FirmwareUpdateViewHolder) holder;
                        // With null update details the header texts are left as they were, and
                        // only the listeners below are wired.
                        if (gatewayUpdate != null)
                            switch (gatewayUpdate.getUpdateStatus()) {
                                case 1: {
                                    // While updating, the button and both detail links are hidden,
                                    // and the refresh container is shown without its arrow.
                                    updateHolder.titleText.setText(R.string.updating);
                                    updateHolder.subtitleText.setText(R.string.your_devices_are_being_updated);
                                    updateHolder.updateButton.setVisibility(View.GONE);
                                    updateHolder.refreshContainer.setVisibility(View.VISIBLE);
                                    updateHolder.refreshArrow.setVisibility(View.GONE);
                                    updateHolder.showDetailsText.setVisibility(View.GONE);
                                    updateHolder.updateDetailsText.setVisibility(View.GONE);
                                    // Setting it to GONE stops
                                    // showUpToDate from starting another gateway sync on later
                                    // binds.
                                    headerVisibility = View.GONE;
                                    break;
                                }
                                case 3:
                                {

                                    // Status 3 reaches this holder through view type 4 and shows
                                    // the update-available texts, with the button and the details
                                    // link visible.
                                    updateHolder.titleText.setText(R.string.tradfri_version);
                                    updateHolder.subtitleText.setText(R.string.theres_an_important_new_update);
                                    updateHolder.updateButton.setVisibility(View.VISIBLE);
                                    updateHolder.updateDetailsText.setText(R.string.view_update_details);
                                    updateHolder.refreshArrow.setVisibility(View.GONE);
                                    updateHolder.updateDetailsText.setVisibility(View.VISIBLE);
                                    updateHolder.showDetailsText.setVisibility(View.GONE);
                                    headerVisibility = View.GONE;
                                    break;
                                }
                                case 0:
                                default:
                                {
                                    // Status 0 or any unlisted value shows the up-to-date header.
                                    // Whether that bind also syncs depends on headerVisibility,
                                    // which the two branches above set to GONE.
                                    showUpToDate();
                                    break;
                                }
                            }
                        // Listeners are set on every bind of this holder, even with null details,
                        // so a recycled header always routes its clicks to clickListener.
                        updateHolder.showDetailsText.setOnClickListener(clickListener);
                        updateHolder.updateButton.setOnClickListener(clickListener);
                        updateHolder.updateDetailsText.setOnClickListener(clickListener);
                        break;
                    case 5:
                        // View type 5 only arises for updateStatus 2, and gwUpdateStatus 2 only
                        // lands here when the OTA image type is neither 2 nor 3. The gateway
                        // message takes precedence over the devices message.
                        UpdateFailViewHolder failViewHolder = (UpdateFailViewHolder) holder;
                        TextView failText = failViewHolder.failDescText;
                        TextView updateFailedText = failViewHolder.failHeaderText;
                        View tryAgainBtn = failViewHolder.tryAgainButton;
                        View notnowBtn = failViewHolder.notNowButton;
                        // Both buttons share clickListener: try-again opens the update dialog, and
                        // not-now sends NOT_NOW_CLICKED to the fragment.
                        tryAgainBtn.setOnClickListener(clickListener);
                        notnowBtn.setOnClickListener(clickListener);
                        if (gatewayUpdate != null) {
                            if (gatewayUpdate.getGwUpdateStatus() == 2) {
                                updateFailedText.setText(R.string.oops_something_went_wrong);
                                failText.setText(R.string.your_gateway_didnt_update_dont_worry);
                            } else if (gatewayUpdate.getUpdateStatus() == 2) {
                                updateFailedText.setText(R.string.oops_something_went_wrong);
                                failText.setText(R.string.one_or_more_devices_didnt_upda);
                            }
                        }
                        break;
                    case 7:
                        // This local variable shadows the updateHolder field. Only listeners are
                        // set here, and no texts change.
                        UpdateInfoViewHolder updateHolder = (UpdateInfoViewHolder) holder;
                        updateHolder.checkUpdateText.setOnClickListener(clickListener);
                        updateHolder.learnMoreText.setOnClickListener(clickListener);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Each type maps to one layout. Types 4 and 6 share the same header layout and holder
        // class, so a change between updating and idle keeps the same kind of holder.
        switch (type) {
            case AccessorySet.ACCESSORY_VIEW:
                // AccessoryViewHolder and UpdateInfoViewHolder are the only holders here that also
                // receive this adapter.
                return new AccessoryViewHolder(this, this.inflater.inflate(R.layout.recyler_version_details, parent, false));
            case AccessorySet.ACCESSORY_GROUP:
                return new AccessoryCountViewHolder(this.inflater.inflate(R.layout.recycler_version_header, parent, false));
            case AccessorySet.CHANDELIER_HEADER:
                return new ChandelierViewHolder(this.inflater.inflate(R.layout.chandelier_firmware_view, parent, false));
            case 4:
            case 6:
                return new FirmwareUpdateViewHolder(this.inflater.inflate(R.layout.recycler_update_version_layout, parent, false));
            case 5:
                return new UpdateFailViewHolder(this.inflater.inflate(R.layout.recycler_update_fail_layout, parent, false));
            case 7:
                return new UpdateInfoViewHolder(this, this.inflater.inflate(R.layout.home_update_version_layout, parent, false));
            case 8:
                // Types 8 and 10 get their support link when the holder is created, because
                // onBindViewHolder does not touch these layouts; type 9 gets no link.
                final View updatesView = this.inflater.inflate(R.layout.ncp_updates_screen, parent, false);
                final UnreachableViewHolder viewHolder = new UnreachableViewHolder(updatesView, 0);
                final TextView contactView = updatesView.findViewById(R.id.customer_support_link);
                setupSupportLink(this, contactView);
                return viewHolder;
            case 9:
                final UnreachableViewHolder otaViewHolder = new UnreachableViewHolder(this.inflater.inflate(R.layout.ncp_ota_cloud_failure, parent, false), 0);
                return otaViewHolder;
            case 10:
                final View otaFailureView = this.inflater.inflate(R.layout.ncp_ota_failure, parent, false);
                final UnreachableViewHolder otaSupportViewHolder = new UnreachableViewHolder(otaFailureView, 0);
                setupSupportLink(this, otaFailureView.findViewById(R.id.customer_support_link));
                return otaSupportViewHolder;
            default:
                // The log carries only the tag, not the type that was asked for.
                Logger2.logDebug(this.tag);
                // unknown view types have no holder
                return Objects.requireNonNull(null);
        }
    }

    /**
     * Gives the header a loading look: its texts, button and links are hidden and the spinner is
     * shown until a later bind or showUpToDate restyles the header. Nothing happens before a
     * header has been bound.
     */
    public final void resetViews() {
        if (updateHolder != null) {
            // The title, button and refresh container become INVISIBLE and keep their space, while
            // the subtitle and both links become GONE and collapse.
            updateHolder.titleText.setVisibility(View.INVISIBLE);
            updateHolder.subtitleText.setVisibility(View.GONE);
            updateHolder.updateButton.setVisibility(View.INVISIBLE);
            updateHolder.refreshContainer.setVisibility(View.INVISIBLE);
            updateHolder.showDetailsText.setVisibility(View.GONE);
            updateHolder.updateDetailsText.setVisibility(View.GONE);
            LightingUtils.showSpinner(context, updateHolder.progressSpinner);
        }
    }

    /**
     * Resolves the colour resource with a null theme and applies it as the label's text colour.
     */
    public final void setTextColorRes(TextView textLabel, int colorResId) {
        textLabel.setTextColor(context.getResources().getColor(colorResId, null));
    }

    /**
     * Precondition: updateHolder must already be set, as onBindViewHolder does just before calling
     * this; the restyle below uses it without a null check.
     */
    public final void showUpToDate() {
        // The sync, the view reset and the delayed task only run while headerVisibility is VISIBLE.
        // Once a bind sets it to GONE, later up-to-date binds only restyle the header.
        if (this.headerVisibility == View.VISIBLE) {
            // The sync comes first, then the header is blanked. Within this same call the restyle
            // below makes the texts visible again and hides the spinner.
            updateCallback.syncGateway();
            resetViews();
            // Handler() posts to the calling thread's looper. After 10000 ms the whole list is
            // re-bound, and if headerVisibility is still VISIBLE and the status is still up to
            // date, that bind syncs and schedules another refresh.
            new Handler().postDelayed(this::notifyDataSetChanged, 10000L);
        }

        // The restyle runs on every call, whatever the value of headerVisibility, so each
        // up-to-date bind ends with the spinner hidden and the check and details links visible.
        updateHolder.titleText.setText(R.string.tradfri_is_up_to_date);
        updateHolder.subtitleText.setText(R.string.all_your_devices_are_updated_t);
        updateHolder.updateButton.setVisibility(View.GONE);
        LightingUtils.hideView(updateHolder.progressSpinner);
        updateHolder.titleText.setVisibility(View.VISIBLE);
        updateHolder.subtitleText.setVisibility(View.VISIBLE);
        updateHolder.showDetailsText.setVisibility(View.VISIBLE);
        updateHolder.showDetailsText.setText(R.string.check_for_updates);
        updateHolder.updateDetailsText.setText(R.string.view_update_details);
        updateHolder.updateDetailsText.setVisibility(View.VISIBLE);
        updateHolder.refreshContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Called for gateway updateStatus 1, and for updateStatus 2 when the gateway's own status is
     * not 2. It maps the set's updateState to the status text and colour.
     */
    public final void bindUpdateStatus(AccessorySet accessorySet, AccessoryViewHolder accessoryViewHolder) {
        TextView statusTextView = accessoryViewHolder.statusText;
        switch (accessorySet.updateState) {
            case 0:
                statusTextView.setText(context.getResources().getString(R.string.up_to_date));
                setTextColorRes(statusTextView, R.color.color_text_tertiary);
                break;
            case 1:
            // States 1 and 3 both show as updating.
            case 3:
                statusTextView.setText(R.string.updating);
                setTextColorRes(statusTextView, R.color.color_text_tertiary);
                break;
            case 2:
                statusTextView.setText(R.string.not_updated);
                ImageView appbarImage = accessoryViewHolder.notUpdatedIcon;
                // The arrow was hidden at the start of the bind, so among rows handled here only
                // not-updated ones show it.
                appbarImage.setVisibility(View.VISIBLE);
                accessoryViewHolder.updateFailed = false;
                setTextColorRes(statusTextView, R.color.color_error);
                break;
            default:
                // An unknown state leaves the status text as it was before this call, in the
                // tertiary colour set earlier in the bind.
                Logger2.logDebug(this.tag);
                break;
        }
    }

    /** The rows (the firmware screen's accessory list), under the name the broadcast receiver sets. */
    public final ArrayList getAccessoryList() {
        return items;
    }

    /**
     * Only the reference is replaced: the list is not copied and no change is notified, so the
     * caller must notify for the RecyclerView to redraw.
     */
    public final void setAccessoryList(ArrayList accessoryList) {
        items = accessoryList;
    }
}
