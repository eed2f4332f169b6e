/*
 * Turns a layout resource id and an inflated root view into the matching data binding object, for
 * 160 layouts. The static block fills layoutIdToTypeMap from each layout id to a type number from
 * 1 to 160. getDataBinder looks that number up, requires the root view to carry a tag, and sends
 * numbers 1 to 100 to getBinderGroup0 and getBinderGroup1 while handling 101 to 160 itself. Each
 * case compares the tag with the expected "layout/…_0" or "layout-sw720dp/…_0" text, then either
 * passes the root to a binding constructor or maps the child views into an array, builds the
 * binding from chosen slots, sets its dirty flags, clears view tags, attaches the binding to the
 * root and calls invalidateAll. getLayoutId goes the other way, from a tag string back to a layout
 * id by reflection, while the array form of getDataBinder and convertBrIdToString return null or
 * throw.
 */
package com.selravik.tradfri.lighting;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.selravik.tradfri.lighting.colorpicker.ColorPickerView;
import com.selravik.tradfri.lighting.common.customrangeseekbar.IndicatorSeekbar;
import com.selravik.tradfri.lighting.integration.utils.DividerView;
import com.selravik.tradfri.lighting.sunrisesunset.widget.CustomNumberPicker;
import com.selravik.tradfri.lighting.temppicker.TempSeekBar;

import java.util.ArrayList;
import java.util.List;

import listeners.IndexedListener;

import app.ui.binding.AccessoryBinding;
import app.ui.binding.AccessoryGroupItemBinding;
import app.ui.binding.AccessoryItemBinding;
import app.ui.binding.AccessoryListBinding;
import app.ui.binding.ListFooterBinding;
import app.ui.binding.DualLinearBinding;
import app.ui.binding.AccessoryViewBinding;
import app.ui.binding.AddDeviceBindingImpl;
import app.ui.binding.AddSpeakerBinding;
import app.ui.binding.AddTimersBinding;
import app.ui.binding.AirSettingBinding;
import app.ui.binding.AirSettingHomeBinding;
import app.ui.binding.DialogButtonsBinding;
import app.ui.binding.AnimViewBinding;
import app.ui.binding.AnimationLayoutBinding;
import app.ui.binding.ArrowItemBinding;
import app.ui.binding.BannerBinding;
import app.ui.binding.BaseFragmentBinding;
import app.ui.binding.BottomSheetBinding;
import app.ui.binding.BottomSheetContainerBinding;
import app.ui.binding.MainTabsBinding;
import app.ui.binding.CategoryItemBinding;
import app.ui.binding.ChangesSavedBinding;
import app.ui.binding.ChinaTermsBinding;
import app.ui.binding.ColorPickerBindingImpl;
import app.ui.binding.ColorSettingBinding;
import app.ui.binding.SeekbarBinding;
import app.ui.binding.ColorSettingsBinding;
import app.ui.binding.ComposeBinding;
import app.ui.binding.ComposeGuidelineBinding;
import app.ui.binding.ConfirmDialogBinding;
import app.ui.binding.StatusTextBindingImpl;
import app.ui.binding.TextPanelBindingImpl;
import app.ui.binding.ConsentBinding;
import app.ui.binding.ConsentSelectionBinding;
import app.ui.binding.ConstraintTextBinding;
import app.ui.binding.ControlScenesBinding;
import app.ui.binding.CreateTimerBinding;
import app.ui.binding.DataRequestFormBinding;
import app.ui.binding.DeviceErrorBinding;
import app.ui.binding.DeviceFoundBinding;
import app.ui.binding.FrameBaseBindingImpl;
import app.ui.binding.DeviceFoundItemBinding;
import app.ui.binding.DeviceGroupItemBinding;
import app.ui.binding.DeviceInfoItemBinding;
import app.ui.binding.FragmentFoundDeviceBinding;
import app.ui.binding.ItemInputDeviceNewBinding;
import app.ui.binding.DeviceRowBinding;
import app.ui.binding.DeviceShortcutBinding;
import app.ui.binding.DeviceStatusBinding;
import app.ui.binding.DevicesNeededBinding;
import app.ui.binding.DevicesTypeGridBinding;
import app.ui.binding.DevicesTypeListBinding;
import app.ui.binding.EmptyShortcutBinding;
import app.ui.binding.ErrorDeviceBinding;
import app.ui.binding.ErrorDialogBinding;
import app.ui.binding.ErrorRetryBinding;
import app.ui.binding.FabBinding;
import app.ui.binding.FilterInfoBinding;
import app.ui.binding.FilterNoticeBinding;
import app.ui.binding.FilterSelectionBinding;
import app.ui.binding.DetailScrollBindingImpl;
import app.ui.binding.FindingDeviceBinding;
import app.ui.binding.FoundLightBinding;
import app.ui.binding.GatewayHeaderBinding;
import app.ui.binding.GatewayItemBinding;
import app.ui.binding.GatewaySerialBinding;
import app.ui.binding.GenericDescBinding;
import app.ui.binding.GenericFilterBinding;
import app.ui.binding.GroupCardBinding;
import app.ui.binding.GroupControlBinding;
import app.ui.binding.FilterControlPanelBinding;
import app.ui.binding.GroupInfoBinding;
import app.ui.binding.GroupItemBinding;
import app.ui.binding.ItemShortcutSceneBinding;
import app.ui.binding.AdapterSelectRoomBinding;
import app.ui.binding.HomeStvGroupItemViewOldBinding;
import app.ui.binding.GroupNameBinding;
import app.ui.binding.GuidelineBinding;
import app.ui.binding.GuidelineCloseBinding;
import app.ui.binding.GuidelineDetailsBinding;
import app.ui.binding.HeaderDescBinding;
import app.ui.binding.HeaderDetailBinding;
import app.ui.binding.HelpSupportBinding;
import app.ui.binding.HomeAccessoryBinding;
import app.ui.binding.ImageTextItemBinding;
import app.ui.binding.InfoRowBinding;
import app.ui.binding.InputDevicesBinding;
import app.ui.binding.InspectFilterBinding;
import app.ui.binding.RangeSeekbarBindingImpl;
import app.ui.binding.InstallFilterDoneBinding;
import app.ui.binding.InstructionDividerBinding;
import app.ui.binding.InstructionsBinding;
import app.ui.binding.RecyclerBindingBaseImpl;
import app.ui.binding.ItemDrawableTextBinding;
import app.ui.binding.ItemIconBinding;
import app.ui.binding.ItemMessageBindingImpl;
import app.ui.binding.LearnMoreBinding;
import app.ui.binding.LightingControlBinding;
import app.ui.binding.LinearBaseBinding;
import app.ui.binding.ListCountBinding;
import app.ui.binding.ListItemBaseBinding;
import app.ui.binding.MainContentBinding;
import app.ui.binding.ImageTextBindingBaseImpl;
import app.ui.binding.MasterCardBinding;
import app.ui.binding.CardBaseBindingImpl;
import app.ui.binding.AdapterSingleStvCommonViewOldBindingImpl;
import app.ui.binding.MaxTimerBinding;
import app.ui.binding.MaxTimerFooterBinding;
import app.ui.binding.BaseBinding;
import app.ui.binding.MessageDialogBinding;
import app.ui.binding.NewRoomBinding;
import app.ui.binding.OnboardingBinding;
import app.ui.binding.OnboardingPagerBindingImpl;
import app.ui.binding.FragmentOnboardingDeviceBindingImpl;
import app.ui.binding.FragmentOnboardingDeviceInputBindingImpl;
import app.ui.binding.OneDotBinding;
import app.ui.binding.OutletControlBinding;
import app.ui.binding.OutletStatusBinding;
import app.ui.binding.PairedDeviceBinding;
import app.ui.binding.PairedDeviceFoundBinding;
import app.ui.binding.PowerOptionBinding;
import app.ui.binding.PresetColorBinding;
import app.ui.binding.FragmentPresetColorBindingImpl;
import app.ui.binding.PrivacyPolicyBinding;
import app.ui.binding.RecyclerListBindingImpl;
import app.ui.binding.RecyclerViewBinding;
import app.ui.binding.RemoteItemBinding;
import app.ui.binding.RemoteListBinding;
import app.ui.binding.RelativeListBindingImpl;
import app.ui.binding.RenameAccessoryBinding;
import app.ui.binding.RoomNameBinding;
import app.ui.binding.SafetyWarningBinding;
import app.ui.binding.SceneActionsBinding;
import app.ui.binding.SceneItemBinding;
import app.ui.binding.SceneRowBinding;
import app.ui.binding.SceneShortcutBinding;
import app.ui.binding.SearchingDeviceBinding;
import app.ui.binding.SelectDeviceBinding;
import app.ui.binding.FragmentSelectDeviceFeatureBindingSw720dpImpl;
import app.ui.binding.SelectProductItemBinding;
import app.ui.binding.ListScreenBindingImpl;
import app.ui.binding.SettingsBindingImpl;
import app.ui.binding.ShortcutButtonBinding;
import app.ui.binding.SimpleLabelBinding;
import app.ui.binding.SingleStvAdapterBinding;
import app.ui.binding.AccessoryLayoutBinding;
import app.ui.binding.AdapterSingleStvCommonViewOldBinding;
import app.ui.binding.SingleTextBinding;
import app.ui.binding.SingleViewBinding;
import app.ui.binding.ItemListFooterBinding;
import app.ui.binding.ActionRowBinding;
import app.ui.binding.SpeakerRemoteBinding;
import app.ui.binding.SplashScreenBinding;
import app.ui.binding.StatusCardBinding;
import app.ui.binding.CardBaseBinding;
import app.ui.binding.ContainerLayoutBinding;
import app.ui.binding.StvCommonIncludeBinding;
import app.ui.binding.StvCommonViewBinding;
import app.ui.binding.StvGroupBinding;
import app.ui.binding.IndicatorCardBinding;
import app.ui.binding.LinearLayoutBinding;
import app.ui.binding.SunriseSunsetBinding;
import app.ui.binding.ImageBinding;
import app.ui.binding.TabNameBinding;
import app.ui.binding.TempPickerBinding;
import app.ui.binding.TimePickerBindingImpl;
import app.ui.binding.TimeRowBinding;
import app.ui.binding.SwitchRowBinding;
import app.ui.binding.TimerListBinding;
import app.ui.binding.TimerRowBinding;
import app.ui.binding.TimerScheduleBinding;
import app.ui.binding.FilterGuideBinding;
import app.ui.binding.TwoDotBinding;
import app.ui.binding.UnableToProceedBinding;
import app.ui.binding.VideoTileBinding;
import app.ui.binding.WebContentBindingImpl;
import app.ui.binding.FragmentClassicInstructionBindingImpl;
import app.ui.binding.WebViewDialogBinding;
import app.ui.binding.WhatsNewBinding;

/**
 * Keeps no per-instance state: the constants and the map are static, so every instance answers the
 * same way and the map is filled once, when the class is initialized. getDataBinder for one view
 * is the entry point; the two public static group methods hold the cases for the first hundred
 * type numbers and can also be called directly.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Type numbers run from 1 to 160 without gaps, in the order of the layout resource names. getDataBinder
     * sends 1–50 to getBinderGroup0, 51–100 to getBinderGroup1, and 101–160 to two inline
     * branches. Renumbering a layout therefore moves it to another branch, and its case must move
     * with it. 0 is left unused because it is what the map returns for an unknown id.
     */
    private static final int LAYOUT_ADAPTERANIMVIEW = 1;
    private static final int LAYOUT_ADAPTERDESCRIPTIONINSTRUCTIONVIEW = 2;
    private static final int LAYOUT_ADAPTERDEVICEFOUNDLIST = 3;
    private static final int LAYOUT_ADAPTERHEADERINSTRUCTIONVIEW = 4;
    private static final int LAYOUT_ADAPTERIMAGEVIEW = 5;
    private static final int LAYOUT_ADAPTERINSTRUCTIONNOTEVIEW = 6;
    private static final int LAYOUT_ADAPTERMULTIVIEW = 7;
    private static final int LAYOUT_ADAPTERMULTIVIEWITEM = 8;
    private static final int LAYOUT_ADAPTERPRESETCOLORITEM = 9;
    private static final int LAYOUT_ADAPTERSELECTDEVICEFEATURE = 10;
    private static final int LAYOUT_ADAPTERSELECTREMOTE = 11;
    private static final int LAYOUT_ADAPTERSELECTROOM = 12;
    private static final int LAYOUT_ADAPTERSINGLESTVCOMMONVIEW = 13;
    private static final int LAYOUT_ADAPTERSINGLESTVCOMMONVIEWOLD = 14;
    private static final int LAYOUT_ADAPTERSTVACCESSORYROW = 15;
    private static final int LAYOUT_ADAPTERSTVACCESSORYROWOLD = 16;
    private static final int LAYOUT_ADAPTERSTVACCESSORYVIEW = 17;
    private static final int LAYOUT_ADAPTERSTVCOMMONVIEW = 18;
    private static final int LAYOUT_ADAPTERSTVCOMMONVIEWOLD = 19;
    private static final int LAYOUT_ADDTIMERSCOMMONLAYOUT = 20;
    private static final int LAYOUT_AIRSETTINGHOMEDRAWER = 21;
    private static final int LAYOUT_AIRSETTINGHOMELAYOUT = 22;
    private static final int LAYOUT_APPFLIPACTIVITY = 23;
    private static final int LAYOUT_CHANGESSAVEDLAYOUT = 24;
    private static final int LAYOUT_COLORSETTINGDRAWER = 25;
    private static final int LAYOUT_COLORSETTINGLAYOUT = 26;
    private static final int LAYOUT_CONTENTBOTTOMSHEET = 27;
    private static final int LAYOUT_COOKIECONSENTSTATUSFRAGMENT = 28;
    private static final int LAYOUT_CREATETIMERADAPTERLAYOUT = 29;
    private static final int LAYOUT_CREATETIMERCOMMONVIEW = 30;
    private static final int LAYOUT_CREATETIMERFRAGMENTLAYOUT = 31;
    private static final int LAYOUT_CREATETIMERTIMEVIEWLAYOUT = 32;
    private static final int LAYOUT_CUSTOMERREQUESTFORMFRAGMENT = 33;
    private static final int LAYOUT_DATACONSENTFRAGMENT = 34;
    private static final int LAYOUT_DATACONSENTTEXTFIELD = 35;
    private static final int LAYOUT_DEVICEONBOARDEDSCREEN = 36;
    private static final int LAYOUT_DEVICEONBOARDINGERROR = 37;
    private static final int LAYOUT_DEVICESNEEDEDFORBLINDFRAGMENT = 38;
    private static final int LAYOUT_EMPTYTIMERVIEW = 39;
    private static final int LAYOUT_FINDINGYOURDEVICEBANNER = 40;
    private static final int LAYOUT_FRAGMENTADDACCESSORY = 41;
    private static final int LAYOUT_FRAGMENTADDDEVICEFEATURE = 42;
    private static final int LAYOUT_FRAGMENTADDLIGHTINSTRUCTION = 43;
    private static final int LAYOUT_FRAGMENTBLINDEDIT = 44;
    private static final int LAYOUT_FRAGMENTBOTTOMSHEET = 45;
    private static final int LAYOUT_FRAGMENTCHINAGETSTARTED = 46;
    private static final int LAYOUT_FRAGMENTCHINATHANKS = 47;
    private static final int LAYOUT_FRAGMENTCHINAWELCOMEPOLICY = 48;
    private static final int LAYOUT_FRAGMENTCLASSICINSTRUCTION = 49;
    /**
     * Last type for getBinderGroup0: (50 - 1) / 50 = 0, while the next number, 51, gives (51 - 1)
     * / 50 = 1.
     */
    private static final int LAYOUT_FRAGMENTCOLORWHEELPICKER = 50;
    /**
     * Types 51 to 100 live in getBinderGroup1, so a layout numbered in this range must get its
     * case there and not in getBinderGroup0, or getDataBinder will fall through to return null.
     */
    private static final int LAYOUT_FRAGMENTCONTROLSCENES = 51;
    private static final int LAYOUT_FRAGMENTCONTROLSPEAKERWITHSOUNDREMOTE = 52;
    private static final int LAYOUT_FRAGMENTCUSTOM = 53;
    private static final int LAYOUT_FRAGMENTDEVICEPAIRED = 54;
    private static final int LAYOUT_FRAGMENTDEVICEPAIRINGOPTION = 55;
    private static final int LAYOUT_FRAGMENTEDITDEVICE = 56;
    private static final int LAYOUT_FRAGMENTERRORDEVICE = 57;
    private static final int LAYOUT_FRAGMENTFILTERINSTRUCTION = 58;
    private static final int LAYOUT_FRAGMENTFILTERLIFECONFIGURATION = 59;
    private static final int LAYOUT_FRAGMENTFOUNDDEVICE = 60;
    private static final int LAYOUT_FRAGMENTFOUNDLIST = 61;
    private static final int LAYOUT_FRAGMENTGATEWAY2FOUND = 62;
    private static final int LAYOUT_FRAGMENTGATEWAYONLINE = 63;
    private static final int LAYOUT_FRAGMENTGENERICFILTER = 64;
    private static final int LAYOUT_FRAGMENTGETSTARTEDBLINDPAIRING = 65;
    private static final int LAYOUT_FRAGMENTHELPSUPPORT = 66;
    private static final int LAYOUT_FRAGMENTINSPECTFILTER = 67;
    private static final int LAYOUT_FRAGMENTINSPECTFILTERSELECTION = 68;
    private static final int LAYOUT_FRAGMENTINSPECTINSTALLSELECTIONFRAGMENT = 69;
    private static final int LAYOUT_FRAGMENTINSTRUCTIONS = 70;
    private static final int LAYOUT_FRAGMENTMANAGEFILERNOTIFICATIONSELECTION = 71;
    private static final int LAYOUT_FRAGMENTNEWINSPECTFILTER = 72;
    private static final int LAYOUT_FRAGMENTNEWROOM = 73;
    private static final int LAYOUT_FRAGMENTONBOARDINGBASE = 74;
    private static final int LAYOUT_FRAGMENTONBOARDINGDEVICE = 75;
    private static final int LAYOUT_FRAGMENTONBOARDINGDEVICEINPUT = 76;
    private static final int LAYOUT_FRAGMENTPRESETCOLOR = 77;
    private static final int LAYOUT_FRAGMENTPRIVACYPOLICY = 78;
    private static final int LAYOUT_FRAGMENTSAFETYINSTRUCTIONBLIND = 79;
    private static final int LAYOUT_FRAGMENTSELECTDEVICEFEATURE = 80;
    private static final int LAYOUT_FRAGMENTSELECTINPUTDEVICENEW = 81;
    private static final int LAYOUT_FRAGMENTSELECTPRODUCT = 82;
    private static final int LAYOUT_FRAGMENTSELECTREMOTE = 83;
    private static final int LAYOUT_FRAGMENTSELECTREMOTEWITHADDGROUP = 84;
    private static final int LAYOUT_FRAGMENTSELECTROOM = 85;
    private static final int LAYOUT_FRAGMENTSETTINGMAIN = 86;
    private static final int LAYOUT_FRAGMENTSHORTCUTBUTTONLIST = 87;
    private static final int LAYOUT_FRAGMENTSPEAKERALREADYONBOARDED = 88;
    private static final int LAYOUT_FRAGMENTSPEAKERONBOARDING = 89;
    private static final int LAYOUT_FRAGMENTSTEPSINTEGRATION = 90;
    private static final int LAYOUT_FRAGMENTSUNRISE = 91;
    private static final int LAYOUT_FRAGMENTTEMPERATUREPICKER = 92;
    private static final int LAYOUT_FRAGMENTTERMSCONDITIONSCHINA = 93;
    private static final int LAYOUT_FRAGMENTTYPESERIALNUMBER = 94;
    private static final int LAYOUT_FRAGMENTWHATISAGATEWAY = 95;
    private static final int LAYOUT_FRAGMENTWHATISGENERIC = 96;
    private static final int LAYOUT_FRAGMENTWHATSNEWHOME = 97;
    private static final int LAYOUT_HELPSUPPORTTABVIEW = 98;
    private static final int LAYOUT_HOMESINGLESTVGROUPITEMVIEW = 99;
    /**
     * Last type of getBinderGroup1: (100 - 1) / 50 = 1, because integer division drops the 0.98.
     */
    private static final int LAYOUT_HOMESINGLESTVGROUPITEMVIEWOLD = 100;
    /**
     * The first type handled inline in getDataBinder, since (101 - 1) / 50 = 2.
     */
    private static final int LAYOUT_HOMESTVGROUPITEMVIEW = 101;
    private static final int LAYOUT_HOMESTVGROUPITEMVIEWOLD = 102;
    private static final int LAYOUT_HOMEWHATSNEWVIEWITEM = 103;
    private static final int LAYOUT_INCLUDEFILTERINSPECTIONLAYOUT = 104;
    private static final int LAYOUT_INTEGRATIONCONNECTIONDIALOG = 105;
    private static final int LAYOUT_INTEGRATIONCONNECTIONFAILUREDIALOG = 106;
    private static final int LAYOUT_INTEGRATIONSMARTASSISTANTLAYOUT = 107;
    private static final int LAYOUT_ITEMACCESSORYCARDROW = 108;
    private static final int LAYOUT_ITEMACCESSORYFEATURETYPE = 109;
    private static final int LAYOUT_ITEMACCESSORYGROUP = 110;
    private static final int LAYOUT_ITEMDEVICESNEEDEDBLINDLAYOUT = 111;
    private static final int LAYOUT_ITEMDISABLESHORTCUTVIEW = 112;
    private static final int LAYOUT_ITEMGWUPDATEREQUIRED = 113;
    private static final int LAYOUT_ITEMINPUTDEVICENEW = 114;
    private static final int LAYOUT_ITEMLISTFOOTER = 115;
    private static final int LAYOUT_ITEMNOSHORTCUTBUTTONNEW = 116;
    private static final int LAYOUT_ITEMSELECTPRODUCT = 117;
    private static final int LAYOUT_ITEMSHORCUTLISTHEADER = 118;
    private static final int LAYOUT_ITEMSHORTCUTBUTTONACTION = 119;
    private static final int LAYOUT_ITEMSHORTCUTLISTHEADERINITIAL = 120;
    private static final int LAYOUT_ITEMSHORTCUTSCENE = 121;
    private static final int LAYOUT_ITEMSOUNDREMOTESBACTION = 122;
    private static final int LAYOUT_LAYOUTFRAGMENTWELCOMENEW = 123;
    private static final int LAYOUT_MANAGEDEVICELIST = 124;
    private static final int LAYOUT_MANAGEINSPECTFILTERFRAGMENT = 125;
    private static final int LAYOUT_MAXTIMERFOOTERCOMMONVIEW = 126;
    private static final int LAYOUT_MAXTIMERFOOTERVIEW = 127;
    private static final int LAYOUT_NEWADAPTERFOOTERINSTALLINSTRUCTIONVIEW = 128;
    private static final int LAYOUT_NEWADAPTERHEADERINSTALLINSTRUCTIONVIEW = 129;
    private static final int LAYOUT_NEWADAPTERINSTRUCTIONDESCRIPTIONVIEW = 130;
    private static final int LAYOUT_NEWFRAGMENTINSPECTFILTERSELECTION = 131;
    private static final int LAYOUT_NEWTERMSCONDITIONFRAGMENT = 132;
    private static final int LAYOUT_NEWTIMERFOOTERVIEW = 133;
    private static final int LAYOUT_NOSCENEAVAILABLEALERT = 134;
    private static final int LAYOUT_ONEDOTHEADER = 135;
    private static final int LAYOUT_POWERONGROUPNAMEINCOMPITABLELAYOUT = 136;
    private static final int LAYOUT_POWERONGROUPNAMELAYOUT = 137;
    private static final int LAYOUT_POWERONLIGHTLISTFRAGMENT = 138;
    private static final int LAYOUT_POWERONLIGHTLISTITEMINCOMPATIBLELAYOUT = 139;
    private static final int LAYOUT_POWERONLIGHTLISTITEMLAYOUT = 140;
    private static final int LAYOUT_POWEROPTIONONOFFLAYOUT = 141;
    private static final int LAYOUT_PRIVACYCONSENTSELECTIONVIEW = 142;
    private static final int LAYOUT_PRIVACYHYPERLINKVIEW = 143;
    private static final int LAYOUT_PRIVACYSTATEMENTVIEW = 144;
    private static final int LAYOUT_REMOVERESETINTEGRATIONPROGRESS = 145;
    private static final int LAYOUT_SMARTTASKSFRAGMENT = 146;
    private static final int LAYOUT_SONOSOAUTHINTEGRATIONFRAGMENT = 147;
    private static final int LAYOUT_SPEAKERLISTFRAGMENT = 148;
    private static final int LAYOUT_SPEAKERLISTRECYCLERITEM = 149;
    /**
     * The last type of the case 2 branch in getDataBinder: (150 - 1) / 50 = 2.
     */
    private static final int LAYOUT_SPEAKERONBOARDEDFRAGMENT = 150;
    /**
     * First type of the case 3 branch: (151 - 1) / 50 = 3. That branch holds only the ten types
     * 151 to 160, and any number up to 200 would still land there, since (200 - 1) / 50 = 3 and
     * (201 - 1) / 50 = 4.
     */
    private static final int LAYOUT_SPEAKERONBOARDINGERROR = 151;
    private static final int LAYOUT_STVGROUPITEMCOMMONVIEW = 152;
    private static final int LAYOUT_STVGROUPITEMCOMMONVIEWOLD = 153;
    private static final int LAYOUT_SUNRISESUNSETINFO = 154;
    private static final int LAYOUT_TIMERDELETEDIALOGLAYOUT = 155;
    private static final int LAYOUT_TIMERNOTLOADINGDIALOGLAYOUT = 156;
    private static final int LAYOUT_TIMERNOTSETDIALOGLAYOUT = 157;
    private static final int LAYOUT_TWODOTHEADER = 158;
    private static final int LAYOUT_UNABLETOPROCEEDDIALOG = 159;
    /**
     * Highest type, equal to the map's capacity of 160; (160 - 1) / 50 = 3 keeps it in the case 3
     * branch of getDataBinder.
     */
    private static final int LAYOUT_WARNINGDIALOGLAYOUT = 160;

    /**
     * Keys are R.layout ids and values are the type constants above. The capacity of 160 equals
     * the number of put calls in the static block, so filling it needs no growth. Each layout id
     * is put once; a second put with the same id would replace the first type without error. This
     * class writes the map only in the static block, and the two getDataBinder methods only read it.
     */
    public static final SparseIntArray layoutIdToTypeMap = new SparseIntArray(160);
    static {
        // The puts run in type order, one per constant. Their order has no effect on lookups. What
        // matters is that every constant above appears exactly once; a constant left out makes its
        // layout fall through to null in getDataBinder.
        layoutIdToTypeMap.put(R.layout.adapter_anim_view, LAYOUT_ADAPTERANIMVIEW);
        layoutIdToTypeMap.put(R.layout.adapter_description_instruction_view, LAYOUT_ADAPTERDESCRIPTIONINSTRUCTIONVIEW);
        layoutIdToTypeMap.put(R.layout.adapter_device_found_list, LAYOUT_ADAPTERDEVICEFOUNDLIST);
        layoutIdToTypeMap.put(R.layout.adapter_header_instruction_view, LAYOUT_ADAPTERHEADERINSTRUCTIONVIEW);
        layoutIdToTypeMap.put(R.layout.adapter_image_view, LAYOUT_ADAPTERIMAGEVIEW);
        layoutIdToTypeMap.put(R.layout.adapter_instruction_note_view, LAYOUT_ADAPTERINSTRUCTIONNOTEVIEW);
        layoutIdToTypeMap.put(R.layout.adapter_multi_view, LAYOUT_ADAPTERMULTIVIEW);
        layoutIdToTypeMap.put(R.layout.adapter_multi_view_item, LAYOUT_ADAPTERMULTIVIEWITEM);
        layoutIdToTypeMap.put(R.layout.adapter_preset_color_item, LAYOUT_ADAPTERPRESETCOLORITEM);
        layoutIdToTypeMap.put(R.layout.adapter_select_device_feature, LAYOUT_ADAPTERSELECTDEVICEFEATURE);
        layoutIdToTypeMap.put(R.layout.adapter_select_remote, LAYOUT_ADAPTERSELECTREMOTE);
        layoutIdToTypeMap.put(R.layout.adapter_select_room, LAYOUT_ADAPTERSELECTROOM);
        layoutIdToTypeMap.put(R.layout.adapter_single_stv_common_view, LAYOUT_ADAPTERSINGLESTVCOMMONVIEW);
        layoutIdToTypeMap.put(R.layout.adapter_single_stv_common_view_old, LAYOUT_ADAPTERSINGLESTVCOMMONVIEWOLD);
        layoutIdToTypeMap.put(R.layout.adapter_stv_accessory_row, LAYOUT_ADAPTERSTVACCESSORYROW);
        layoutIdToTypeMap.put(R.layout.adapter_stv_accessory_row_old, LAYOUT_ADAPTERSTVACCESSORYROWOLD);
        layoutIdToTypeMap.put(R.layout.adapter_stv_accessory_view, LAYOUT_ADAPTERSTVACCESSORYVIEW);
        layoutIdToTypeMap.put(R.layout.adapter_stv_common_view, LAYOUT_ADAPTERSTVCOMMONVIEW);
        layoutIdToTypeMap.put(R.layout.adapter_stv_common_view_old, LAYOUT_ADAPTERSTVCOMMONVIEWOLD);
        layoutIdToTypeMap.put(R.layout.add_timers_common_layout, LAYOUT_ADDTIMERSCOMMONLAYOUT);
        // air_setting_home_drawer exists in a default and a sw720dp form. Both share this one
        // layout id and type 21; the case for type 21 tells them apart only by the root tag text.
        layoutIdToTypeMap.put(R.layout.air_setting_home_drawer, LAYOUT_AIRSETTINGHOMEDRAWER);
        layoutIdToTypeMap.put(R.layout.air_setting_home_layout, LAYOUT_AIRSETTINGHOMELAYOUT);
        layoutIdToTypeMap.put(R.layout.appflip_activity, LAYOUT_APPFLIPACTIVITY);
        layoutIdToTypeMap.put(R.layout.changes_saved_layout, LAYOUT_CHANGESSAVEDLAYOUT);
        layoutIdToTypeMap.put(R.layout.color_setting_drawer, LAYOUT_COLORSETTINGDRAWER);
        layoutIdToTypeMap.put(R.layout.color_setting_layout, LAYOUT_COLORSETTINGLAYOUT);
        layoutIdToTypeMap.put(R.layout.content_bottom_sheet, LAYOUT_CONTENTBOTTOMSHEET);
        layoutIdToTypeMap.put(R.layout.cookie_consent_status_fragment, LAYOUT_COOKIECONSENTSTATUSFRAGMENT);
        layoutIdToTypeMap.put(R.layout.create_timer_adapter_layout, LAYOUT_CREATETIMERADAPTERLAYOUT);
        layoutIdToTypeMap.put(R.layout.create_timer_common_view, LAYOUT_CREATETIMERCOMMONVIEW);
        layoutIdToTypeMap.put(R.layout.create_timer_fragment_layout, LAYOUT_CREATETIMERFRAGMENTLAYOUT);
        layoutIdToTypeMap.put(R.layout.create_timer_time_view_layout, LAYOUT_CREATETIMERTIMEVIEWLAYOUT);
        layoutIdToTypeMap.put(R.layout.customer_request_form_fragment, LAYOUT_CUSTOMERREQUESTFORMFRAGMENT);
        layoutIdToTypeMap.put(R.layout.data_consent_fragment, LAYOUT_DATACONSENTFRAGMENT);
        layoutIdToTypeMap.put(R.layout.data_consent_textfield, LAYOUT_DATACONSENTTEXTFIELD);
        layoutIdToTypeMap.put(R.layout.device_onboarded_screen, LAYOUT_DEVICEONBOARDEDSCREEN);
        layoutIdToTypeMap.put(R.layout.device_onboarding_error, LAYOUT_DEVICEONBOARDINGERROR);
        layoutIdToTypeMap.put(R.layout.devices_needed_for_blind_fragment, LAYOUT_DEVICESNEEDEDFORBLINDFRAGMENT);
        layoutIdToTypeMap.put(R.layout.empty_timer_view, LAYOUT_EMPTYTIMERVIEW);
        layoutIdToTypeMap.put(R.layout.finding_your_device_banner, LAYOUT_FINDINGYOURDEVICEBANNER);
        layoutIdToTypeMap.put(R.layout.fragment_add_accessory, LAYOUT_FRAGMENTADDACCESSORY);
        // Another layout with a default and a sw720dp form under one id; type 42 checks both tags
        // and returns a different binding class for each.
        layoutIdToTypeMap.put(R.layout.fragment_add_device_feature, LAYOUT_FRAGMENTADDDEVICEFEATURE);
        layoutIdToTypeMap.put(R.layout.fragment_add_light_instruction, LAYOUT_FRAGMENTADDLIGHTINSTRUCTION);
        layoutIdToTypeMap.put(R.layout.fragment_blind_edit, LAYOUT_FRAGMENTBLINDEDIT);
        // One id for both forms of fragment_bottom_sheet; the type 45 case returns
        // BottomSheetContainerBinding or BottomSheetBinding depending on the tag.
        layoutIdToTypeMap.put(R.layout.fragment_bottom_sheet, LAYOUT_FRAGMENTBOTTOMSHEET);
        layoutIdToTypeMap.put(R.layout.fragment_china_get_started, LAYOUT_FRAGMENTCHINAGETSTARTED);
        layoutIdToTypeMap.put(R.layout.fragment_china_thanks, LAYOUT_FRAGMENTCHINATHANKS);
        layoutIdToTypeMap.put(R.layout.fragment_china_welcome_policy, LAYOUT_FRAGMENTCHINAWELCOMEPOLICY);
        layoutIdToTypeMap.put(R.layout.fragment_classic_instruction, LAYOUT_FRAGMENTCLASSICINSTRUCTION);
        layoutIdToTypeMap.put(R.layout.fragment_color_wheel_picker, LAYOUT_FRAGMENTCOLORWHEELPICKER);
        layoutIdToTypeMap.put(R.layout.fragment_control_scenes, LAYOUT_FRAGMENTCONTROLSCENES);
        layoutIdToTypeMap.put(R.layout.fragment_control_speaker_with_sound_remote, LAYOUT_FRAGMENTCONTROLSPEAKERWITHSOUNDREMOTE);
        layoutIdToTypeMap.put(R.layout.fragment_custom, LAYOUT_FRAGMENTCUSTOM);
        layoutIdToTypeMap.put(R.layout.fragment_device_paired, LAYOUT_FRAGMENTDEVICEPAIRED);
        layoutIdToTypeMap.put(R.layout.fragment_device_pairing_option, LAYOUT_FRAGMENTDEVICEPAIRINGOPTION);
        layoutIdToTypeMap.put(R.layout.fragment_edit_device, LAYOUT_FRAGMENTEDITDEVICE);
        layoutIdToTypeMap.put(R.layout.fragment_error_device, LAYOUT_FRAGMENTERRORDEVICE);
        layoutIdToTypeMap.put(R.layout.fragment_filter_instruction, LAYOUT_FRAGMENTFILTERINSTRUCTION);
        layoutIdToTypeMap.put(R.layout.fragment_filter_life_configuration, LAYOUT_FRAGMENTFILTERLIFECONFIGURATION);
        layoutIdToTypeMap.put(R.layout.fragment_found_device, LAYOUT_FRAGMENTFOUNDDEVICE);
        layoutIdToTypeMap.put(R.layout.fragment_found_list, LAYOUT_FRAGMENTFOUNDLIST);
        layoutIdToTypeMap.put(R.layout.fragment_gateway2_found, LAYOUT_FRAGMENTGATEWAY2FOUND);
        // Both forms of fragment_gateway_online map to type 63, whose case returns a different
        // constructor-only binding for each tag.
        layoutIdToTypeMap.put(R.layout.fragment_gateway_online, LAYOUT_FRAGMENTGATEWAYONLINE);
        layoutIdToTypeMap.put(R.layout.fragment_generic_filter, LAYOUT_FRAGMENTGENERICFILTER);
        layoutIdToTypeMap.put(R.layout.fragment_get_started_blind_pairing, LAYOUT_FRAGMENTGETSTARTEDBLINDPAIRING);
        layoutIdToTypeMap.put(R.layout.fragment_help_support, LAYOUT_FRAGMENTHELPSUPPORT);
        layoutIdToTypeMap.put(R.layout.fragment_inspect_filter, LAYOUT_FRAGMENTINSPECTFILTER);
        layoutIdToTypeMap.put(R.layout.fragment_inspect_filter_selection, LAYOUT_FRAGMENTINSPECTFILTERSELECTION);
        layoutIdToTypeMap.put(R.layout.fragment_inspect_install_selection_fragment, LAYOUT_FRAGMENTINSPECTINSTALLSELECTIONFRAGMENT);
        layoutIdToTypeMap.put(R.layout.fragment_instructions, LAYOUT_FRAGMENTINSTRUCTIONS);
        layoutIdToTypeMap.put(R.layout.fragment_manage_filer_notification_selection, LAYOUT_FRAGMENTMANAGEFILERNOTIFICATIONSELECTION);
        layoutIdToTypeMap.put(R.layout.fragment_new_inspect_filter, LAYOUT_FRAGMENTNEWINSPECTFILTER);
        layoutIdToTypeMap.put(R.layout.fragment_new_room, LAYOUT_FRAGMENTNEWROOM);
        layoutIdToTypeMap.put(R.layout.fragment_onboarding_base, LAYOUT_FRAGMENTONBOARDINGBASE);
        layoutIdToTypeMap.put(R.layout.fragment_onboarding_device, LAYOUT_FRAGMENTONBOARDINGDEVICE);
        layoutIdToTypeMap.put(R.layout.fragment_onboarding_device_input, LAYOUT_FRAGMENTONBOARDINGDEVICEINPUT);
        layoutIdToTypeMap.put(R.layout.fragment_preset_color, LAYOUT_FRAGMENTPRESETCOLOR);
        layoutIdToTypeMap.put(R.layout.fragment_privacy_policy, LAYOUT_FRAGMENTPRIVACYPOLICY);
        layoutIdToTypeMap.put(R.layout.fragment_safety_instruction_blind, LAYOUT_FRAGMENTSAFETYINSTRUCTIONBLIND);
        // Both forms of fragment_select_device_feature share type 80; their roots are of different
        // view classes, so the tag must select the path whose casts fit.
        layoutIdToTypeMap.put(R.layout.fragment_select_device_feature, LAYOUT_FRAGMENTSELECTDEVICEFEATURE);
        layoutIdToTypeMap.put(R.layout.fragment_select_input_device_new, LAYOUT_FRAGMENTSELECTINPUTDEVICENEW);
        layoutIdToTypeMap.put(R.layout.fragment_select_product, LAYOUT_FRAGMENTSELECTPRODUCT);
        layoutIdToTypeMap.put(R.layout.fragment_select_remote, LAYOUT_FRAGMENTSELECTREMOTE);
        layoutIdToTypeMap.put(R.layout.fragment_select_remote_with_add_group, LAYOUT_FRAGMENTSELECTREMOTEWITHADDGROUP);
        layoutIdToTypeMap.put(R.layout.fragment_select_room, LAYOUT_FRAGMENTSELECTROOM);
        layoutIdToTypeMap.put(R.layout.fragment_setting_main, LAYOUT_FRAGMENTSETTINGMAIN);
        layoutIdToTypeMap.put(R.layout.fragment_shortcut_button_list, LAYOUT_FRAGMENTSHORTCUTBUTTONLIST);
        layoutIdToTypeMap.put(R.layout.fragment_speaker_already_onboarded, LAYOUT_FRAGMENTSPEAKERALREADYONBOARDED);
        layoutIdToTypeMap.put(R.layout.fragment_speaker_onboarding, LAYOUT_FRAGMENTSPEAKERONBOARDING);
        layoutIdToTypeMap.put(R.layout.fragment_steps_integration, LAYOUT_FRAGMENTSTEPSINTEGRATION);
        layoutIdToTypeMap.put(R.layout.fragment_sunrise, LAYOUT_FRAGMENTSUNRISE);
        layoutIdToTypeMap.put(R.layout.fragment_temperature_picker, LAYOUT_FRAGMENTTEMPERATUREPICKER);
        layoutIdToTypeMap.put(R.layout.fragment_terms_conditions_china, LAYOUT_FRAGMENTTERMSCONDITIONSCHINA);
        layoutIdToTypeMap.put(R.layout.fragment_type_serial_number, LAYOUT_FRAGMENTTYPESERIALNUMBER);
        layoutIdToTypeMap.put(R.layout.fragment_what_is_a_gateway, LAYOUT_FRAGMENTWHATISAGATEWAY);
        layoutIdToTypeMap.put(R.layout.fragment_what_is_generic, LAYOUT_FRAGMENTWHATISGENERIC);
        layoutIdToTypeMap.put(R.layout.fragment_whats_new_home, LAYOUT_FRAGMENTWHATSNEWHOME);
        layoutIdToTypeMap.put(R.layout.help_support_tab_view, LAYOUT_HELPSUPPORTTABVIEW);
        layoutIdToTypeMap.put(R.layout.home_single_stv_group_item_view, LAYOUT_HOMESINGLESTVGROUPITEMVIEW);
        layoutIdToTypeMap.put(R.layout.home_single_stv_group_item_view_old, LAYOUT_HOMESINGLESTVGROUPITEMVIEWOLD);
        layoutIdToTypeMap.put(R.layout.home_stv_group_item_view, LAYOUT_HOMESTVGROUPITEMVIEW);
        layoutIdToTypeMap.put(R.layout.home_stv_group_item_view_old, LAYOUT_HOMESTVGROUPITEMVIEWOLD);
        layoutIdToTypeMap.put(R.layout.home_whats_new_view_item, LAYOUT_HOMEWHATSNEWVIEWITEM);
        layoutIdToTypeMap.put(R.layout.include_filter_inspection_layout, LAYOUT_INCLUDEFILTERINSPECTIONLAYOUT);
        layoutIdToTypeMap.put(R.layout.integration_connection_dialog, LAYOUT_INTEGRATIONCONNECTIONDIALOG);
        layoutIdToTypeMap.put(R.layout.integration_connection_failure_dialog, LAYOUT_INTEGRATIONCONNECTIONFAILUREDIALOG);
        layoutIdToTypeMap.put(R.layout.integration_smart_assistant_layout, LAYOUT_INTEGRATIONSMARTASSISTANTLAYOUT);
        layoutIdToTypeMap.put(R.layout.item_accessory_card_row, LAYOUT_ITEMACCESSORYCARDROW);
        layoutIdToTypeMap.put(R.layout.item_accessory_feature_type, LAYOUT_ITEMACCESSORYFEATURETYPE);
        layoutIdToTypeMap.put(R.layout.item_accessory_group, LAYOUT_ITEMACCESSORYGROUP);
        layoutIdToTypeMap.put(R.layout.item_devices_needed_blind_layout, LAYOUT_ITEMDEVICESNEEDEDBLINDLAYOUT);
        layoutIdToTypeMap.put(R.layout.item_disable_shortcut_view, LAYOUT_ITEMDISABLESHORTCUTVIEW);
        // The layout name is spelled item_gw_update_reqired, and the type 113 case checks
        // "layout/item_gw_update_reqired_0" letter for letter; the constant's own spelling plays
        // no part in the match.
        layoutIdToTypeMap.put(R.layout.item_gw_update_reqired, LAYOUT_ITEMGWUPDATEREQUIRED);
        layoutIdToTypeMap.put(R.layout.item_input_device_new, LAYOUT_ITEMINPUTDEVICENEW);
        layoutIdToTypeMap.put(R.layout.item_list_footer, LAYOUT_ITEMLISTFOOTER);
        layoutIdToTypeMap.put(R.layout.item_no_shortcut_button_new, LAYOUT_ITEMNOSHORTCUTBUTTONNEW);
        layoutIdToTypeMap.put(R.layout.item_select_product, LAYOUT_ITEMSELECTPRODUCT);
        layoutIdToTypeMap.put(R.layout.item_shorcut_list_header, LAYOUT_ITEMSHORCUTLISTHEADER);
        layoutIdToTypeMap.put(R.layout.item_shortcut_button_action, LAYOUT_ITEMSHORTCUTBUTTONACTION);
        layoutIdToTypeMap.put(R.layout.item_shortcut_list_header_initial, LAYOUT_ITEMSHORTCUTLISTHEADERINITIAL);
        layoutIdToTypeMap.put(R.layout.item_shortcut_scene, LAYOUT_ITEMSHORTCUTSCENE);
        layoutIdToTypeMap.put(R.layout.item_sound_remote_sb_action, LAYOUT_ITEMSOUNDREMOTESBACTION);
        layoutIdToTypeMap.put(R.layout.layout_fragment_welcome_new, LAYOUT_LAYOUTFRAGMENTWELCOMENEW);
        layoutIdToTypeMap.put(R.layout.manage_device_list, LAYOUT_MANAGEDEVICELIST);
        layoutIdToTypeMap.put(R.layout.manage_inspect_filter_fragment, LAYOUT_MANAGEINSPECTFILTERFRAGMENT);
        layoutIdToTypeMap.put(R.layout.max_timer_footer_common_view, LAYOUT_MAXTIMERFOOTERCOMMONVIEW);
        layoutIdToTypeMap.put(R.layout.max_timer_footer_view, LAYOUT_MAXTIMERFOOTERVIEW);
        layoutIdToTypeMap.put(R.layout.new_adapter_footer_install_instruction_view, LAYOUT_NEWADAPTERFOOTERINSTALLINSTRUCTIONVIEW);
        layoutIdToTypeMap.put(R.layout.new_adapter_header_install_instruction_view, LAYOUT_NEWADAPTERHEADERINSTALLINSTRUCTIONVIEW);
        layoutIdToTypeMap.put(R.layout.new_adapter_instruction_description_view, LAYOUT_NEWADAPTERINSTRUCTIONDESCRIPTIONVIEW);
        layoutIdToTypeMap.put(R.layout.new_fragment_inspect_filter_selection, LAYOUT_NEWFRAGMENTINSPECTFILTERSELECTION);
        layoutIdToTypeMap.put(R.layout.new_terms_condition_fragment, LAYOUT_NEWTERMSCONDITIONFRAGMENT);
        layoutIdToTypeMap.put(R.layout.new_timer_footer_view, LAYOUT_NEWTIMERFOOTERVIEW);
        layoutIdToTypeMap.put(R.layout.no_scene_available_alert, LAYOUT_NOSCENEAVAILABLEALERT);
        layoutIdToTypeMap.put(R.layout.one_dot_header, LAYOUT_ONEDOTHEADER);
        layoutIdToTypeMap.put(R.layout.power_on_group_name_incompitable_layout, LAYOUT_POWERONGROUPNAMEINCOMPITABLELAYOUT);
        layoutIdToTypeMap.put(R.layout.power_on_group_name_layout, LAYOUT_POWERONGROUPNAMELAYOUT);
        layoutIdToTypeMap.put(R.layout.power_on_light_list_fragment, LAYOUT_POWERONLIGHTLISTFRAGMENT);
        layoutIdToTypeMap.put(R.layout.power_on_light_list_item_incompatible_layout, LAYOUT_POWERONLIGHTLISTITEMINCOMPATIBLELAYOUT);
        layoutIdToTypeMap.put(R.layout.power_on_light_list_item_layout, LAYOUT_POWERONLIGHTLISTITEMLAYOUT);
        layoutIdToTypeMap.put(R.layout.power_option_on_off_layout, LAYOUT_POWEROPTIONONOFFLAYOUT);
        layoutIdToTypeMap.put(R.layout.privacy_consent_selection_view, LAYOUT_PRIVACYCONSENTSELECTIONVIEW);
        layoutIdToTypeMap.put(R.layout.privacy_hyperlink_view, LAYOUT_PRIVACYHYPERLINKVIEW);
        layoutIdToTypeMap.put(R.layout.privacy_statement_view, LAYOUT_PRIVACYSTATEMENTVIEW);
        layoutIdToTypeMap.put(R.layout.remove_reset_integration_progress, LAYOUT_REMOVERESETINTEGRATIONPROGRESS);
        layoutIdToTypeMap.put(R.layout.smart_tasks_fragment, LAYOUT_SMARTTASKSFRAGMENT);
        // The constant's name and the layout name do not share a stem. The only link is this put
        // by value: type 147's case checks the tag "layout/syladex_oauth_integration_fragment_0",
        // so a rename of the layout must change that tag text, not the constant.
        layoutIdToTypeMap.put(R.layout.syladex_oauth_integration_fragment, LAYOUT_SONOSOAUTHINTEGRATIONFRAGMENT);
        layoutIdToTypeMap.put(R.layout.speaker_list_fragment, LAYOUT_SPEAKERLISTFRAGMENT);
        layoutIdToTypeMap.put(R.layout.speaker_list_recycler_item, LAYOUT_SPEAKERLISTRECYCLERITEM);
        layoutIdToTypeMap.put(R.layout.speaker_onboarded_fragment, LAYOUT_SPEAKERONBOARDEDFRAGMENT);
        layoutIdToTypeMap.put(R.layout.speaker_onboarding_error, LAYOUT_SPEAKERONBOARDINGERROR);
        layoutIdToTypeMap.put(R.layout.stv_group_item_common_view, LAYOUT_STVGROUPITEMCOMMONVIEW);
        layoutIdToTypeMap.put(R.layout.stv_group_item_common_view_old, LAYOUT_STVGROUPITEMCOMMONVIEWOLD);
        layoutIdToTypeMap.put(R.layout.sunrise_sunset_info, LAYOUT_SUNRISESUNSETINFO);
        layoutIdToTypeMap.put(R.layout.timer_delete_dialog_layout, LAYOUT_TIMERDELETEDIALOGLAYOUT);
        layoutIdToTypeMap.put(R.layout.timer_not_loading_dialog_layout, LAYOUT_TIMERNOTLOADINGDIALOGLAYOUT);
        layoutIdToTypeMap.put(R.layout.timer_not_set_dialog_layout, LAYOUT_TIMERNOTSETDIALOGLAYOUT);
        layoutIdToTypeMap.put(R.layout.two_dot_header, LAYOUT_TWODOTHEADER);
        layoutIdToTypeMap.put(R.layout.unable_to_proceed_dialog, LAYOUT_UNABLETOPROCEEDDIALOG);
        // The 160th put, which fills the map to exactly the capacity it was created with.
        layoutIdToTypeMap.put(R.layout.warning_dialog_layout, LAYOUT_WARNINGDIALOGLAYOUT);
    }

    // Creates the bindings for layout types 1 to 50.
    public static ViewDataBinding getBinderGroup0(int localizedLayoutId, View view, Object tag) {
      // This method is public and static, so it can be called directly instead of through getDataBinder. In
      // that case no null check runs first: a null tag fails every equals call below and ends in
      // IllegalArgumentException, not the RuntimeException that getDataBinder throws. A number outside 1 to 50
      // finds no case and returns null.
      switch(localizedLayoutId) {
        // Type 1, reached from getDataBinder through (1 - 1) / 50 = 0. Like every case, it
        // compares the whole tag with the expected text before touching any view.
        case  LAYOUT_ADAPTERANIMVIEW: {
          // equals is called on the literal, so a tag of another class, such as an Integer, simply
          // compares unequal and leads to the throw at the end of the case instead of a
          // ClassCastException.
          if ("layout/adapter_anim_view_0".equals(tag)) {
            // The array length 9 must be one more than the highest slot read, which is 8
            // (secondaryText); a smaller number would make the casts below throw
            // ArrayIndexOutOfBoundsException.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 9, null, AnimViewBinding.sViewsWithIds);
            // Each cast checks the class of the view mapped to that slot, so a layout edit that
            // puts another view type in slot 6 fails here with ClassCastException, before the
            // binding exists.
            AppCompatImageView imageView = (AppCompatImageView) bindings[6];
            LottieAnimationView animationView = (LottieAnimationView) bindings[5];
            LinearLayout animationContainer = (LinearLayout) bindings[4];
            TextView titleText = (TextView) bindings[2];
            TextView secondaryText = (TextView) bindings[8];
            LinearLayout textContainer = (LinearLayout) bindings[3];
            TextView captionText = (TextView) bindings[7];
            TextView headerText = (TextView) bindings[1];
            // Five mapped views go to the constructor in the order of its parameters, not slot
            // order (6, 5, 2, 3, 1). Two arguments of the same class in swapped places would still
            // compile and bind the wrong view.
            AnimViewBinding binding = new AnimViewBinding(null, view, imageView, animationView, titleText, textContainer, headerText);
            // -1L has all 64 bits set, so every flag held in mDirtyFlags reads as set. It is
            // assigned before invalidateAll() below, so that call runs with all flags set.
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            // Tags are cleared on slots 0 to 3 only; the views in slots 4 to 8 keep whatever tag
            // they carried.
            binding.titleText.setTag(null);
            textContainer.setTag(null);
            headerText.setTag(null);
            // setRootTag(view) attaches the binding to the root view. It comes after the tags are
            // cleared and before invalidateAll, the order most cases here keep; a few cases store
            // the binding with view.setTag(R.id.dataBinding, ...) instead.
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // Reached when the layout id is listed but the root tag is some other text, for example
          // the tag of another layout; the message includes the received tag, so the mismatch is
          // visible in the exception.
          throw new IllegalArgumentException("The tag for adapter_anim_view is invalid. Received: " + tag);
        }
        // Type 2. The binding class name does not follow the layout name; this case alone fixes
        // that adapter_description_instruction_view is bound by OutletControlBinding.
        case  LAYOUT_ADAPTERDESCRIPTIONINSTRUCTIONVIEW: {
          if ("layout/adapter_description_instruction_view_0".equals(tag)) {
            // Five slots, 0 to 4; imageContainer in slot 4 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, null, OutletControlBinding.VIEW_IDS);
            AppCompatImageView imageView = (AppCompatImageView) bindings[3];
            RelativeLayout imageContainer = (RelativeLayout) bindings[4];
            TextView descriptionText = (TextView) bindings[2];
            TextView titleText = (TextView) bindings[1];
            OutletControlBinding binding = new OutletControlBinding(null, view, imageView, descriptionText, titleText);
            // This binding class names its flag field dirtyFlags, while the type 1 class uses
            // mDirtyFlags. The name differs from class to class, so a case copied to serve another
            // class must use the field that class declares.
            binding.dirtyFlags = -1L;
            imageView.setTag(null);
            ((LinearLayout) bindings[0]).setTag(null);
            descriptionText.setTag(null);
            binding.titleText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_description_instruction_view is invalid. Received: " + tag);
        }
        // Type 3 builds a FoundLightBinding for the found-device list row.
        case  LAYOUT_ADAPTERDEVICEFOUNDLIST: {
          if ("layout/adapter_device_found_list_0".equals(tag)) {
            // Eight slots, 0 to 7; the divider in slot 7 is the highest index read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 8, null, FoundLightBinding.viewIdMap);
            ImageView deviceImage = (ImageView) bindings[1];
            ProgressBar progressBar = (ProgressBar) bindings[5];
            View divider = (View) bindings[7];
            CardView card = (CardView) bindings[4];
            LinearLayout infoContainer = (LinearLayout) bindings[3];
            TextView statusText = (TextView) bindings[6];
            TextView nameText = (TextView) bindings[2];
            FoundLightBinding binding = new FoundLightBinding(null, view, deviceImage, progressBar, divider, statusText, nameText);
            binding.dirtyFlags = -1L;
            deviceImage.setTag(null);
            nameText.setTag(null);
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_device_found_list is invalid. Received: " + tag);
        }
        // Type 4, with the root cleared through a RelativeLayout cast, so the root must be of that
        // class.
        case  LAYOUT_ADAPTERHEADERINSTRUCTIONVIEW: {
          if ("layout/adapter_header_instruction_view_0".equals(tag)) {
            // Four slots; slot 3 must hold a DividerView from this program's integration.utils
            // package, or its cast fails.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, InstructionsBinding.sViewsWithIds);
            DividerView divider = (DividerView) bindings[3];
            TextView descriptionText = (TextView) bindings[2];
            TextView titleText = (TextView) bindings[1];
            InstructionsBinding binding = new InstructionsBinding(null, view, descriptionText, titleText);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            descriptionText.setTag(null);
            titleText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_header_instruction_view is invalid. Received: " + tag);
        }
        // Type 5 clears the image, the root and the caption, slots 1, 0 and 2.
        case  LAYOUT_ADAPTERIMAGEVIEW: {
          if ("layout/adapter_image_view_0".equals(tag)) {
            // Four slots: 0 the root, 1 the image, 2 the caption, 3 the text container.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, BannerBinding.idMap);
            ImageView imageView = (ImageView) bindings[1];
            LinearLayout textContainer = (LinearLayout) bindings[3];
            TextView captionText = (TextView) bindings[2];
            BannerBinding binding = new BannerBinding(null, view, imageView, captionText);
            binding.dirtyFlags = -1L;
            // binding.imageView is read back from the binding after construction, so the tag
            // cleared is that of the view the constructor stored in that field.
            binding.imageView.setTag(null);
            ((RelativeLayout) bindings[0]).setTag(null);
            captionText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_image_view is invalid. Received: " + tag);
        }
        // Type 6 has one text view plus a divider that is mapped but keeps its tag.
        case  LAYOUT_ADAPTERINSTRUCTIONNOTEVIEW: {
          if ("layout/adapter_instruction_note_view_0".equals(tag)) {
            // Three slots; only slots 0 and 1 are cleared below, the DividerView in slot 2 is not.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, InstructionDividerBinding.sViewsWithIds);
            DividerView divider = (DividerView) bindings[2];
            TextView noteText = (TextView) bindings[1];
            InstructionDividerBinding binding = new InstructionDividerBinding(null, view, noteText);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            noteText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_instruction_note_view is invalid. Received: " + tag);
        }
        // Type 7 clears only the root and the title, slots 0 and 1.
        case  LAYOUT_ADAPTERMULTIVIEW: {
          if ("layout/adapter_multi_view_0".equals(tag)) {
            // Four slots; the RecyclerView in slot 3 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, ListCountBinding.sViewsWithIds);
            LinearLayout headerContainer = (LinearLayout) bindings[2];
            RecyclerView recyclerView = (RecyclerView) bindings[3];
            TextView titleText = (TextView) bindings[1];
            ListCountBinding binding = new ListCountBinding(null, view, recyclerView, titleText);
            binding.mDirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            titleText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_multi_view is invalid. Received: " + tag);
        }
        // Type 8, the one case in this method where every slot read is also cleared.
        case  LAYOUT_ADAPTERMULTIVIEWITEM: {
          if ("layout/adapter_multi_view_item_0".equals(tag)) {
            // Both the include table and the id table are null here, unlike the cases around it;
            // all three slots read, 0 to 2, are cleared below.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, null);
            ImageView iconView = (ImageView) bindings[1];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            TextView labelText = (TextView) bindings[2];
            // rootLayout is slot 0 and is passed to the constructor as well as cleared, so here
            // the root view is also one of the binding's own fields.
            ItemIconBinding binding = new ItemIconBinding(null, view, iconView, rootLayout, labelText);
            binding.mDirtyFlags = -1L;
            iconView.setTag(null);
            rootLayout.setTag(null);
            labelText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_multi_view_item is invalid. Received: " + tag);
        }
        // Type 9. The binding receives only the root view, so whatever mapping it needs happens in
        // its constructor; this case sets no flags and clears no tags itself.
        case  LAYOUT_ADAPTERPRESETCOLORITEM: {
          if ("layout/adapter_preset_color_item_0".equals(tag)) {
            return new PresetColorBinding(view);
          }
          throw new IllegalArgumentException("The tag for adapter_preset_color_item is invalid. Received: " + tag);
        }
        // Type 10, built the same way as type 9: tag check, then a constructor that takes the root
        // alone.
        case  LAYOUT_ADAPTERSELECTDEVICEFEATURE: {
          if ("layout/adapter_select_device_feature_0".equals(tag)) {
            return new ArrowItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for adapter_select_device_feature is invalid. Received: " + tag);
        }
        // Type 11, constructor-only; a wrong tag throws before the constructor can run.
        case  LAYOUT_ADAPTERSELECTREMOTE: {
          if ("layout/adapter_select_remote_0".equals(tag)) {
            return new AccessoryGroupItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for adapter_select_remote is invalid. Received: " + tag);
        }
        // Type 12, constructor-only, with the binding class named after the layout.
        case  LAYOUT_ADAPTERSELECTROOM: {
          if ("layout/adapter_select_room_0".equals(tag)) {
            return new AdapterSelectRoomBinding(view);
          }
          throw new IllegalArgumentException("The tag for adapter_select_room is invalid. Received: " + tag);
        }
        // Type 13 is the first case in this method that wraps an included layout.
        case  LAYOUT_ADAPTERSINGLESTVCOMMONVIEW: {
          if ("layout/adapter_single_stv_common_view_0".equals(tag)) {
            // The include table is passed because slot 2 holds the binding of an included layout
            // rather than a view; four slots in all, with titleText in slot 3.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, AccessoryViewBinding.sIncludes, AccessoryViewBinding.sViewsWithIds);
            LinearLayout cardContainer = (LinearLayout) bindings[1];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            TextView titleText = (TextView) bindings[3];
            // Casting null succeeds in Java, so if the include slot is empty stvCard is simply
            // null; that is why the link below is guarded by a null check.
            CardBaseBinding stvCard = (CardBaseBinding) bindings[2];
            AccessoryViewBinding binding = new AccessoryViewBinding(null, view, cardContainer, rootLayout, titleText, stvCard);
            binding.mDirtyFlags = -1L;
            cardContainer.setTag(null);
            rootLayout.setTag(null);
            // Link the included binding to its parent.
            ViewDataBinding included = stvCard;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_single_stv_common_view is invalid. Received: " + tag);
        }
        // Type 14, the largest layout in this method by slot count.
        case  LAYOUT_ADAPTERSINGLESTVCOMMONVIEWOLD: {
          if ("layout/adapter_single_stv_common_view_old_0".equals(tag)) {
            // Seventeen slots, 0 to 16; thirdActionIcon in slot 16 is the highest read, and slot 2
            // is the included ContainerLayoutBinding.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 17, AdapterSingleStvCommonViewOldBindingImpl.sIncludes, AdapterSingleStvCommonViewOldBindingImpl.sViewsWithIds);
            View divider = (View) bindings[4];
            MaterialCardView sliderCard = (MaterialCardView) bindings[12];
            IndicatorSeekbar seekbar = (IndicatorSeekbar) bindings[11];
            FrameLayout seekbarContainer = (FrameLayout) bindings[10];
            ContainerLayoutBinding stvCard = (ContainerLayoutBinding) bindings[2];
            AppCompatImageView firstActionIcon = (AppCompatImageView) bindings[14];
            AppCompatImageView thirdActionIcon = (AppCompatImageView) bindings[16];
            ImageView powerIcon = (ImageView) bindings[9];
            AppCompatImageView secondActionIcon = (AppCompatImageView) bindings[15];
            AppCompatImageView groupIcon = (AppCompatImageView) bindings[7];
            LinearLayout cardContainer = (LinearLayout) bindings[1];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            LinearLayout infoContainer = (LinearLayout) bindings[5];
            TextView titleText = (TextView) bindings[3];
            TextView nameText = (TextView) bindings[6];
            TextView statusText = (TextView) bindings[8];
            TextView levelText = (TextView) bindings[13];
            // Only three mapped views and the included binding reach the constructor, in the order
            // divider, stvCard, cardContainer, rootLayout; the other slots are only cast.
            AdapterSingleStvCommonViewOldBindingImpl binding = new AdapterSingleStvCommonViewOldBindingImpl(null, view, divider, stvCard, cardContainer, rootLayout);
            binding.mDirtyFlags = -1L;
            ViewDataBinding included = stvCard;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            cardContainer.setTag(null);
            rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_single_stv_common_view_old is invalid. Received: " + tag);
        }
        // Type 15 wraps one included row between two Guidelines.
        case  LAYOUT_ADAPTERSTVACCESSORYROW: {
          if ("layout/adapter_stv_accessory_row_0".equals(tag)) {
            // Five slots: root 0, a LinearLayout 1, the included binding 2, two Guidelines 3 and
            // 4. Slots 0 and 1 are the ones cleared below.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, StvCommonIncludeBinding.INCLUDES, StvCommonIncludeBinding.VIEW_IDS);
            Guideline endGuideline = (Guideline) bindings[4];
            Guideline startGuideline = (Guideline) bindings[3];
            ListFooterBinding accessoryRow = (ListFooterBinding) bindings[2];
            StvCommonIncludeBinding binding = new StvCommonIncludeBinding(null, view, accessoryRow);
            binding.dirtyFlags = -1L;
            ViewDataBinding included = accessoryRow;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_stv_accessory_row is invalid. Received: " + tag);
        }
        // Type 16 has the same slot layout as type 15 but other classes: StvCommonViewBinding
        // around a DualLinearBinding instead of StvCommonIncludeBinding around a
        // ListFooterBinding.
        case  LAYOUT_ADAPTERSTVACCESSORYROWOLD: {
          if ("layout/adapter_stv_accessory_row_old_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, StvCommonViewBinding.sIncludes, StvCommonViewBinding.sViewsWithIds);
            Guideline endGuideline = (Guideline) bindings[4];
            Guideline startGuideline = (Guideline) bindings[3];
            DualLinearBinding accessoryRow = (DualLinearBinding) bindings[2];
            StvCommonViewBinding binding = new StvCommonViewBinding(null, view, accessoryRow);
            binding.mDirtyFlags = -1L;
            ViewDataBinding included = accessoryRow;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_stv_accessory_row_old is invalid. Received: " + tag);
        }
        // Type 17 maps twelve views and clears only the root.
        case  LAYOUT_ADAPTERSTVACCESSORYVIEW: {
          if ("layout/adapter_stv_accessory_view_0".equals(tag)) {
            // Twelve slots, 0 to 11; secondActionIcon in slot 11 is the highest. There is no
            // include table, since every slot here is a view.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 12, null, CardBaseBindingImpl.VIEW_IDS);
            CardView card = (CardView) bindings[3];
            IndicatorSeekbar seekbar = (IndicatorSeekbar) bindings[8];
            FrameLayout seekbarContainer = (FrameLayout) bindings[7];
            ImageView deviceIcon = (ImageView) bindings[6];
            ImageView firstActionIcon = (ImageView) bindings[10];
            ImageView secondActionIcon = (ImageView) bindings[11];
            LinearLayout contentContainer = (LinearLayout) bindings[1];
            RelativeLayout actionContainer = (RelativeLayout) bindings[9];
            TextView nameText = (TextView) bindings[2];
            TextView statusText = (TextView) bindings[5];
            TextView roomText = (TextView) bindings[4];
            // Ten views go to the constructor; only the root in slot 0 has its tag cleared below.
            CardBaseBindingImpl binding = new CardBaseBindingImpl(null, view, card, seekbar, deviceIcon, firstActionIcon, secondActionIcon, actionContainer, nameText, statusText, roomText);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_stv_accessory_view is invalid. Received: " + tag);
        }
        // Type 18 wraps an included card, like type 13, but with a divider in slot 3.
        case  LAYOUT_ADAPTERSTVCOMMONVIEW: {
          if ("layout/adapter_stv_common_view_0".equals(tag)) {
            // Four slots: root 0, card container 1, included CardBaseBinding 2, divider 3.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, AccessoryListBinding.includedLayouts, AccessoryListBinding.idToIndex);
            View divider = (View) bindings[3];
            LinearLayout cardContainer = (LinearLayout) bindings[1];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            CardBaseBinding stvCard = (CardBaseBinding) bindings[2];
            AccessoryListBinding binding = new AccessoryListBinding(null, view, divider, cardContainer, rootLayout, stvCard);
            binding.dirtyFlags = -1L;
            cardContainer.setTag(null);
            rootLayout.setTag(null);
            ViewDataBinding included = stvCard;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_stv_common_view is invalid. Received: " + tag);
        }
        // Type 19 mirrors type 14 with one slot fewer.
        case  LAYOUT_ADAPTERSTVCOMMONVIEWOLD: {
          if ("layout/adapter_stv_common_view_old_0".equals(tag)) {
            // Sixteen slots, 0 to 15; thirdActionIcon in slot 15 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 16, HomeAccessoryBinding.INCLUDES, HomeAccessoryBinding.VIEW_INDICES);
            View divider = (View) bindings[3];
            MaterialCardView sliderCard = (MaterialCardView) bindings[11];
            IndicatorSeekbar seekbar = (IndicatorSeekbar) bindings[10];
            FrameLayout seekbarContainer = (FrameLayout) bindings[9];
            ImageView powerIcon = (ImageView) bindings[8];
            ContainerLayoutBinding stvCard = (ContainerLayoutBinding) bindings[2];
            AppCompatImageView firstActionIcon = (AppCompatImageView) bindings[13];
            AppCompatImageView thirdActionIcon = (AppCompatImageView) bindings[15];
            AppCompatImageView secondActionIcon = (AppCompatImageView) bindings[14];
            AppCompatImageView groupIcon = (AppCompatImageView) bindings[6];
            LinearLayout cardContainer = (LinearLayout) bindings[1];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            LinearLayout infoContainer = (LinearLayout) bindings[4];
            TextView statusText = (TextView) bindings[7];
            TextView levelText = (TextView) bindings[12];
            TextView nameText = (TextView) bindings[5];
            // Same constructor shape as type 14 (divider, included card, two containers), yet the
            // divider sits in slot 3 here and in slot 4 there, so the slot numbers cannot be
            // copied between the two cases.
            HomeAccessoryBinding binding = new HomeAccessoryBinding(null, view, divider, stvCard, cardContainer, rootLayout);
            binding.dirtyFlags = -1L;
            ViewDataBinding included = stvCard;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            cardContainer.setTag(null);
            rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for adapter_stv_common_view_old is invalid. Received: " + tag);
        }
        // Type 20, constructor-only.
        case  LAYOUT_ADDTIMERSCOMMONLAYOUT: {
          if ("layout/add_timers_common_layout_0".equals(tag)) {
            return new SceneActionsBinding(view);
          }
          throw new IllegalArgumentException("The tag for add_timers_common_layout is invalid. Received: " + tag);
        }
        // Type 21 accepts two tags. The sw720dp form is tested first, but the two texts differ, so
        // the order of the checks does not change the result.
        case  LAYOUT_AIRSETTINGHOMEDRAWER: {
          if ("layout-sw720dp/air_setting_home_drawer_0".equals(tag)) {
            // Three slots for the sw720dp form, with the included binding in slot 2 and slots 0
            // and 1 cleared; the default form below uses two slots with the include in slot 1.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, AirSettingBinding.INCLUDES, null);
            DialogButtonsBinding airSetting = (DialogButtonsBinding) bindings[2];
            AirSettingBinding binding = new AirSettingBinding(null, view, airSetting);
            binding.mDirtyFlags = -1L;
            ViewDataBinding included = airSetting;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            ((LinearLayout) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // Default form: a different class, AirSettingHomeBinding, is returned for the same
          // layout id, so the caller gets the binding that matches the resource actually inflated.
          if ("layout/air_setting_home_drawer_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, AirSettingHomeBinding.sIncludes, null);
            DialogButtonsBinding airSetting = (DialogButtonsBinding) bindings[1];
            AirSettingHomeBinding binding = new AirSettingHomeBinding(null, view, airSetting);
            binding.mDirtyFlags = -1L;
            ViewDataBinding included = airSetting;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // Reached when the tag matches neither form, for instance a tag from a third resource
          // qualifier.
          throw new IllegalArgumentException("The tag for air_setting_home_drawer is invalid. Received: " + tag);
        }
        // Type 22, constructor-only.
        case  LAYOUT_AIRSETTINGHOMELAYOUT: {
          if ("layout/air_setting_home_layout_0".equals(tag)) {
            return new FilterControlPanelBinding(view);
          }
          throw new IllegalArgumentException("The tag for air_setting_home_layout is invalid. Received: " + tag);
        }
        // Type 23 binds a root CoordinatorLayout around a fragment container.
        case  LAYOUT_APPFLIPACTIVITY: {
          if ("layout/appflip_activity_0".equals(tag)) {
            // Two slots: the CoordinatorLayout root at 0 and the FrameLayout at 1; only the root
            // is passed on and cleared.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, BaseFragmentBinding.sViewsWithIds);
            FrameLayout fragmentContainer = (FrameLayout) bindings[1];
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bindings[0];
            BaseFragmentBinding binding = new BaseFragmentBinding(null, view, coordinatorLayout);
            binding.mDirtyFlags = -1L;
            binding.coordinatorLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for appflip_activity is invalid. Received: " + tag);
        }
        // Type 24, whose root must be a ConstraintLayout, as the cast before setTag checks.
        case  LAYOUT_CHANGESSAVEDLAYOUT: {
          if ("layout/changes_saved_layout_0".equals(tag)) {
            // Three slots; the message text in slot 2 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, ChangesSavedBinding.viewIds);
            AppCompatTextView messageText = (AppCompatTextView) bindings[2];
            LottieAnimationView animationView = (LottieAnimationView) bindings[1];
            // This constructor takes an int, the root and null, and none of the mapped views; the
            // casts of slots 1 and 2 above still run and check those views' classes.
            ChangesSavedBinding binding = new ChangesSavedBinding(0, view, null);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for changes_saved_layout is invalid. Received: " + tag);
        }
        // Type 25 wraps one included SeekbarBinding.
        case  LAYOUT_COLORSETTINGDRAWER: {
          if ("layout/color_setting_drawer_0".equals(tag)) {
            // Two slots and an include table with no id table: slot 1 is the included binding and
            // slot 0 the root.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, ColorSettingBinding.sIncludes, null);
            SeekbarBinding colorSetting = (SeekbarBinding) bindings[1];
            ColorSettingBinding binding = new ColorSettingBinding(null, view, colorSetting);
            binding.mDirtyFlags = -1L;
            ViewDataBinding included = colorSetting;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for color_setting_drawer is invalid. Received: " + tag);
        }
        // Type 26, constructor-only.
        case  LAYOUT_COLORSETTINGLAYOUT: {
          if ("layout/color_setting_layout_0".equals(tag)) {
            return new ColorSettingsBinding(view);
          }
          throw new IllegalArgumentException("The tag for color_setting_layout is invalid. Received: " + tag);
        }
        // Type 27 binds a header, tabs and a ViewPager.
        case  LAYOUT_CONTENTBOTTOMSHEET: {
          if ("layout/content_bottom_sheet_0".equals(tag)) {
            // Five slots, 0 to 4; the ViewPager in slot 4 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, null, TimerScheduleBinding.VIEW_IDS);
            ImageView closeButton = (ImageView) bindings[2];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            TabLayout tabLayout = (TabLayout) bindings[3];
            TextView titleText = (TextView) bindings[1];
            ViewPager viewPager = (ViewPager) bindings[4];
            // All five mapped views, the root among them, go to the constructor; only the root is
            // cleared below.
            TimerScheduleBinding binding = new TimerScheduleBinding(null, view, closeButton, rootLayout, tabLayout, titleText, viewPager);
            binding.dirtyFlags = -1L;
            rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for content_bottom_sheet is invalid. Received: " + tag);
        }
        // Type 28, constructor-only; the class name and the layout name differ, so this case is
        // where cookie_consent_status_fragment is tied to LightingControlBinding.
        case  LAYOUT_COOKIECONSENTSTATUSFRAGMENT: {
          if ("layout/cookie_consent_status_fragment_0".equals(tag)) {
            return new LightingControlBinding(view);
          }
          throw new IllegalArgumentException("The tag for cookie_consent_status_fragment is invalid. Received: " + tag);
        }
        // Type 29 wraps an included row inside a card.
        case  LAYOUT_CREATETIMERADAPTERLAYOUT: {
          if ("layout/create_timer_adapter_layout_0".equals(tag)) {
            // Six slots: root 0, container 1, CardView 2, included SwitchRowBinding 3, Guidelines
            // 4 and 5.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 6, TimerRowBinding.TIMER_INCLUDES, TimerRowBinding.TIMER_IDS);
            Guideline endGuideline = (Guideline) bindings[5];
            Guideline startGuideline = (Guideline) bindings[4];
            SwitchRowBinding timerCard = (SwitchRowBinding) bindings[3];
            LinearLayout timerContainer = (LinearLayout) bindings[1];
            TimerRowBinding binding = new TimerRowBinding(null, view, timerCard, timerContainer);
            binding.dirtyFlags = -1L;
            ViewDataBinding included = timerCard;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((CardView) bindings[2]).setTag(null);
            // Slots 0, 1 and 2 are cleared; the included binding and the two Guidelines are not.
            timerContainer.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for create_timer_adapter_layout is invalid. Received: " + tag);
        }
        // Type 30, constructor-only.
        case  LAYOUT_CREATETIMERCOMMONVIEW: {
          if ("layout/create_timer_common_view_0".equals(tag)) {
            return new CreateTimerBinding(view);
          }
          throw new IllegalArgumentException("The tag for create_timer_common_view is invalid. Received: " + tag);
        }
        // Type 31 binds a list, an empty-state container and an add button.
        case  LAYOUT_CREATETIMERFRAGMENTLAYOUT: {
          if ("layout/create_timer_fragment_layout_0".equals(tag)) {
            // Four slots; the FloatingActionButton in slot 3 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, TimerListBinding.VIEW_INDICES);
            FloatingActionButton addButton = (FloatingActionButton) bindings[3];
            RelativeLayout emptyContainer = (RelativeLayout) bindings[2];
            RecyclerView timerList = (RecyclerView) bindings[1];
            TimerListBinding binding = new TimerListBinding(null, view, addButton, emptyContainer, timerList);
            binding.dirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            timerList.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for create_timer_fragment_layout is invalid. Received: " + tag);
        }
        // Type 32, constructor-only: (32 - 1) / 50 = 0 keeps it in this method.
        case  LAYOUT_CREATETIMERTIMEVIEWLAYOUT: {
          if ("layout/create_timer_time_view_layout_0".equals(tag)) {
            return new TimeRowBinding(view);
          }
          throw new IllegalArgumentException("The tag for create_timer_time_view_layout is invalid. Received: " + tag);
        }
        // Type 33, constructor-only.
        case  LAYOUT_CUSTOMERREQUESTFORMFRAGMENT: {
          if ("layout/customer_request_form_fragment_0".equals(tag)) {
            return new DataRequestFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for customer_request_form_fragment is invalid. Received: " + tag);
        }
        // Type 34, constructor-only.
        case  LAYOUT_DATACONSENTFRAGMENT: {
          if ("layout/data_consent_fragment_0".equals(tag)) {
            return new ConsentBinding(view);
          }
          throw new IllegalArgumentException("The tag for data_consent_fragment is invalid. Received: " + tag);
        }
        // Type 35 has a single bound view.
        case  LAYOUT_DATACONSENTTEXTFIELD: {
          if ("layout/data_consent_textfield_0".equals(tag)) {
            // One slot, indexed at once from the returned array, so the root itself is the
            // TextView; that same view is cleared and then receives the root tag.
            TextView labelText = (TextView) ViewDataBinding.mapBindings(null, view, 1, null, null)[0];
            SimpleLabelBinding binding = new SimpleLabelBinding(null, view, labelText);
            binding.mDirtyFlags = -1L;
            labelText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for data_consent_textfield is invalid. Received: " + tag);
        }
        // Type 36, constructor-only: (36 - 1) / 50 = 0.
        case  LAYOUT_DEVICEONBOARDEDSCREEN: {
          if ("layout/device_onboarded_screen_0".equals(tag)) {
            return new PairedDeviceBinding(view);
          }
          throw new IllegalArgumentException("The tag for device_onboarded_screen is invalid. Received: " + tag);
        }
        // Type 37, constructor-only.
        case  LAYOUT_DEVICEONBOARDINGERROR: {
          if ("layout/device_onboarding_error_0".equals(tag)) {
            return new ErrorRetryBinding(view);
          }
          throw new IllegalArgumentException("The tag for device_onboarding_error is invalid. Received: " + tag);
        }
        // Type 38, constructor-only.
        case  LAYOUT_DEVICESNEEDEDFORBLINDFRAGMENT: {
          if ("layout/devices_needed_for_blind_fragment_0".equals(tag)) {
            return new DevicesNeededBinding(view);
          }
          throw new IllegalArgumentException("The tag for devices_needed_for_blind_fragment is invalid. Received: " + tag);
        }
        // Type 39, constructor-only; the class FabBinding serves empty_timer_view.
        case  LAYOUT_EMPTYTIMERVIEW: {
          if ("layout/empty_timer_view_0".equals(tag)) {
            return new FabBinding(view);
          }
          throw new IllegalArgumentException("The tag for empty_timer_view is invalid. Received: " + tag);
        }
        // Type 40 binds a card with an icon and a message.
        case  LAYOUT_FINDINGYOURDEVICEBANNER: {
          if ("layout/finding_your_device_banner_0".equals(tag)) {
            // Four slots, 0 to 3; the message text in slot 3 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, FindingDeviceBinding.sViewsWithIds);
            CardView bannerCard = (CardView) bindings[1];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            ImageView iconView = (ImageView) bindings[2];
            TextView messageText = (TextView) bindings[3];
            FindingDeviceBinding binding = new FindingDeviceBinding(null, view, bannerCard, rootLayout, iconView, messageText);
            binding.mDirtyFlags = -1L;
            rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for finding_your_device_banner is invalid. Received: " + tag);
        }
        // Type 41 keeps only the list in the binding.
        case  LAYOUT_FRAGMENTADDACCESSORY: {
          if ("layout/fragment_add_accessory_0".equals(tag)) {
            // Three slots; titleText in slot 1 is cast, but only the list in slot 2 goes to the
            // constructor.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, AddDeviceBindingImpl.VIEW_IDS);
            RecyclerView accessoryList = (RecyclerView) bindings[2];
            TextView titleText = (TextView) bindings[1];
            AddDeviceBindingImpl binding = new AddDeviceBindingImpl(null, view, accessoryList);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_add_accessory is invalid. Received: " + tag);
        }
        // Type 42 tests the default form first and the sw720dp form second; the two paths differ
        // only in binding class and id table, both using two slots.
        case  LAYOUT_FRAGMENTADDDEVICEFEATURE: {
          if ("layout/fragment_add_device_feature_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, DevicesTypeListBinding.VIEW_IDS);
            // Slot 0 is cast only to View, so this path accepts any root class.
            View rootContainer = (View) bindings[0];
            RecyclerView featureList = (RecyclerView) bindings[1];
            DevicesTypeListBinding binding = new DevicesTypeListBinding(null, view, rootContainer, featureList);
            binding.dirtyFlags = -1L;
            rootContainer.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // The sw720dp form returns DevicesTypeGridBinding, the default form
          // DevicesTypeListBinding; callers that need one of them must not assume the other.
          if ("layout-sw720dp/fragment_add_device_feature_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, DevicesTypeGridBinding.VIEW_IDS);
            View rootContainer = (View) bindings[0];
            RecyclerView featureList = (RecyclerView) bindings[1];
            DevicesTypeGridBinding binding = new DevicesTypeGridBinding(null, view, rootContainer, featureList);
            binding.dirtyFlags = -1L;
            rootContainer.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_add_device_feature is invalid. Received: " + tag);
        }
        // Type 43, constructor-only.
        case  LAYOUT_FRAGMENTADDLIGHTINSTRUCTION: {
          if ("layout/fragment_add_light_instruction_0".equals(tag)) {
            return new SceneRowBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_light_instruction is invalid. Received: " + tag);
        }
        // Type 44, constructor-only.
        case  LAYOUT_FRAGMENTBLINDEDIT: {
          if ("layout/fragment_blind_edit_0".equals(tag)) {
            return new DeviceFoundItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_blind_edit is invalid. Received: " + tag);
        }
        // Type 45: both forms use four slots with the included MainTabsBinding in slot 2 and clear
        // slots 0 and 1.
        case  LAYOUT_FRAGMENTBOTTOMSHEET: {
          if ("layout/fragment_bottom_sheet_0".equals(tag)) {
            // Four slots; footerLayout in slot 3 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, BottomSheetContainerBinding.includedLayouts, BottomSheetContainerBinding.idMap);
            MainTabsBinding sheetContent = (MainTabsBinding) bindings[2];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            LinearLayout footerLayout = (LinearLayout) bindings[3];
            BottomSheetContainerBinding binding = new BottomSheetContainerBinding(null, view, sheetContent, rootLayout);
            binding.dirtyFlags = -1L;
            ViewDataBinding included = sheetContent;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            rootLayout.setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // sw720dp form: same slots and same included class as the default form, but
          // BottomSheetBinding with its own tables.
          if ("layout-sw720dp/fragment_bottom_sheet_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, BottomSheetBinding.includedLayouts, BottomSheetBinding.viewIdMap);
            MainTabsBinding sheetContent = (MainTabsBinding) bindings[2];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            LinearLayout footerLayout = (LinearLayout) bindings[3];
            BottomSheetBinding binding = new BottomSheetBinding(null, view, sheetContent, rootLayout);
            binding.dirtyFlags = -1L;
            ViewDataBinding included = sheetContent;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            rootLayout.setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_sheet is invalid. Received: " + tag);
        }
        // Type 46, the largest case in this method after type 14's seventeen slots.
        case  LAYOUT_FRAGMENTCHINAGETSTARTED: {
          if ("layout/fragment_china_get_started_0".equals(tag)) {
            // Eighteen slots, 0 to 17; footerLayout in slot 17 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 18, null, ChinaTermsBinding.VIEW_ID_MAP);
            AppCompatButton continueButton = (AppCompatButton) bindings[9];
            CheckBox termsCheckBox = (CheckBox) bindings[7];
            CheckBox privacyCheckBox = (CheckBox) bindings[8];
            Guideline endGuideline = (Guideline) bindings[11];
            Guideline startGuideline = (Guideline) bindings[10];
            ImageView logoView = (ImageView) bindings[3];
            LinearLayout footerLayout = (LinearLayout) bindings[17];
            LinearLayout contentLayout = (LinearLayout) bindings[2];
            LinearLayout headerLayout = (LinearLayout) bindings[1];
            TextView footerText = (TextView) bindings[16];
            TextView descriptionText = (TextView) bindings[5];
            TextView titleText = (TextView) bindings[4];
            TextView privacyLinkText = (TextView) bindings[14];
            TextView agreementText = (TextView) bindings[6];
            TextView termsLinkText = (TextView) bindings[13];
            TextView noticeText = (TextView) bindings[12];
            TextView policyText = (TextView) bindings[15];
            // Twelve views go to the constructor, in parameter order rather than slot order; the
            // two CheckBoxes come from slots 7 and 8.
            ChinaTermsBinding binding = new ChinaTermsBinding(null, view, continueButton, termsCheckBox, privacyCheckBox, logoView, contentLayout, headerLayout, footerText, descriptionText, titleText,
                    privacyLinkText, agreementText, policyText);
            binding.mDirtyFlags = -1L;
            // Ten tags are cleared in all, the root's among them.
            continueButton.setTag(null);
            termsCheckBox.setTag(null);
            privacyCheckBox.setTag(null);
            logoView.setTag(null);
            contentLayout.setTag(null);
            headerLayout.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            descriptionText.setTag(null);
            titleText.setTag(null);
            agreementText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_china_get_started is invalid. Received: " + tag);
        }
        // Type 47 binds one message between two Guidelines.
        case  LAYOUT_FRAGMENTCHINATHANKS: {
          if ("layout/fragment_china_thanks_0".equals(tag)) {
            // Four slots: root 0, Guidelines 1 and 2, message 3.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, GuidelineDetailsBinding.sViewsWithIds);
            Guideline endGuideline = (Guideline) bindings[2];
            Guideline startGuideline = (Guideline) bindings[1];
            TextView messageText = (TextView) bindings[3];
            GuidelineDetailsBinding binding = new GuidelineDetailsBinding(null, view, messageText);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_china_thanks is invalid. Received: " + tag);
        }
        // Type 48 keeps the accept button and two texts in the binding.
        case  LAYOUT_FRAGMENTCHINAWELCOMEPOLICY: {
          if ("layout/fragment_china_welcome_policy_0".equals(tag)) {
            // Eight slots, 0 to 7; acceptButton in slot 7 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 8, null, PrivacyPolicyBinding.sViewsWithIds);
            AppCompatButton acceptButton = (AppCompatButton) bindings[7];
            Guideline endGuideline = (Guideline) bindings[2];
            Guideline startGuideline = (Guideline) bindings[1];
            LinearLayout buttonLayout = (LinearLayout) bindings[6];
            TextView policyText = (TextView) bindings[5];
            TextView titleText = (TextView) bindings[3];
            TextView descriptionText = (TextView) bindings[4];
            PrivacyPolicyBinding binding = new PrivacyPolicyBinding(null, view, acceptButton, policyText, descriptionText);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_china_welcome_policy is invalid. Received: " + tag);
        }
        // Type 49, constructor-only.
        case  LAYOUT_FRAGMENTCLASSICINSTRUCTION: {
          if ("layout/fragment_classic_instruction_0".equals(tag)) {
            return new FragmentClassicInstructionBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_classic_instruction is invalid. Received: " + tag);
        }
        // Type 50, the last case of this method.
        case  LAYOUT_FRAGMENTCOLORWHEELPICKER: {
          if ("layout/fragment_color_wheel_picker_0".equals(tag)) {
            // Eight slots, 0 to 7; the ColorPickerView in slot 7 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 8, null, ColorPickerBindingImpl.sViewsWithIds);
            AppCompatImageView thirdPresetIcon = (AppCompatImageView) bindings[3];
            AppCompatImageView secondPresetIcon = (AppCompatImageView) bindings[2];
            AppCompatImageView firstPresetIcon = (AppCompatImageView) bindings[1];
            ImageView selectedColorIcon = (ImageView) bindings[4];
            ColorPickerView colorPicker = (ColorPickerView) bindings[7];
            RelativeLayout pickerContainer = (RelativeLayout) bindings[6];
            TextView colorNameText = (TextView) bindings[5];
            // Six views go in, the three preset icons first in slot order 3, 2, 1.
            ColorPickerBindingImpl binding = new ColorPickerBindingImpl(null, view, thirdPresetIcon, secondPresetIcon, firstPresetIcon, selectedColorIcon, colorPicker, colorNameText);
            binding.dirtyFlags = -1L;
            thirdPresetIcon.setTag(null);
            secondPresetIcon.setTag(null);
            firstPresetIcon.setTag(null);
            selectedColorIcon.setTag(null);
            ((RelativeLayout) bindings[0]).setTag(null);
            colorNameText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_color_wheel_picker is invalid. Received: " + tag);
        }
      }
      // Reached only for a number with no case above, that is outside 1 to 50; getDataBinder sends
      // a number here only when (number - 1) / 50 = 0, which for positive numbers means 1 to 50.
      return null;
    }

    // Creates the bindings for layout types 51 to 100.
    public static ViewDataBinding getBinderGroup1(int localizedLayoutId, View view, Object tag) {
      // Same contract as getBinderGroup0 for numbers 51 to 100; called directly with 50 or 101 it
      // finds no case and returns null.
      switch(localizedLayoutId) {
        // Type 51, the first handled here: (51 - 1) / 50 = 1.
        case  LAYOUT_FRAGMENTCONTROLSCENES: {
          if ("layout/fragment_control_scenes_0".equals(tag)) {
            return new ControlScenesBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_control_scenes is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTROLSPEAKERWITHSOUNDREMOTE: {
          if ("layout/fragment_control_speaker_with_sound_remote_0".equals(tag)) {
            return new SpeakerRemoteBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_control_speaker_with_sound_remote is invalid. Received: " + tag);
        }
        // Type 53 binds a TimePicker with a save button.
        case  LAYOUT_FRAGMENTCUSTOM: {
          if ("layout/fragment_custom_0".equals(tag)) {
            // Six slots, 0 to 5; the save button in slot 5 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 6, null, TimePickerBindingImpl.VIEW_IDS);
            Button saveButton = (Button) bindings[5];
            LinearLayout buttonLayout = (LinearLayout) bindings[4];
            RelativeLayout rootLayout = (RelativeLayout) bindings[0];
            TimePicker timePicker = (TimePicker) bindings[3];
            TextView subtitleText = (TextView) bindings[2];
            TextView titleText = (TextView) bindings[1];
            // Six views go in, the root among them; only the root is cleared below.
            TimePickerBindingImpl binding = new TimePickerBindingImpl(null, view, saveButton, rootLayout, timePicker, subtitleText, titleText);
            binding.dirtyFlags = -1L;
            rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_custom is invalid. Received: " + tag);
        }
        // Type 54 binds a frame, a check icon and a message.
        case  LAYOUT_FRAGMENTDEVICEPAIRED: {
          if ("layout/fragment_device_paired_0".equals(tag)) {
            // Four slots; the message in slot 3 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, FrameBaseBindingImpl.VIEW_IDS);
            FrameLayout animationContainer = (FrameLayout) bindings[1];
            AppCompatImageView checkIcon = (AppCompatImageView) bindings[2];
            TextView messageText = (TextView) bindings[3];
            // The check icon in slot 2 is cast but not passed; only the frame and the message go
            // to the constructor.
            FrameBaseBindingImpl binding = new FrameBaseBindingImpl(null, view, animationContainer, messageText);
            binding.dirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_device_paired is invalid. Received: " + tag);
        }
        // Type 55, constructor-only.
        case  LAYOUT_FRAGMENTDEVICEPAIRINGOPTION: {
          if ("layout/fragment_device_pairing_option_0".equals(tag)) {
            return new RemoteItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_pairing_option is invalid. Received: " + tag);
        }
        // Type 56, constructor-only.
        case  LAYOUT_FRAGMENTEDITDEVICE: {
          if ("layout/fragment_edit_device_0".equals(tag)) {
            return new DeviceGroupItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_device is invalid. Received: " + tag);
        }
        // Type 57, constructor-only.
        case  LAYOUT_FRAGMENTERRORDEVICE: {
          if ("layout/fragment_error_device_0".equals(tag)) {
            return new DeviceErrorBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_error_device is invalid. Received: " + tag);
        }
        // Type 58, constructor-only.
        case  LAYOUT_FRAGMENTFILTERINSTRUCTION: {
          if ("layout/fragment_filter_instruction_0".equals(tag)) {
            return new FilterNoticeBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter_instruction is invalid. Received: " + tag);
        }
        // Type 59 binds four option texts and an input field.
        case  LAYOUT_FRAGMENTFILTERLIFECONFIGURATION: {
          if ("layout/fragment_filter_life_configuration_0".equals(tag)) {
            // Ten slots, 0 to 9; inputLayout in slot 9 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 10, null, RenameAccessoryBinding.sViewsWithIds);
            ImageView editIcon = (ImageView) bindings[7];
            TextView firstOptionText = (TextView) bindings[2];
            TextView secondOptionText = (TextView) bindings[3];
            TextView titleText = (TextView) bindings[1];
            LinearLayout inputLayout = (LinearLayout) bindings[9];
            TextView thirdOptionText = (TextView) bindings[4];
            TextView fourthOptionText = (TextView) bindings[5];
            TextView descriptionText = (TextView) bindings[6];
            AppCompatEditText valueInput = (AppCompatEditText) bindings[8];
            // Eight views go to the constructor; seven tags are cleared below, the root's among
            // them.
            RenameAccessoryBinding binding = new RenameAccessoryBinding(null, view, editIcon, firstOptionText, secondOptionText, titleText, thirdOptionText, fourthOptionText, descriptionText, valueInput);
            binding.mDirtyFlags = -1L;
            firstOptionText.setTag(null);
            secondOptionText.setTag(null);
            binding.titleText.setTag(null);
            ((LinearLayout) bindings[0]).setTag(null);
            thirdOptionText.setTag(null);
            fourthOptionText.setTag(null);
            descriptionText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_filter_life_configuration is invalid. Received: " + tag);
        }
        // Type 60, constructor-only.
        case  LAYOUT_FRAGMENTFOUNDDEVICE: {
          if ("layout/fragment_found_device_0".equals(tag)) {
            return new FragmentFoundDeviceBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_found_device is invalid. Received: " + tag);
        }
        // Type 61, constructor-only.
        case  LAYOUT_FRAGMENTFOUNDLIST: {
          if ("layout/fragment_found_list_0".equals(tag)) {
            return new SearchingDeviceBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_found_list is invalid. Received: " + tag);
        }
        // Type 62 binds a ComposeView, an animation and an image.
        case  LAYOUT_FRAGMENTGATEWAY2FOUND: {
          if ("layout/fragment_gateway2_found_0".equals(tag)) {
            // Seven slots, 0 to 6; the ComposeView in slot 6 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 7, null, AnimationLayoutBinding.viewIds);
            RelativeLayout animationContainer = (RelativeLayout) bindings[3];
            ComposeView composeView = (ComposeView) bindings[6];
            Guideline endGuideline = (Guideline) bindings[2];
            Guideline startGuideline = (Guideline) bindings[1];
            LottieAnimationView animationView = (LottieAnimationView) bindings[4];
            ImageView gatewayImage = (ImageView) bindings[5];
            AnimationLayoutBinding binding = new AnimationLayoutBinding(null, view, composeView, animationView, gatewayImage);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_gateway2_found is invalid. Received: " + tag);
        }
        // Type 63 has two forms, both constructor-only, returning GatewayItemBinding for the
        // default tag and GatewayHeaderBinding for the sw720dp tag.
        case  LAYOUT_FRAGMENTGATEWAYONLINE: {
          if ("layout/fragment_gateway_online_0".equals(tag)) {
            return new GatewayItemBinding(view);
          }
          if ("layout-sw720dp/fragment_gateway_online_0".equals(tag)) {
            return new GatewayHeaderBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_gateway_online is invalid. Received: " + tag);
        }
        // Type 64, constructor-only.
        case  LAYOUT_FRAGMENTGENERICFILTER: {
          if ("layout/fragment_generic_filter_0".equals(tag)) {
            return new GenericFilterBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_generic_filter is invalid. Received: " + tag);
        }
        // Type 65, constructor-only.
        case  LAYOUT_FRAGMENTGETSTARTEDBLINDPAIRING: {
          if ("layout/fragment_get_started_blind_pairing_0".equals(tag)) {
            return new ItemMessageBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_get_started_blind_pairing is invalid. Received: " + tag);
        }
        // Type 66 binds tabs over a ViewPager.
        case  LAYOUT_FRAGMENTHELPSUPPORT: {
          if ("layout/fragment_help_support_0".equals(tag)) {
            // Three slots: root 0, TabLayout 1, ViewPager 2.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, HelpSupportBinding.VIEW_IDS);
            RelativeLayout rootLayout = (RelativeLayout) bindings[0];
            TabLayout tabLayout = (TabLayout) bindings[1];
            ViewPager viewPager = (ViewPager) bindings[2];
            HelpSupportBinding binding = new HelpSupportBinding(null, view, rootLayout, tabLayout, viewPager);
            binding.dirtyFlags = -1L;
            rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_help_support is invalid. Received: " + tag);
        }
        // Type 67, constructor-only.
        case  LAYOUT_FRAGMENTINSPECTFILTER: {
          if ("layout/fragment_inspect_filter_0".equals(tag)) {
            return new InspectFilterBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_inspect_filter is invalid. Received: " + tag);
        }
        // Type 68, constructor-only.
        case  LAYOUT_FRAGMENTINSPECTFILTERSELECTION: {
          if ("layout/fragment_inspect_filter_selection_0".equals(tag)) {
            return new FilterSelectionBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_inspect_filter_selection is invalid. Received: " + tag);
        }
        // Type 69, constructor-only.
        case  LAYOUT_FRAGMENTINSPECTINSTALLSELECTIONFRAGMENT: {
          if ("layout/fragment_inspect_install_selection_fragment_0".equals(tag)) {
            return new FilterGuideBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_inspect_install_selection_fragment is invalid. Received: " + tag);
        }
        // Type 70 binds one list.
        case  LAYOUT_FRAGMENTINSTRUCTIONS: {
          if ("layout/fragment_instructions_0".equals(tag)) {
            // Two slots: the root at 0 and the RecyclerView at 1.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, RecyclerBindingBaseImpl.viewIdMap);
            RecyclerView instructionList = (RecyclerView) bindings[1];
            RecyclerBindingBaseImpl binding = new RecyclerBindingBaseImpl(null, view, instructionList);
            binding.dirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_instructions is invalid. Received: " + tag);
        }
        // Type 71, constructor-only; the layout name is spelled with "filer", and the tag check
        // uses that same spelling.
        case  LAYOUT_FRAGMENTMANAGEFILERNOTIFICATIONSELECTION: {
          if ("layout/fragment_manage_filer_notification_selection_0".equals(tag)) {
            return new FilterInfoBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_manage_filer_notification_selection is invalid. Received: " + tag);
        }
        // Type 72, constructor-only.
        case  LAYOUT_FRAGMENTNEWINSPECTFILTER: {
          if ("layout/fragment_new_inspect_filter_0".equals(tag)) {
            return new RangeSeekbarBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_inspect_filter is invalid. Received: " + tag);
        }
        // Type 73, constructor-only.
        case  LAYOUT_FRAGMENTNEWROOM: {
          if ("layout/fragment_new_room_0".equals(tag)) {
            return new RoomNameBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_room is invalid. Received: " + tag);
        }
        // Type 74, constructor-only.
        case  LAYOUT_FRAGMENTONBOARDINGBASE: {
          if ("layout/fragment_onboarding_base_0".equals(tag)) {
            return new OnboardingPagerBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_base is invalid. Received: " + tag);
        }
        // Type 75, constructor-only.
        case  LAYOUT_FRAGMENTONBOARDINGDEVICE: {
          if ("layout/fragment_onboarding_device_0".equals(tag)) {
            return new FragmentOnboardingDeviceBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_device is invalid. Received: " + tag);
        }
        // Type 76, constructor-only.
        case  LAYOUT_FRAGMENTONBOARDINGDEVICEINPUT: {
          if ("layout/fragment_onboarding_device_input_0".equals(tag)) {
            return new FragmentOnboardingDeviceInputBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding_device_input is invalid. Received: " + tag);
        }
        // Type 77 binds one list of presets.
        case  LAYOUT_FRAGMENTPRESETCOLOR: {
          if ("layout/fragment_preset_color_0".equals(tag)) {
            // Two slots: the root at 0 and the RecyclerView at 1.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, FragmentPresetColorBindingImpl.sViewsWithIds);
            RecyclerView presetList = (RecyclerView) bindings[1];
            FragmentPresetColorBindingImpl binding = new FragmentPresetColorBindingImpl(null, view, presetList);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_preset_color is invalid. Received: " + tag);
        }
        // Type 78, constructor-only.
        case  LAYOUT_FRAGMENTPRIVACYPOLICY: {
          if ("layout/fragment_privacy_policy_0".equals(tag)) {
            return new ListScreenBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy_policy is invalid. Received: " + tag);
        }
        // Type 79, constructor-only.
        case  LAYOUT_FRAGMENTSAFETYINSTRUCTIONBLIND: {
          if ("layout/fragment_safety_instruction_blind_0".equals(tag)) {
            return new SafetyWarningBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_safety_instruction_blind is invalid. Received: " + tag);
        }
        // Type 80 tests the sw720dp form first. Its root is a CardView while the default form's
        // root is a RelativeLayout, so each path's cast fits only its own resource.
        case  LAYOUT_FRAGMENTSELECTDEVICEFEATURE: {
          if ("layout-sw720dp/fragment_select_device_feature_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, FragmentSelectDeviceFeatureBindingSw720dpImpl.idToIndex);
            RecyclerView featureList = (RecyclerView) bindings[1];
            FragmentSelectDeviceFeatureBindingSw720dpImpl binding = new FragmentSelectDeviceFeatureBindingSw720dpImpl(null, view, featureList);
            binding.dirtyFlags = -1L;
            ((CardView) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          // Default form: same two slots, SelectDeviceBinding with its own id table.
          if ("layout/fragment_select_device_feature_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, SelectDeviceBinding.viewIdMap);
            RecyclerView featureList = (RecyclerView) bindings[1];
            SelectDeviceBinding binding = new SelectDeviceBinding(null, view, featureList);
            binding.dirtyFlags = -1L;
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_select_device_feature is invalid. Received: " + tag);
        }
        // Type 81 keeps only the list in the binding.
        case  LAYOUT_FRAGMENTSELECTINPUTDEVICENEW: {
          if ("layout/fragment_select_input_device_new_0".equals(tag)) {
            // Three slots; the title in slot 1 is cast but not passed, the list in slot 2 is.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, InputDevicesBinding.VIEW_INDICES);
            TextView titleText = (TextView) bindings[1];
            RecyclerView deviceList = (RecyclerView) bindings[2];
            InputDevicesBinding binding = new InputDevicesBinding(null, view, deviceList);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_select_input_device_new is invalid. Received: " + tag);
        }
        // Type 82 binds a title, a divider and a product list.
        case  LAYOUT_FRAGMENTSELECTPRODUCT: {
          if ("layout/fragment_select_product_0".equals(tag)) {
            // Six slots, 0 to 5; the list in slot 5 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 6, null, SelectProductItemBinding.viewIdMap);
            Guideline endGuideline = (Guideline) bindings[3];
            Guideline startGuideline = (Guideline) bindings[2];
            RecyclerView productList = (RecyclerView) bindings[5];
            TextView titleText = (TextView) bindings[1];
            View divider = (View) bindings[4];
            SelectProductItemBinding binding = new SelectProductItemBinding(null, view, productList, titleText, divider);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            titleText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_select_product is invalid. Received: " + tag);
        }
        // Type 83, constructor-only.
        case  LAYOUT_FRAGMENTSELECTREMOTE: {
          if ("layout/fragment_select_remote_0".equals(tag)) {
            return new RemoteListBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_remote is invalid. Received: " + tag);
        }
        // Type 84, constructor-only.
        case  LAYOUT_FRAGMENTSELECTREMOTEWITHADDGROUP: {
          if ("layout/fragment_select_remote_with_add_group_0".equals(tag)) {
            return new RelativeListBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_remote_with_add_group is invalid. Received: " + tag);
        }
        // Type 85, constructor-only.
        case  LAYOUT_FRAGMENTSELECTROOM: {
          if ("layout/fragment_select_room_0".equals(tag)) {
            return new NewRoomBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_room is invalid. Received: " + tag);
        }
        // Type 86, constructor-only.
        case  LAYOUT_FRAGMENTSETTINGMAIN: {
          if ("layout/fragment_setting_main_0".equals(tag)) {
            return new SettingsBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_main is invalid. Received: " + tag);
        }
        // Type 87, constructor-only.
        case  LAYOUT_FRAGMENTSHORTCUTBUTTONLIST: {
          if ("layout/fragment_shortcut_button_list_0".equals(tag)) {
            return new ShortcutButtonBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_shortcut_button_list is invalid. Received: " + tag);
        }
        // Type 88, constructor-only.
        case  LAYOUT_FRAGMENTSPEAKERALREADYONBOARDED: {
          if ("layout/fragment_speaker_already_onboarded_0".equals(tag)) {
            return new ImageTextBindingBaseImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_speaker_already_onboarded is invalid. Received: " + tag);
        }
        // Type 89, constructor-only.
        case  LAYOUT_FRAGMENTSPEAKERONBOARDING: {
          if ("layout/fragment_speaker_onboarding_0".equals(tag)) {
            return new AddSpeakerBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_speaker_onboarding is invalid. Received: " + tag);
        }
        // Type 90 binds one list of steps.
        case  LAYOUT_FRAGMENTSTEPSINTEGRATION: {
          if ("layout/fragment_steps_integration_0".equals(tag)) {
            // Two slots: the root at 0 and the RecyclerView at 1.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, RecyclerViewBinding.VIEW_IDS);
            RecyclerView stepList = (RecyclerView) bindings[1];
            RecyclerViewBinding binding = new RecyclerViewBinding(null, view, stepList);
            binding.dirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_steps_integration is invalid. Received: " + tag);
        }
        // Type 91, the case with the most slots in this class.
        case  LAYOUT_FRAGMENTSUNRISE: {
          if ("layout/fragment_sunrise_0".equals(tag)) {
            // Twenty-four slots, 0 to 23; saveButton in slot 23 is the highest read, and slot 2 is
            // the included ImageBinding.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 24, SunriseSunsetBinding.sIncludes, SunriseSunsetBinding.sViewsWithIds);
            Button sunriseButton = (Button) bindings[21];
            Button saveButton = (Button) bindings[23];
            Button sunsetButton = (Button) bindings[22];
            Button offButton = (Button) bindings[20];
            ImageView nextIcon = (ImageView) bindings[7];
            ImageView previousIcon = (ImageView) bindings[6];
            LinearLayout optionsLayout = (LinearLayout) bindings[18];
            LinearLayout buttonLayout = (LinearLayout) bindings[19];
            LinearLayout startTimeLayout = (LinearLayout) bindings[11];
            LinearLayout endTimeLayout = (LinearLayout) bindings[14];
            RelativeLayout pickerLayout = (RelativeLayout) bindings[9];
            LinearLayout contentLayout = (LinearLayout) bindings[1];
            RelativeLayout rootLayout = (RelativeLayout) bindings[0];
            TextView locationText = (TextView) bindings[17];
            TextView locationHintText = (TextView) bindings[16];
            ImageView locationIcon = (ImageView) bindings[15];
            CustomNumberPicker numberPicker = (CustomNumberPicker) bindings[10];
            RelativeLayout titleLayout = (RelativeLayout) bindings[4];
            ImageBinding sunriseInfo = (ImageBinding) bindings[2];
            RelativeLayout headerLayout = (RelativeLayout) bindings[3];
            TextView startTimeText = (TextView) bindings[13];
            TextView startLabelText = (TextView) bindings[12];
            TextView pickerLabelText = (TextView) bindings[8];
            TextView titleText = (TextView) bindings[5];
            // The header the info banner covers is the title row (rl_top), not the root: hiding it hid the whole page.
            SunriseSunsetBinding binding = new SunriseSunsetBinding(null, view, sunriseButton, saveButton, sunsetButton, offButton, nextIcon, previousIcon, optionsLayout, buttonLayout,
                    startTimeLayout, endTimeLayout, pickerLayout, contentLayout, titleLayout, locationText, locationIcon, numberPicker, sunriseInfo, headerLayout, startTimeText,
                    startLabelText, pickerLabelText, titleText);
            binding.mDirtyFlags = -1L;
            // Only contentLayout and the root, slots 1 and 0, are cleared; the other views keep
            // their tags.
            contentLayout.setTag(null);
            rootLayout.setTag(null);
            ViewDataBinding included = sunriseInfo;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_sunrise is invalid. Received: " + tag);
        }
        // Type 92 binds three preset icons and a TempSeekBar.
        case  LAYOUT_FRAGMENTTEMPERATUREPICKER: {
          if ("layout/fragment_temperature_picker_0".equals(tag)) {
            // Twelve slots, 0 to 11; footerLayout in slot 11 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 12, null, TempPickerBinding.VIEW_IDS);
            ImageView temperatureIcon = (ImageView) bindings[6];
            AppCompatImageView warmPresetIcon = (AppCompatImageView) bindings[3];
            AppCompatImageView neutralPresetIcon = (AppCompatImageView) bindings[2];
            AppCompatImageView coolPresetIcon = (AppCompatImageView) bindings[1];
            RelativeLayout seekBarLayout = (RelativeLayout) bindings[9];
            RelativeLayout labelLayout = (RelativeLayout) bindings[8];
            RelativeLayout footerLayout = (RelativeLayout) bindings[11];
            TempSeekBar tempSeekBar = (TempSeekBar) bindings[10];
            TextView valueText = (TextView) bindings[5];
            TextView labelText = (TextView) bindings[7];
            TextView titleText = (TextView) bindings[4];
            // Ten views go in; the cleared ones below are the four icons, the root and three
            // texts.
            TempPickerBinding binding = new TempPickerBinding(null, view, temperatureIcon, warmPresetIcon, neutralPresetIcon, coolPresetIcon, tempSeekBar, valueText, labelText, titleText);
            binding.dirtyFlags = -1L;
            temperatureIcon.setTag(null);
            warmPresetIcon.setTag(null);
            neutralPresetIcon.setTag(null);
            coolPresetIcon.setTag(null);
            ((RelativeLayout) bindings[0]).setTag(null);
            binding.valueText.setTag(null);
            labelText.setTag(null);
            binding.titleText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_temperature_picker is invalid. Received: " + tag);
        }
        // Type 93 binds a WebView with agree and decline buttons.
        case  LAYOUT_FRAGMENTTERMSCONDITIONSCHINA: {
          if ("layout/fragment_terms_conditions_china_0".equals(tag)) {
            // Twelve slots, 0 to 11; loadingLayout in slot 11 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 12, null, WebContentBindingImpl.sViewsWithIds);
            Button agreeButton = (Button) bindings[3];
            Guideline endGuideline = (Guideline) bindings[6];
            Guideline startGuideline = (Guideline) bindings[5];
            LinearLayout buttonLayout = (LinearLayout) bindings[7];
            LinearLayout loadingLayout = (LinearLayout) bindings[11];
            NestedScrollView scrollView = (NestedScrollView) bindings[4];
            Button declineButton = (Button) bindings[8];
            TextView descriptionText = (TextView) bindings[2];
            TextView titleText = (TextView) bindings[1];
            WebView webView = (WebView) bindings[9];
            ProgressBar progressBar = (ProgressBar) bindings[10];
            WebContentBindingImpl binding = new WebContentBindingImpl(null, view, agreeButton, scrollView, declineButton, descriptionText, titleText, webView, progressBar);
            binding.mDirtyFlags = -1L;
            agreeButton.setTag(null);
            ((RelativeLayout) bindings[0]).setTag(null);
            descriptionText.setTag(null);
            binding.titleText.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_terms_conditions_china is invalid. Received: " + tag);
        }
        // Type 94 maps twelve slots but passes none of them to its constructor.
        case  LAYOUT_FRAGMENTTYPESERIALNUMBER: {
          if ("layout/fragment_type_serial_number_0".equals(tag)) {
            // Twelve slots, 0 to 11; buttonLayout in slot 11 is the highest read.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 12, null, GatewaySerialBinding.VIEW_INDICES);
            AppCompatButton nextButton = (AppCompatButton) bindings[10];
            RelativeLayout inputLayout = (RelativeLayout) bindings[7];
            TextView errorText = (TextView) bindings[9];
            Guideline endGuideline = (Guideline) bindings[2];
            Guideline startGuideline = (Guideline) bindings[1];
            TextView titleText = (TextView) bindings[5];
            EditText serialInput = (EditText) bindings[8];
            ScrollView scrollView = (ScrollView) bindings[3];
            TextView descriptionText = (TextView) bindings[6];
            RelativeLayout buttonLayout = (RelativeLayout) bindings[11];
            RelativeLayout contentLayout = (RelativeLayout) bindings[4];
            // The constructor takes an int, the root and null; the eleven casts above still check
            // each view's class.
            GatewaySerialBinding binding = new GatewaySerialBinding(0, view, null);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_type_serial_number is invalid. Received: " + tag);
        }
        // Type 95 binds one ComposeView between two Guidelines.
        case  LAYOUT_FRAGMENTWHATISAGATEWAY: {
          if ("layout/fragment_what_is_a_gateway_0".equals(tag)) {
            // Four slots: root 0, Guidelines 1 and 2, ComposeView 3.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, ComposeGuidelineBinding.viewIdMap);
            ComposeView composeView = (ComposeView) bindings[3];
            Guideline endGuideline = (Guideline) bindings[2];
            Guideline startGuideline = (Guideline) bindings[1];
            ComposeGuidelineBinding binding = new ComposeGuidelineBinding(null, view, composeView);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_what_is_a_gateway is invalid. Received: " + tag);
        }
        // Type 96, constructor-only.
        case  LAYOUT_FRAGMENTWHATISGENERIC: {
          if ("layout/fragment_what_is_generic_0".equals(tag)) {
            return new GenericDescBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_what_is_generic is invalid. Received: " + tag);
        }
        // Type 97 binds one list.
        case  LAYOUT_FRAGMENTWHATSNEWHOME: {
          if ("layout/fragment_whats_new_home_0".equals(tag)) {
            // Two slots: the root at 0 and the RecyclerView at 1.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, WhatsNewBinding.sViewsWithIds);
            RecyclerView newsList = (RecyclerView) bindings[1];
            WhatsNewBinding binding = new WhatsNewBinding(null, view, newsList);
            binding.mDirtyFlags = -1L;
            ((LinearLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_whats_new_home is invalid. Received: " + tag);
        }
        // Type 98 binds a tab label.
        case  LAYOUT_HELPSUPPORTTABVIEW: {
          if ("layout/help_support_tab_view_0".equals(tag)) {
            // Two slots; the root LinearLayout at 0 is passed to the constructor and later cleared
            // through the binding's rootLayout field.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, TabNameBinding.sViewsWithIds);
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            TextView tabNameText = (TextView) bindings[1];
            TabNameBinding binding = new TabNameBinding(null, view, rootLayout, tabNameText);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for help_support_tab_view is invalid. Received: " + tag);
        }
        // Type 99 wraps an included AccessoryLayoutBinding.
        case  LAYOUT_HOMESINGLESTVGROUPITEMVIEW: {
          if ("layout/home_single_stv_group_item_view_0".equals(tag)) {
            // Five slots: root 0, LinearLayout 1, included binding 2, Guidelines 3 and 4.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, SingleStvAdapterBinding.sIncludes, SingleStvAdapterBinding.sViewsWithIds);
            Guideline endGuideline = (Guideline) bindings[4];
            Guideline startGuideline = (Guideline) bindings[3];
            AccessoryLayoutBinding groupItem = (AccessoryLayoutBinding) bindings[2];
            SingleStvAdapterBinding binding = new SingleStvAdapterBinding(null, view, groupItem);
            binding.mDirtyFlags = -1L;
            // The included binding is read back from the binding's groupItem field rather than
            // from the local variable, unlike most cases.
            ViewDataBinding included = binding.groupItem;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_single_stv_group_item_view is invalid. Received: " + tag);
        }
        // Type 100, the last case of this method.
        case  LAYOUT_HOMESINGLESTVGROUPITEMVIEWOLD: {
          if ("layout/home_single_stv_group_item_view_old_0".equals(tag)) {
            // Five slots with the included AdapterSingleStvCommonViewOldBinding in slot 2.
            Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, GuidelineBinding.INCLUDED_LAYOUTS, GuidelineBinding.VIEW_ID_MAP);
            Guideline endGuideline = (Guideline) bindings[4];
            Guideline startGuideline = (Guideline) bindings[3];
            AdapterSingleStvCommonViewOldBinding groupItem = (AdapterSingleStvCommonViewOldBinding) bindings[2];
            GuidelineBinding binding = new GuidelineBinding(null, view, groupItem);
            binding.dirtyFlags = -1L;
            ViewDataBinding included = groupItem;
            if (included != null) {
              binding.setContainedBinding(included);
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for home_single_stv_group_item_view_old is invalid. Received: " + tag);
        }
      }
      // Reached only for a number outside 51 to 100; getDataBinder sends only numbers with (number
      // - 1) / 50 = 1 here.
      return null;
    }

    /**
     * Lists the mappers to consult besides this one.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // A new list is built on each call; capacity 1 matches the single add.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Adds the mapper from androidx.databinding.library.baseAdapters, so a caller walking
        // these dependencies reaches that mapper as well as this one.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves one root view: the layout id gives a type, the type picks a branch by (type - 1) /
     * 50, and the case checks the tag and builds the binding. For example, type 127 gives 126 / 50
     * = 2 and is handled inline below.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // Every value put in the static block is at least 1, so a 0 from the map means this mapper
      // does not list the layout id.
      int localizedLayoutId = layoutIdToTypeMap.get(layoutId);
      // For an unlisted id the tag is never read, and the method goes straight to the final return
      // null.
      if(localizedLayoutId > 0) {
        // Only the plain tag is read here; a NullPointerException follows if view itself is null.
        final Object tag = view.getTag();
        // A null tag stops here, before dispatch. The mapped cases clear slot 0, the root, so
        // asking again for the same root view ends here with this RuntimeException.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        // Layout types are handled in groups of 50.
        switch((localizedLayoutId - 1) / 50) {
          // Types 1 to 50, since (1 - 1) / 50 and (50 - 1) / 50 are both 0.
          case 0: {
            return getBinderGroup0(localizedLayoutId, view, tag);
          }
          // Types 51 to 100.
          case 1: {
            return getBinderGroup1(localizedLayoutId, view, tag);
          }
          // Types 101 to 150, handled in this method.
          case 2: {
            switch(localizedLayoutId) {
              // Type 101 wraps an included IndicatorCardBinding.
              case  LAYOUT_HOMESTVGROUPITEMVIEW: {
                if ("layout/home_stv_group_item_view_0".equals(tag)) {
                  // Five slots: root 0, LinearLayout 1, included binding 2, Guidelines 3 and 4.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, StvGroupBinding.sIncludes, StvGroupBinding.sViewsWithIds);
                  Guideline endGuideline = (Guideline) bindings[4];
                  Guideline startGuideline = (Guideline) bindings[3];
                  IndicatorCardBinding groupItem = (IndicatorCardBinding) bindings[2];
                  StvGroupBinding binding = new StvGroupBinding(null, view, groupItem);
                  binding.dirtyFlags = -1L;
                  ViewDataBinding included = groupItem;
                  if (included != null) {
                    binding.setContainedBinding(included);
                  }
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  ((LinearLayout) bindings[1]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for home_stv_group_item_view is invalid. Received: " + tag);
              }
              // Type 102 has the same five slots as type 101 with a LinearLayoutBinding included.
              case  LAYOUT_HOMESTVGROUPITEMVIEWOLD: {
                if ("layout/home_stv_group_item_view_old_0".equals(tag)) {
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, HomeStvGroupItemViewOldBinding.sIncludes, HomeStvGroupItemViewOldBinding.sViewsWithIds);
                  Guideline endGuideline = (Guideline) bindings[4];
                  Guideline startGuideline = (Guideline) bindings[3];
                  LinearLayoutBinding groupItem = (LinearLayoutBinding) bindings[2];
                  HomeStvGroupItemViewOldBinding binding = new HomeStvGroupItemViewOldBinding(null, view, groupItem);
                  binding.mDirtyFlags = -1L;
                  ViewDataBinding included = groupItem;
                  if (included != null) {
                    binding.setContainedBinding(included);
                  }
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  ((LinearLayout) bindings[1]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for home_stv_group_item_view_old is invalid. Received: " + tag);
              }
              // Type 103 binds animation, image and video views in one tile.
              case  LAYOUT_HOMEWHATSNEWVIEWITEM: {
                if ("layout/home_whats_new_view_item_0".equals(tag)) {
                  // Ten slots, 0 to 9; descriptionText in slot 9 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 10, null, VideoTileBinding.sViewsWithIds);
                  TextView titleText = (TextView) bindings[8];
                  TextView descriptionText = (TextView) bindings[9];
                  LinearLayout mediaLayout = (LinearLayout) bindings[1];
                  LinearLayout rootLayout = (LinearLayout) bindings[0];
                  LottieAnimationView animationView = (LottieAnimationView) bindings[2];
                  ImageView imageView = (ImageView) bindings[3];
                  PlayerView playerView = (PlayerView) bindings[5];
                  CardView mediaCard = (CardView) bindings[4];
                  TextView subtitleText = (TextView) bindings[7];
                  TextView headerText = (TextView) bindings[6];
                  // Ten views go in, the root among them; only the root is cleared below.
                  VideoTileBinding binding = new VideoTileBinding(null, view, titleText, descriptionText, rootLayout, animationView, imageView, playerView, mediaCard, subtitleText,
                          headerText);
                  binding.mDirtyFlags = -1L;
                  rootLayout.setTag(null);
                  // This case stores the binding on the root view under R.id.dataBinding itself,
                  // where most cases call setRootTag(view). View.setTag(int, Object) keeps keyed tags apart
                  // from the plain tag, so a later setTag(null) does not remove this one. It
                  // throws IllegalArgumentException unless the key is a resource id, which
                  // R.id.dataBinding is.
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for home_whats_new_view_item is invalid. Received: " + tag);
              }
              // Type 104 maps five slots but passes only the root.
              case  LAYOUT_INCLUDEFILTERINSPECTIONLAYOUT: {
                if ("layout/include_filter_inspection_layout_0".equals(tag)) {
                  // Five slots, 0 to 4; cancelButton in slot 4 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, null, MasterCardBinding.VIEW_IDS);
                  AppCompatButton confirmButton = (AppCompatButton) bindings[3];
                  AppCompatButton cancelButton = (AppCompatButton) bindings[4];
                  LinearLayout rootLayout = (LinearLayout) bindings[0];
                  TextView titleText = (TextView) bindings[1];
                  TextView descriptionText = (TextView) bindings[2];
                  MasterCardBinding binding = new MasterCardBinding(null, view, rootLayout);
                  binding.dirtyFlags = -1L;
                  rootLayout.setTag(null);
                  // The same keyed tag as in home_whats_new_view_item, set before invalidateAll() runs.
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for include_filter_inspection_layout is invalid. Received: " + tag);
              }
              // Type 105 binds a progress bar and a message.
              case  LAYOUT_INTEGRATIONCONNECTIONDIALOG: {
                if ("layout/integration_connection_dialog_0".equals(tag)) {
                  // Four slots; the cancel text in slot 3 is cast but not passed.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, DeviceFoundBinding.sViewsWithIds);
                  TextView cancelText = (TextView) bindings[3];
                  ProgressBar progressBar = (ProgressBar) bindings[1];
                  TextView messageText = (TextView) bindings[2];
                  DeviceFoundBinding binding = new DeviceFoundBinding(null, view, progressBar, messageText);
                  binding.mDirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for integration_connection_dialog is invalid. Received: " + tag);
              }
              // Type 106 binds an error dialog with retry and help rows.
              case  LAYOUT_INTEGRATIONCONNECTIONFAILUREDIALOG: {
                if ("layout/integration_connection_failure_dialog_0".equals(tag)) {
                  // Ten slots, 0 to 9; helpText in slot 9 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 10, null, ErrorDialogBinding.viewIdMap);
                  ImageView errorIcon = (ImageView) bindings[1];
                  View divider = (View) bindings[4];
                  TextView titleText = (TextView) bindings[2];
                  LinearLayout retryLayout = (LinearLayout) bindings[6];
                  LinearLayout helpLayout = (LinearLayout) bindings[8];
                  LinearLayout buttonLayout = (LinearLayout) bindings[5];
                  TextView messageText = (TextView) bindings[3];
                  TextView retryText = (TextView) bindings[7];
                  TextView helpText = (TextView) bindings[9];
                  // This constructor takes the root first and a trailing null, unlike the (null,
                  // view, ...) order of most cases.
                  ErrorDialogBinding binding = new ErrorDialogBinding(view, divider, titleText, messageText, retryText, helpText, null);
                  binding.dirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for integration_connection_failure_dialog is invalid. Received: " + tag);
              }
              // Type 107 binds one list.
              case  LAYOUT_INTEGRATIONSMARTASSISTANTLAYOUT: {
                if ("layout/integration_smart_assistant_layout_0".equals(tag)) {
                  // Two slots: the root at 0 and the RecyclerView at 1.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, RecyclerListBindingImpl.sViewsWithIds);
                  RecyclerView assistantList = (RecyclerView) bindings[1];
                  RecyclerListBindingImpl binding = new RecyclerListBindingImpl(null, view, assistantList);
                  binding.mDirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for integration_smart_assistant_layout is invalid. Received: " + tag);
              }
              // Type 108 binds an icon and a name inside a card.
              case  LAYOUT_ITEMACCESSORYCARDROW: {
                if ("layout/item_accessory_card_row_0".equals(tag)) {
                  // Four slots; the root is a CardView, as the cast on slot 0 checks.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, ImageTextItemBinding.VIEW_INDICES);
                  ImageView iconView = (ImageView) bindings[1];
                  TextView nameText = (TextView) bindings[2];
                  ConstraintLayout contentLayout = (ConstraintLayout) bindings[3];
                  ImageTextItemBinding binding = new ImageTextItemBinding(null, view, iconView, nameText);
                  binding.dirtyFlags = -1L;
                  iconView.setTag(null);
                  nameText.setTag(null);
                  ((CardView) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for item_accessory_card_row is invalid. Received: " + tag);
              }
              // Type 109, constructor-only.
              case  LAYOUT_ITEMACCESSORYFEATURETYPE: {
                if ("layout/item_accessory_feature_type_0".equals(tag)) {
                  return new DeviceInfoItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_accessory_feature_type is invalid. Received: " + tag);
              }
              // Type 110, constructor-only.
              case  LAYOUT_ITEMACCESSORYGROUP: {
                if ("layout/item_accessory_group_0".equals(tag)) {
                  return new ConstraintTextBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_accessory_group is invalid. Received: " + tag);
              }
              // Type 111, constructor-only.
              case  LAYOUT_ITEMDEVICESNEEDEDBLINDLAYOUT: {
                if ("layout/item_devices_needed_blind_layout_0".equals(tag)) {
                  return new ItemDrawableTextBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_devices_needed_blind_layout is invalid. Received: " + tag);
              }
              // Type 112 maps five slots and keeps only the title.
              case  LAYOUT_ITEMDISABLESHORTCUTVIEW: {
                if ("layout/item_disable_shortcut_view_0".equals(tag)) {
                  // Five slots, 0 to 4; arrowIcon in slot 4 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, null, SceneShortcutBinding.sViewsWithIds);
                  ImageView iconView = (ImageView) bindings[2];
                  ImageView arrowIcon = (ImageView) bindings[4];
                  TextView descriptionText = (TextView) bindings[3];
                  TextView titleText = (TextView) bindings[1];
                  SceneShortcutBinding binding = new SceneShortcutBinding(null, view, titleText);
                  binding.mDirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  titleText.setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for item_disable_shortcut_view is invalid. Received: " + tag);
              }
              // Type 113, constructor-only; its tag keeps the layout's spelling "reqired".
              case  LAYOUT_ITEMGWUPDATEREQUIRED: {
                if ("layout/item_gw_update_reqired_0".equals(tag)) {
                  return new InfoRowBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_gw_update_reqired is invalid. Received: " + tag);
              }
              // Type 114, constructor-only.
              case  LAYOUT_ITEMINPUTDEVICENEW: {
                if ("layout/item_input_device_new_0".equals(tag)) {
                  return new ItemInputDeviceNewBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_input_device_new is invalid. Received: " + tag);
              }
              // Type 115, constructor-only.
              case  LAYOUT_ITEMLISTFOOTER: {
                if ("layout/item_list_footer_0".equals(tag)) {
                  return new ItemListFooterBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_list_footer is invalid. Received: " + tag);
              }
              // Type 116 binds an icon, a root and a description.
              case  LAYOUT_ITEMNOSHORTCUTBUTTONNEW: {
                if ("layout/item_no_shortcut_button_new_0".equals(tag)) {
                  // Four slots, 0 to 3; the description in slot 3 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, EmptyShortcutBinding.sViewsWithIds);
                  ImageView iconView = (ImageView) bindings[1];
                  RelativeLayout rootLayout = (RelativeLayout) bindings[0];
                  TextView titleText = (TextView) bindings[2];
                  TextView descriptionText = (TextView) bindings[3];
                  EmptyShortcutBinding binding = new EmptyShortcutBinding(null, view, iconView, rootLayout, descriptionText);
                  binding.mDirtyFlags = -1L;
                  rootLayout.setTag(null);
                  // Like types 103 and 104, this case stores the binding under the keyed tag and
                  // never calls setRootTag(view).
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for item_no_shortcut_button_new is invalid. Received: " + tag);
              }
              // Type 117, constructor-only.
              case  LAYOUT_ITEMSELECTPRODUCT: {
                if ("layout/item_select_product_0".equals(tag)) {
                  return new DeviceRowBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_select_product is invalid. Received: " + tag);
              }
              // Type 118 has a single bound view, its root.
              case  LAYOUT_ITEMSHORCUTLISTHEADER: {
                if ("layout/item_shorcut_list_header_0".equals(tag)) {
                  // One slot, taken straight from the returned array; the root LinearLayout is
                  // both the binding's only view and the view whose tag is cleared.
                  LinearLayout rootLayout = (LinearLayout) ViewDataBinding.mapBindings(null, view, 1, null, null)[0];
                  LinearBaseBinding binding = new LinearBaseBinding(null, view, rootLayout);
                  binding.mDirtyFlags = -1L;
                  rootLayout.setTag(null);
                  // Keyed tag again, set before invalidateAll().
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for item_shorcut_list_header is invalid. Received: " + tag);
              }
              // Type 119, constructor-only.
              case  LAYOUT_ITEMSHORTCUTBUTTONACTION: {
                if ("layout/item_shortcut_button_action_0".equals(tag)) {
                  return new SceneItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_shortcut_button_action is invalid. Received: " + tag);
              }
              // Type 120, constructor-only.
              case  LAYOUT_ITEMSHORTCUTLISTHEADERINITIAL: {
                if ("layout/item_shortcut_list_header_initial_0".equals(tag)) {
                  return new SingleViewBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_shortcut_list_header_initial is invalid. Received: " + tag);
              }
              // Type 121, constructor-only.
              case  LAYOUT_ITEMSHORTCUTSCENE: {
                if ("layout/item_shortcut_scene_0".equals(tag)) {
                  return new ItemShortcutSceneBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_shortcut_scene is invalid. Received: " + tag);
              }
              // Type 122, constructor-only.
              case  LAYOUT_ITEMSOUNDREMOTESBACTION: {
                if ("layout/item_sound_remote_sb_action_0".equals(tag)) {
                  return new DeviceShortcutBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_sound_remote_sb_action is invalid. Received: " + tag);
              }
              // Type 123, constructor-only.
              case  LAYOUT_LAYOUTFRAGMENTWELCOMENEW: {
                if ("layout/layout_fragment_welcome_new_0".equals(tag)) {
                  return new SplashScreenBinding(view);
                }
                throw new IllegalArgumentException("The tag for layout_fragment_welcome_new is invalid. Received: " + tag);
              }
              // Type 124, constructor-only.
              case  LAYOUT_MANAGEDEVICELIST: {
                if ("layout/manage_device_list_0".equals(tag)) {
                  return new CategoryItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for manage_device_list is invalid. Received: " + tag);
              }
              // Type 125, constructor-only.
              case  LAYOUT_MANAGEINSPECTFILTERFRAGMENT: {
                if ("layout/manage_inspect_filter_fragment_0".equals(tag)) {
                  return new OnboardingBinding(view);
                }
                throw new IllegalArgumentException("The tag for manage_inspect_filter_fragment is invalid. Received: " + tag);
              }
              // Type 126 maps two slots but passes none of them.
              case  LAYOUT_MAXTIMERFOOTERCOMMONVIEW: {
                if ("layout/max_timer_footer_common_view_0".equals(tag)) {
                  // Two slots: the root at 0 and a message text at 1.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, MaxTimerBinding.sViewsWithIds);
                  TextView messageText = (TextView) bindings[1];
                  // The constructor takes an int, the root and null; the cast of slot 1 above
                  // still checks that view's class.
                  MaxTimerBinding binding = new MaxTimerBinding(0, view, null);
                  binding.mDirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for max_timer_footer_common_view is invalid. Received: " + tag);
              }
              // Type 127 wraps an included BaseBinding.
              case  LAYOUT_MAXTIMERFOOTERVIEW: {
                if ("layout/max_timer_footer_view_0".equals(tag)) {
                  // Two slots with only an include table: slot 1 is the included binding and slot
                  // 0 the root.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, MaxTimerFooterBinding.sIncludes, null);
                  BaseBinding footer = (BaseBinding) bindings[1];
                  MaxTimerFooterBinding binding = new MaxTimerFooterBinding(null, view, footer);
                  binding.mDirtyFlags = -1L;
                  // As in type 99, the included binding is read back through the binding's footer
                  // field.
                  ViewDataBinding included = binding.footer;
                  if (included != null) {
                    binding.setContainedBinding(included);
                  }
                  ((LinearLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for max_timer_footer_view is invalid. Received: " + tag);
              }
              // Type 128 binds one done button.
              case  LAYOUT_NEWADAPTERFOOTERINSTALLINSTRUCTIONVIEW: {
                if ("layout/new_adapter_footer_install_instruction_view_0".equals(tag)) {
                  // Two slots: the root at 0 and the button at 1.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, InstallFilterDoneBinding.viewIds);
                  AppCompatButton doneButton = (AppCompatButton) bindings[1];
                  InstallFilterDoneBinding binding = new InstallFilterDoneBinding(null, view, doneButton);
                  binding.dirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for new_adapter_footer_install_instruction_view is invalid. Received: " + tag);
              }
              // Type 129 binds a title, a description and a link.
              case  LAYOUT_NEWADAPTERHEADERINSTALLINSTRUCTIONVIEW: {
                if ("layout/new_adapter_header_install_instruction_view_0".equals(tag)) {
                  // Four slots, 0 to 3; the link text in slot 3 is passed but not cleared.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, LearnMoreBinding.sViewsWithIds);
                  TextView descriptionText = (TextView) bindings[2];
                  TextView titleText = (TextView) bindings[1];
                  TextView linkText = (TextView) bindings[3];
                  LearnMoreBinding binding = new LearnMoreBinding(null, view, descriptionText, titleText, linkText);
                  binding.mDirtyFlags = -1L;
                  ((RelativeLayout) bindings[0]).setTag(null);
                  descriptionText.setTag(null);
                  titleText.setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for new_adapter_header_install_instruction_view is invalid. Received: " + tag);
              }
              // Type 130 binds a step image, icon and texts.
              case  LAYOUT_NEWADAPTERINSTRUCTIONDESCRIPTIONVIEW: {
                if ("layout/new_adapter_instruction_description_view_0".equals(tag)) {
                  // Nine slots, 0 to 8; arrowIcon in slot 8 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 9, null, OutletStatusBinding.VIEW_IDS);
                  ImageView arrowIcon = (ImageView) bindings[8];
                  ImageView stepImage = (ImageView) bindings[3];
                  AppCompatImageView stepIcon = (AppCompatImageView) bindings[5];
                  RelativeLayout imageLayout = (RelativeLayout) bindings[6];
                  RelativeLayout actionLayout = (RelativeLayout) bindings[7];
                  TextView noteText = (TextView) bindings[4];
                  TextView descriptionText = (TextView) bindings[2];
                  TextView titleText = (TextView) bindings[1];
                  OutletStatusBinding binding = new OutletStatusBinding(null, view, stepImage, stepIcon, actionLayout, noteText, descriptionText, titleText);
                  binding.dirtyFlags = -1L;
                  stepImage.setTag(null);
                  stepIcon.setTag(null);
                  ((LinearLayout) bindings[0]).setTag(null);
                  noteText.setTag(null);
                  descriptionText.setTag(null);
                  binding.titleText.setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for new_adapter_instruction_description_view is invalid. Received: " + tag);
              }
              // Type 131, constructor-only.
              case  LAYOUT_NEWFRAGMENTINSPECTFILTERSELECTION: {
                if ("layout/new_fragment_inspect_filter_selection_0".equals(tag)) {
                  return new DetailScrollBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for new_fragment_inspect_filter_selection is invalid. Received: " + tag);
              }
              // Type 132 binds a WebView and an accept button.
              case  LAYOUT_NEWTERMSCONDITIONFRAGMENT: {
                if ("layout/new_terms_condition_fragment_0".equals(tag)) {
                  // Eight slots, 0 to 7; the accept button in slot 7 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 8, null, WebViewDialogBinding.sViewsWithIds);
                  Button acceptButton = (Button) bindings[7];
                  Guideline endGuideline = (Guideline) bindings[2];
                  Guideline startGuideline = (Guideline) bindings[1];
                  LinearLayout buttonLayout = (LinearLayout) bindings[5];
                  NestedScrollView scrollView = (NestedScrollView) bindings[3];
                  View divider = (View) bindings[6];
                  WebView webView = (WebView) bindings[4];
                  WebViewDialogBinding binding = new WebViewDialogBinding(null, view, acceptButton, divider, webView);
                  binding.mDirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for new_terms_condition_fragment is invalid. Received: " + tag);
              }
              // Type 133 maps only its root.
              case  LAYOUT_NEWTIMERFOOTERVIEW: {
                if ("layout/new_timer_footer_view_0".equals(tag)) {
                  // One slot, the root; with both tables null and a constructor that takes no
                  // views, the array is used only to reach and clear the root's tag.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 1, null, null);
                  ListItemBaseBinding binding = new ListItemBaseBinding(0, view, null);
                  binding.mDirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for new_timer_footer_view is invalid. Received: " + tag);
              }
              // Type 134 binds a dialog with ok and settings texts.
              case  LAYOUT_NOSCENEAVAILABLEALERT: {
                if ("layout/no_scene_available_alert_0".equals(tag)) {
                  // Seven slots, 0 to 6; the settings text in slot 6 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 7, null, MessageDialogBinding.viewIdMap);
                  TextView titleText = (TextView) bindings[2];
                  LottieAnimationView animationView = (LottieAnimationView) bindings[1];
                  View divider = (View) bindings[5];
                  TextView messageText = (TextView) bindings[3];
                  TextView okText = (TextView) bindings[4];
                  TextView settingsText = (TextView) bindings[6];
                  MessageDialogBinding binding = new MessageDialogBinding(null, view, divider, okText, settingsText);
                  binding.dirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for no_scene_available_alert is invalid. Received: " + tag);
              }
              // Type 135 maps three slots but passes none.
              case  LAYOUT_ONEDOTHEADER: {
                if ("layout/one_dot_header_0".equals(tag)) {
                  // Three slots: root 0, dot icon 1, title 2.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, OneDotBinding.idToIndex);
                  TextView titleText = (TextView) bindings[2];
                  ImageView dotIcon = (ImageView) bindings[1];
                  OneDotBinding binding = new OneDotBinding(0, view, null);
                  binding.dirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for one_dot_header is invalid. Received: " + tag);
              }
              // Type 136 keeps only the info icon; the layout name's spelling "incompitable" is
              // matched exactly by the tag.
              case  LAYOUT_POWERONGROUPNAMEINCOMPITABLELAYOUT: {
                if ("layout/power_on_group_name_incompitable_layout_0".equals(tag)) {
                  // Three slots; the group name in slot 1 is cast but not passed.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, GroupInfoBinding.sViewsWithIds);
                  ImageView infoIcon = (ImageView) bindings[2];
                  TextView groupNameText = (TextView) bindings[1];
                  GroupInfoBinding binding = new GroupInfoBinding(null, view, infoIcon);
                  binding.mDirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for power_on_group_name_incompitable_layout is invalid. Received: " + tag);
              }
              // Type 137 binds one group name text.
              case  LAYOUT_POWERONGROUPNAMELAYOUT: {
                if ("layout/power_on_group_name_layout_0".equals(tag)) {
                  // Both tables are null; the two slots read are both cleared below.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 2, null, null);
                  TextView groupNameText = (TextView) bindings[1];
                  GroupNameBinding binding = new GroupNameBinding(null, view, groupNameText);
                  binding.dirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  groupNameText.setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for power_on_group_name_layout is invalid. Received: " + tag);
              }
              // Type 138 binds a title and a light list.
              case  LAYOUT_POWERONLIGHTLISTFRAGMENT: {
                if ("layout/power_on_light_list_fragment_0".equals(tag)) {
                  // Three slots: root 0, title 1, list 2.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, AccessoryBinding.viewIdMap);
                  RecyclerView lightList = (RecyclerView) bindings[2];
                  TextView titleText = (TextView) bindings[1];
                  AccessoryBinding binding = new AccessoryBinding(null, view, lightList, titleText);
                  binding.dirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  titleText.setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for power_on_light_list_fragment is invalid. Received: " + tag);
              }
              // Type 139 binds a list row with an info icon.
              case  LAYOUT_POWERONLIGHTLISTITEMINCOMPATIBLELAYOUT: {
                if ("layout/power_on_light_list_item_incompatible_layout_0".equals(tag)) {
                  // Five slots, 0 to 4; the divider in slot 4 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, null, AccessoryItemBinding.VIEW_ID_MAP);
                  ImageView infoIcon = (ImageView) bindings[3];
                  LinearLayout rootLayout = (LinearLayout) bindings[0];
                  TextView nameText = (TextView) bindings[1];
                  TextView statusText = (TextView) bindings[2];
                  View divider = (View) bindings[4];
                  AccessoryItemBinding binding = new AccessoryItemBinding(null, view, infoIcon, rootLayout, nameText, statusText, divider);
                  binding.mDirtyFlags = -1L;
                  rootLayout.setTag(null);
                  binding.nameText.setTag(null);
                  statusText.setTag(null);
                  // Keyed tag, as in the other cases that do not call setRootTag(view).
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for power_on_light_list_item_incompatible_layout is invalid. Received: " + tag);
              }
              // Type 140 binds a list row with a check icon and a light icon.
              case  LAYOUT_POWERONLIGHTLISTITEMLAYOUT: {
                if ("layout/power_on_light_list_item_layout_0".equals(tag)) {
                  // Six slots, 0 to 5; the divider in slot 5 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 6, null, DeviceStatusBinding.sViewsWithIds);
                  ImageView checkIcon = (ImageView) bindings[4];
                  ImageView lightIcon = (ImageView) bindings[3];
                  LinearLayout rootLayout = (LinearLayout) bindings[0];
                  TextView nameText = (TextView) bindings[1];
                  TextView statusText = (TextView) bindings[2];
                  View divider = (View) bindings[5];
                  DeviceStatusBinding binding = new DeviceStatusBinding(null, view, checkIcon, lightIcon, rootLayout, nameText, statusText, divider);
                  binding.mDirtyFlags = -1L;
                  binding.rootLayout.setTag(null);
                  binding.nameText.setTag(null);
                  binding.statusText.setTag(null);
                  // Keyed tag, set before invalidateAll().
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for power_on_light_list_item_layout is invalid. Received: " + tag);
              }
              // Type 141 binds two radio options inside a RadioGroup.
              case  LAYOUT_POWEROPTIONONOFFLAYOUT: {
                if ("layout/power_option_on_off_layout_0".equals(tag)) {
                  // Seven slots, 0 to 6; the save button in slot 6 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 7, null, PowerOptionBinding.sViewsWithIds);
                  Button saveButton = (Button) bindings[6];
                  LinearLayout secondOptionLayout = (LinearLayout) bindings[3];
                  LinearLayout firstOptionLayout = (LinearLayout) bindings[1];
                  RadioButton firstRadioButton = (RadioButton) bindings[4];
                  RadioButton secondRadioButton = (RadioButton) bindings[5];
                  RadioGroup optionGroup = (RadioGroup) bindings[2];
                  // The two RadioButtons are cast but not passed; the constructor gets the button,
                  // both option layouts and the group.
                  PowerOptionBinding binding = new PowerOptionBinding(null, view, saveButton, secondOptionLayout, firstOptionLayout, optionGroup);
                  // The listener is built from this binding and the number 28. It is created
                  // before the dirty flags are set and before invalidateAll() runs, so it already exists
                  // during that call.
                  binding.optionListener = new IndexedListener(binding, 28);
                  binding.mDirtyFlags = -1L;
                  binding.secondOptionLayout.setTag(null);
                  binding.firstOptionLayout.setTag(null);
                  ((LinearLayout) bindings[0]).setTag(null);
                  binding.optionGroup.setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for power_option_on_off_layout is invalid. Received: " + tag);
              }
              // Type 142 binds accept and decline radio options.
              case  LAYOUT_PRIVACYCONSENTSELECTIONVIEW: {
                if ("layout/privacy_consent_selection_view_0".equals(tag)) {
                  // Eight slots, 0 to 7; the divider in slot 7 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 8, null, ConsentSelectionBinding.VIEW_ID_MAP);
                  View divider = (View) bindings[7];
                  RadioGroup consentGroup = (RadioGroup) bindings[1];
                  RadioButton declineButton = (RadioButton) bindings[5];
                  TextView declineText = (TextView) bindings[6];
                  TextView declineTitleText = (TextView) bindings[4];
                  RadioButton acceptButton = (RadioButton) bindings[2];
                  TextView acceptText = (TextView) bindings[3];
                  ConsentSelectionBinding binding = new ConsentSelectionBinding(null, view, divider, consentGroup, declineButton, declineText, declineTitleText, acceptButton, acceptText);
                  binding.dirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for privacy_consent_selection_view is invalid. Received: " + tag);
              }
              // Type 143 has a single bound view.
              case  LAYOUT_PRIVACYHYPERLINKVIEW: {
                if ("layout/privacy_hyperlink_view_0".equals(tag)) {
                  // One slot: the root is a TextView, cast straight from the returned array.
                  TextView linkText = (TextView) ViewDataBinding.mapBindings(null, view, 1, null, null)[0];
                  SingleTextBinding binding = new SingleTextBinding(null, view, linkText);
                  binding.dirtyFlags = -1L;
                  linkText.setTag(null);
                  // Keyed tag, set before invalidateAll().
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for privacy_hyperlink_view is invalid. Received: " + tag);
              }
              // Type 144 binds a title and a description.
              case  LAYOUT_PRIVACYSTATEMENTVIEW: {
                if ("layout/privacy_statement_view_0".equals(tag)) {
                  // Three slots: root 0, title 1, description 2.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, HeaderDescBinding.sViewsWithIds);
                  TextView descriptionText = (TextView) bindings[2];
                  TextView titleText = (TextView) bindings[1];
                  HeaderDescBinding binding = new HeaderDescBinding(null, view, descriptionText, titleText);
                  binding.mDirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for privacy_statement_view is invalid. Received: " + tag);
              }
              // Type 145, constructor-only.
              case  LAYOUT_REMOVERESETINTEGRATIONPROGRESS: {
                if ("layout/remove_reset_integration_progress_0".equals(tag)) {
                  return new StatusCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for remove_reset_integration_progress is invalid. Received: " + tag);
              }
              // Type 146 wraps an included ActionRowBinding inside a card.
              case  LAYOUT_SMARTTASKSFRAGMENT: {
                if ("layout/smart_tasks_fragment_0".equals(tag)) {
                  // Six slots: root 0, CardView 1, included binding 2, Guidelines 3 and 4, title
                  // 5.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 6, AddTimersBinding.sIncludes, AddTimersBinding.sViewsWithIds);
                  Guideline endGuideline = (Guideline) bindings[4];
                  Guideline startGuideline = (Guideline) bindings[3];
                  TextView titleText = (TextView) bindings[5];
                  ActionRowBinding smartTasks = (ActionRowBinding) bindings[2];
                  AddTimersBinding binding = new AddTimersBinding(null, view, titleText, smartTasks);
                  binding.mDirtyFlags = -1L;
                  ViewDataBinding included = smartTasks;
                  if (included != null) {
                    binding.setContainedBinding(included);
                  }
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  ((CardView) bindings[1]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for smart_tasks_fragment is invalid. Received: " + tag);
              }
              // Type 147: the constant named LAYOUT_SONOSOAUTHINTEGRATIONFRAGMENT, served by the
              // syladex layout tag.
              case  LAYOUT_SONOSOAUTHINTEGRATIONFRAGMENT: {
                if ("layout/syladex_oauth_integration_fragment_0".equals(tag)) {
                  // One slot: the root is a ComposeView, cast straight from the returned array.
                  ComposeView composeView = (ComposeView) ViewDataBinding.mapBindings(null, view, 1, null, null)[0];
                  ComposeBinding binding = new ComposeBinding(null, view, composeView);
                  binding.dirtyFlags = -1L;
                  binding.composeView.setTag(null);
                  // Keyed tag, set before invalidateAll().
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for syladex_oauth_integration_fragment is invalid. Received: " + tag);
              }
              // Type 148, constructor-only.
              case  LAYOUT_SPEAKERLISTFRAGMENT: {
                if ("layout/speaker_list_fragment_0".equals(tag)) {
                  return new MainContentBinding(view);
                }
                throw new IllegalArgumentException("The tag for speaker_list_fragment is invalid. Received: " + tag);
              }
              // Type 149, constructor-only.
              case  LAYOUT_SPEAKERLISTRECYCLERITEM: {
                if ("layout/speaker_list_recycler_item_0".equals(tag)) {
                  return new GroupItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for speaker_list_recycler_item is invalid. Received: " + tag);
              }
              // Type 150, constructor-only and the last inner case of this branch.
              case  LAYOUT_SPEAKERONBOARDEDFRAGMENT: {
                if ("layout/speaker_onboarded_fragment_0".equals(tag)) {
                  return new PairedDeviceFoundBinding(view);
                }
                throw new IllegalArgumentException("The tag for speaker_onboarded_fragment is invalid. Received: " + tag);
              }
            }
            // Each of 101 to 150 has a case above that returns or throws, so this break is reached
            // only for a switch value with no case here, and leads to the final return null.
            break;
          }
          // Types 151 to 200 land here; constants exist only up to 160.
          case 3: {
            switch(localizedLayoutId) {
              // Type 151, constructor-only: (151 - 1) / 50 = 3.
              case  LAYOUT_SPEAKERONBOARDINGERROR: {
                if ("layout/speaker_onboarding_error_0".equals(tag)) {
                  return new ErrorDeviceBinding(view);
                }
                throw new IllegalArgumentException("The tag for speaker_onboarding_error is invalid. Received: " + tag);
              }
              // Type 152 binds a group card with a seekbar and a power button.
              case  LAYOUT_STVGROUPITEMCOMMONVIEW: {
                if ("layout/stv_group_item_common_view_0".equals(tag)) {
                  // Nine slots, 0 to 8; levelText in slot 8 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 9, null, GroupCardBinding.idMap);
                  CardView groupCard = (CardView) bindings[2];
                  IndicatorSeekbar seekbar = (IndicatorSeekbar) bindings[6];
                  FrameLayout seekbarContainer = (FrameLayout) bindings[7];
                  TextView groupNameText = (TextView) bindings[1];
                  ImageButton powerButton = (ImageButton) bindings[5];
                  LinearLayout rootLayout = (LinearLayout) bindings[0];
                  LinearLayout controlLayout = (LinearLayout) bindings[4];
                  TextView levelText = (TextView) bindings[8];
                  TextView statusText = (TextView) bindings[3];
                  GroupCardBinding binding = new GroupCardBinding(null, view, groupCard, seekbar, seekbarContainer, groupNameText, powerButton, rootLayout, levelText,
                          statusText);
                  binding.dirtyFlags = -1L;
                  rootLayout.setTag(null);
                  // Keyed tag, set before invalidateAll().
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for stv_group_item_common_view is invalid. Received: " + tag);
              }
              // Type 153 maps seven slots but passes only the root.
              case  LAYOUT_STVGROUPITEMCOMMONVIEWOLD: {
                if ("layout/stv_group_item_common_view_old_0".equals(tag)) {
                  // Seven slots, 0 to 6; levelText in slot 6 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 7, null, GroupControlBinding.sViewsWithIds);
                  IndicatorSeekbar seekbar = (IndicatorSeekbar) bindings[4];
                  FrameLayout seekbarContainer = (FrameLayout) bindings[5];
                  TextView groupNameText = (TextView) bindings[1];
                  ImageButton powerButton = (ImageButton) bindings[3];
                  LinearLayout rootLayout = (LinearLayout) bindings[0];
                  LinearLayout controlLayout = (LinearLayout) bindings[2];
                  TextView levelText = (TextView) bindings[6];
                  GroupControlBinding binding = new GroupControlBinding(null, view, rootLayout);
                  binding.mDirtyFlags = -1L;
                  rootLayout.setTag(null);
                  // Keyed tag, set before invalidateAll().
                  view.setTag(R.id.dataBinding, binding);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for stv_group_item_common_view_old is invalid. Received: " + tag);
              }
              // Type 154 binds a close icon between two Guidelines.
              case  LAYOUT_SUNRISESUNSETINFO: {
                if ("layout/sunrise_sunset_info_0".equals(tag)) {
                  // Four slots: root 0, Guidelines 1 and 2, close icon 3.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 4, null, GuidelineCloseBinding.sViewsWithIds);
                  Guideline endGuideline = (Guideline) bindings[2];
                  Guideline startGuideline = (Guideline) bindings[1];
                  ImageView closeIcon = (ImageView) bindings[3];
                  GuidelineCloseBinding binding = new GuidelineCloseBinding(null, view, closeIcon);
                  binding.mDirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for sunrise_sunset_info is invalid. Received: " + tag);
              }
              // Type 155 binds a delete confirmation dialog.
              case  LAYOUT_TIMERDELETEDIALOGLAYOUT: {
                if ("layout/timer_delete_dialog_layout_0".equals(tag)) {
                  // Six slots, 0 to 5; the delete text in slot 5 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 6, null, ConfirmDialogBinding.sViewsWithIds);
                  TextView cancelText = (TextView) bindings[4];
                  TextView messageText = (TextView) bindings[2];
                  View divider = (View) bindings[3];
                  TextView titleText = (TextView) bindings[1];
                  TextView deleteText = (TextView) bindings[5];
                  // Root first and a trailing null, the same order as type 106's constructor.
                  ConfirmDialogBinding binding = new ConfirmDialogBinding(view, divider, cancelText, messageText, titleText, deleteText, null);
                  binding.mDirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for timer_delete_dialog_layout is invalid. Received: " + tag);
              }
              // Type 156 binds a message dialog with one ok text.
              case  LAYOUT_TIMERNOTLOADINGDIALOGLAYOUT: {
                if ("layout/timer_not_loading_dialog_layout_0".equals(tag)) {
                  // Five slots, 0 to 4; the ok text in slot 4 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, null, HeaderDetailBinding.sViewsWithIds);
                  TextView messageText = (TextView) bindings[2];
                  View divider = (View) bindings[3];
                  TextView titleText = (TextView) bindings[1];
                  TextView okText = (TextView) bindings[4];
                  HeaderDetailBinding binding = new HeaderDetailBinding(null, view, messageText, divider, titleText, okText);
                  binding.mDirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for timer_not_loading_dialog_layout is invalid. Received: " + tag);
              }
              // Type 157 has the same six slots as type 155 with another binding class.
              case  LAYOUT_TIMERNOTSETDIALOGLAYOUT: {
                if ("layout/timer_not_set_dialog_layout_0".equals(tag)) {
                  // Six slots, 0 to 5; the confirm text in slot 5 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 6, null, StatusTextBindingImpl.viewIds);
                  TextView cancelText = (TextView) bindings[4];
                  TextView messageText = (TextView) bindings[2];
                  View divider = (View) bindings[3];
                  TextView titleText = (TextView) bindings[1];
                  TextView confirmText = (TextView) bindings[5];
                  // Root first and a trailing null, as in type 155.
                  StatusTextBindingImpl binding = new StatusTextBindingImpl(view, divider, cancelText, messageText, titleText, confirmText, null);
                  binding.dirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for timer_not_set_dialog_layout is invalid. Received: " + tag);
              }
              // Type 158 has the same three slots as type 135.
              case  LAYOUT_TWODOTHEADER: {
                if ("layout/two_dot_header_0".equals(tag)) {
                  // Three slots: root 0, dot icon 1, title 2.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 3, null, TwoDotBinding.sViewsWithIds);
                  TextView titleText = (TextView) bindings[2];
                  ImageView dotIcon = (ImageView) bindings[1];
                  // The constructor takes an int, the root and null; the casts above still check
                  // the icon and title classes.
                  TwoDotBinding binding = new TwoDotBinding(0, view, null);
                  binding.dirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for two_dot_header is invalid. Received: " + tag);
              }
              // Type 159 maps five slots but passes none.
              case  LAYOUT_UNABLETOPROCEEDDIALOG: {
                if ("layout/unable_to_proceed_dialog_0".equals(tag)) {
                  // Five slots, 0 to 4; the ok text in slot 4 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 5, null, UnableToProceedBinding.sViewsWithIds);
                  TextView messageText = (TextView) bindings[2];
                  TextView okText = (TextView) bindings[4];
                  TextView titleText = (TextView) bindings[1];
                  TextView detailText = (TextView) bindings[3];
                  // The constructor takes an int, the root and null, like types 126 and 158.
                  UnableToProceedBinding binding = new UnableToProceedBinding(0, view, null);
                  binding.mDirtyFlags = -1L;
                  ((LinearLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for unable_to_proceed_dialog is invalid. Received: " + tag);
              }
              // Type 160, the last type of all.
              case  LAYOUT_WARNINGDIALOGLAYOUT: {
                if ("layout/warning_dialog_layout_0".equals(tag)) {
                  // Seven slots, 0 to 6; the confirm text in slot 6 is the highest read.
                  Object[] bindings = ViewDataBinding.mapBindings(null, view, 7, null, TextPanelBindingImpl.sViewsWithIds);
                  TextView cancelText = (TextView) bindings[5];
                  TextView messageText = (TextView) bindings[3];
                  View divider = (View) bindings[4];
                  TextView titleText = (TextView) bindings[2];
                  ImageView warningIcon = (ImageView) bindings[1];
                  TextView confirmText = (TextView) bindings[6];
                  TextPanelBindingImpl binding = new TextPanelBindingImpl(null, view, cancelText, messageText, divider, titleText, warningIcon, confirmText);
                  binding.mDirtyFlags = -1L;
                  ((ConstraintLayout) bindings[0]).setTag(null);
                  binding.setRootTag(view);
                  binding.invalidateAll();
                  return binding;
                }
                throw new IllegalArgumentException("The tag for warning_dialog_layout is invalid. Received: " + tag);
              }
            }
            // Each of 151 to 160 has a case that returns or throws, so this break is reached only
            // for a type from 161 to 200, of which none is defined.
            break;
          }
        }
      }
      // Reached for unlisted layout ids, for types whose branch number has no case (201 and up),
      // and after either break.
      return null;
    }

    /**
     * Array form for a layout with several roots; it performs only the tag check and builds no
     * binding.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // An empty array returns null before the map is read; a null array throws
      // NullPointerException at views.length.
      if(views.length == 0) {
        return null;
      }
      // As in getDataBinder for one view, 0 means the id is not listed, and the tag is then never read.
      int localizedLayoutId = layoutIdToTypeMap.get(layoutId);
      // A listed id with an untagged first view throws; the other views in the array are not
      // looked at.
      if(localizedLayoutId > 0) {
        // Only views[0] is inspected.
        final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
      // Every path that does not throw ends here, so this method returns null for every input.
      return null;
    }

    /** The layout id for a root tag such as "layout/timer_not_loading_dialog_layout_0"; 0 for other tags. */
    @Override
    public final int getLayoutId(String tag) {
        // A tag ending in "_0" has at least two characters, and the prefix test below ensures the
        // prefix and "_0" cannot overlap, so the substring's start never passes its end.
        if (tag == null || !tag.endsWith("_0")) {
            return 0;
        }
        // "layout-sw720dp/" does not start with "layout/", since its seventh character is a hyphen
        // rather than a slash, so at most one of the two tests can match.
        String prefix = tag.startsWith("layout/") ? "layout/" : tag.startsWith("layout-sw720dp/") ? "layout-sw720dp/" : null;
        if (prefix == null) {
            return 0;
        }
        try {
            // For "layout/timer_not_loading_dialog_layout_0" the prefix is 7 characters and the
            // two cut from the end are "_0", leaving timer_not_loading_dialog_layout; getField
            // looks up a public field of that name in R.layout and getInt(null) reads it as a
            // static field. For "layout-sw720dp/fragment_bottom_sheet_0" the prefix is 15
            // characters, and the name fragment_bottom_sheet gives the same id as the default
            // form.
            return R.layout.class.getField(tag.substring(prefix.length(), tag.length() - 2)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * Gives no name for any id.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        // Returns null whatever localId is.
        return null;
    }
}
