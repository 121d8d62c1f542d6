/*
 * Custom LinearLayout that runs the launcher settings screen. After inflation it reads seven
 * boolean settings from SettingsStore into paired current and saved fields, sets the checkbox
 * images and new-feature badges, and sends every row click to onClick. A toggle row flips its
 * current value, writes it to the store at once, and sets or clears a bit in the global
 * SettingsFlags.changedFlags depending on whether the value now differs from the saved one.
 * Navigation rows start activities for result through the DeskSettingFragment passed to
 * setFragment, so the host must call setFragment before those rows are tapped. getResultCode folds
 * the same differences into a bit mask for the host, and any click that sets a track string ends
 * with one analytics action.
 */
package com.oblaren.winguo.hybrid4.community.settings.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.winguo.hybrid4.R;
import com.oblaren.winguo.hybrid4.community.settings.SettingsFlags;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.community.settings.defaulthome.DefaultHomeHelper;
import com.oblaren.winguo.hybrid4.community.settings.defaulthome.DeviceHelper;
import com.oblaren.winguo.hybrid4.community.settings.defaulthome.ResolverActivity;
import com.oblaren.winguo.hybrid4.community.settings.feedback.FeedbackActivity;
import com.oblaren.winguo.hybrid4.community.settings.feedback.FeedbackDialog;
import com.oblaren.winguo.hybrid4.community.walletview.DeskSettingFragment;
import com.oblaren.winguo.hybrid4.utils.SimpleYesNoDialog;
import com.umeng.update.UmengUpdateAgent;

public class LauncherSettingsView extends LinearLayout implements View.OnClickListener {
    /**
     * Shows whether this app is currently the default home; refreshed on every onResume.
     */
    private ImageView defaultHomeIcon;
    private ImageView switchOneIcon;                // 图标滚屏
    private ImageView switchTwoIcon;                // 轮循分页
    private ImageView switchSixIcon;                // 安全中心 提醒
    private ImageView switchFourIcon;
    /**
     * Red-dot badges for new features; each is hidden, and its VersionChecker flag cleared, when
     * its row is tapped.
     */
    private ImageView transparentBarIcon;
    private ImageView rebootIcon;
    private ImageView switchThreeIcon;
    private ImageView switchFiveIcon;
    private ImageView switchSevenIcon;
    private ImageView gestureIcon;
    private ImageView lockIcon;

    /**
     * Shared by every checkbox image; they must be loaded in onFinishInflate before any
     * setImageDrawable call uses them.
     */
    private Drawable iconOn;
    private Drawable iconOff;

    /**
     * Cached result of DefaultHomeHelper; it decides whether tapping the default-home row opens
     * the reset dialog or the home chooser.
     */
    private boolean defaultHomeSet;
    /**
     * In each On/Saved pair, Saved holds the value read at inflation and is not written again,
     * while On follows the live value; a mismatch marks that setting as changed.
     */
    private boolean switchFiveOn;
    private boolean switchFiveSaved;
    private boolean switchTwoOn;
    private boolean switchTwoSaved;
    private boolean switchOneOn;
    private boolean switchOneSaved;
    private boolean switchThreeOn;
    private boolean switchThreeSaved;

    private boolean switchFourOn;
    private boolean switchFourSaved;
    private boolean switchSevenOn;
    private boolean switchSevenSaved;
    private boolean switchSixOn;
    private boolean switchSixSaved;

    private SettingsStore settings;

    /**
     * Used for every startActivityForResult call, so the request codes come back to this fragment;
     * it stays null until setFragment is called.
     */
    private DeskSettingFragment activityHost;
    /**
     * Bit mask that is only ever ORed into, by addResultFlag and getResultCode, and never cleared
     * here.
     */
    private int resultCode = 0;
    /**
     * At most one instance is kept: showDialog dismisses any shown one before replacing it, and
     * onDestroy dismisses it when the host goes away.
     */
    FeedbackDialog feedbackDialog;


    /**
     * Inflation constructor; only the store is fetched here, because the child views do not exist
     * until onFinishInflate.
     */
    public LauncherSettingsView(Context context, AttributeSet attr) {
        super(context, attr);

        initStore();
    }

    private void initStore() {
        // mContext is the context stored by the View super constructor.
        settings = SettingsStore.getInstance(mContext);
    }

    // 网络是否可用
    final boolean isNetworkAvailable(Context context) {
        // Returns false both when there is no active network (getActiveNetworkInfo returns null)
        // and when one exists but reports itself unavailable.
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null) && networkInfo.isAvailable();
    }

    private void loadDrawables() {
        iconOn = getResources().getDrawable(R.drawable.settings_checkbox_on);
        iconOff = getResources().getDrawable(R.drawable.settings_checkbox_off);
    }

    private void openHomeChooser() {
        // MIUI gets a help toast plus the platform chooser; other devices get this app's own
        // ResolverActivity.
        if (DeviceHelper.isMiui()) {
            Toast.makeText(mContext, R.string.set_default_home_help_miui, Toast.LENGTH_LONG).show();

            Intent i = null;
            try {
                i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // Explicitly targets the platform resolver activity in the "android" package; if
                // starting it throws, the stack trace is printed and only the toast remains.
                i.setClassName("android", "com.android.internal.app.ResolverActivity");
                mContext.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            // No try/catch on this branch, so a failure to start the app's ResolverActivity
            // propagates to the click handler.
            intent.setComponent(new ComponentName(getContext(), ResolverActivity.class));
            mContext.startActivity(intent);
        }
    }

    // 更新按钮的状态
    final void refreshDefaultHomeIcon() {
        // Re-queried rather than trusting the cached flag, since the default home can change while
        // this screen is away; it is called from onResume.
        defaultHomeSet = DefaultHomeHelper.isDefaultHome(getContext());
        if (defaultHomeSet) {
            defaultHomeIcon.setImageDrawable(iconOn);
        } else {
            defaultHomeIcon.setImageDrawable(iconOff);
        }
        // Requires onFinishInflate to have bound rebootIcon, which refreshVisibility uses.
        refreshVisibility();
    }

    private void refreshVisibility() {
        //NEW 智能排序
        View smartFolder = findViewById(R.id.container_smart_folder);
        // The smart-folder row is looked up on each call and shown only while VersionChecker
        // reports an update under "smart_sort".
        if (VersionChecker.getInstance(mContext).hasUpdate("smart_sort")) {
            smartFolder.setVisibility(View.VISIBLE);
        } else {
            smartFolder.setVisibility(View.GONE);
        }

        // NEW 重启
        if (VersionChecker.getInstance(mContext).hasUpdate("reboot_launcher")) {
            rebootIcon.setVisibility(View.VISIBLE);
        } else {
            rebootIcon.setVisibility(View.GONE);
        }
    }

    private void checkForUpdate() {
        // 友盟检查更新
        UmengUpdateAgent.setUpdateListener(new UpdateResponseListener(this));
        UmengUpdateAgent.forceUpdate(mContext);
    }

    private void showDialog() {

        // Dismissing the shown dialog first keeps an older instance from staying on screen once
        // the field points at the new one.
        if (null != feedbackDialog && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }
        feedbackDialog = new FeedbackDialog(mContext);

        feedbackDialog.setTitleAndMessage(R.string.set_default_home_cancel_title, R.string.set_default_home_cancel_message);
        // Confirm goes to LauncherResetListener and cancel to LauncherDismissListener, both given
        // this view so they can act back on it.
        feedbackDialog.setConfirmListener(new LauncherResetListener(this));
        feedbackDialog.setCancelListener(new LauncherDismissListener(this));
        feedbackDialog.show();

    }

    public void addResultFlag(int flag) {
        // ORs in a flag supplied by other code; bits already set stay set.
        this.resultCode |= flag;
    }

    /**
     * Adds one bit per setting whose live value differs from its saved value, each bit combined
     * with 0x1000000. For example, after switchOne and switchTwo are each toggled once, the result
     * is 0x1000200 | 0x1000800 = 0x1000A00. A setting toggled twice matches its saved value again
     * and adds nothing, but bits added by an earlier call are never removed.
     */
    public int getResultCode() {
        if (switchFiveOn != switchFiveSaved) {
            this.resultCode |= 0x1000100;
        }
        if (switchOneOn != switchOneSaved) {
            this.resultCode |= 0x1000200;
        }
        if (switchTwoOn != switchTwoSaved) { // 屏幕轮循
            this.resultCode |= 0x1000800;
        }
        if (switchThreeOn != switchThreeSaved) {
            this.resultCode |= 0x1020000;
        }
        if (switchFourOn != switchFourSaved) {
            this.resultCode |= 0x1040000;
        }
        if (switchSixOn != switchSixSaved) {
            this.resultCode |= 0x1080000;
        }
        if (switchSevenOn != switchSevenSaved) {
            this.resultCode |= 0x1100000;
        }
        return resultCode;
    }

    @Override
    public void onClick(View v) {
        System.currentTimeMillis();
        String track = null;
        // [0]: 当前界面, [1]: 目标界面
        String[] trackType = new String[2];
        trackType[0] = getContext().getClass().getName();
        // Suffixes appended to the track string to record whether a toggle ended up checked or
        // unchecked.
        String touchCheck = ResourceUtils.getStringById(getContext(), R.string.ui_touch_check);
        String touchUncheck = ResourceUtils.getStringById(getContext(), R.string.ui_touch_uncheck);
        switch (v.getId()) {
            case R.id.layout_font_settings: {
                Intent i = new Intent();
                i.setClass(mContext, FontSettingsActivity.class);
                // Each screen uses its own request code (layout 256, effects 257, font 258, icon
                // 259, voice 260, smart folder 262, reboot 263, gesture 264, transparent bar 265,
                // safety 272), which the host can use to tell the results apart.
                activityHost.startActivityForResult(i, 258);
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_font_settings);
                trackType[1] = FontSettingsActivity.class.getName();
            }
            break;
            case R.id.layout_layout_settings: {
                Intent i = new Intent();
                i.setClass(mContext, LayoutSettingsActivity.class);
                activityHost.startActivityForResult(i, 256);
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_layout_settings);
                trackType[1] = LayoutSettingsActivity.class.getName();
            }
            break;

            case R.id.layout_icon_settings: {
                Intent i = new Intent();
                i.setClass(mContext, IconSettingsActivity.class);
                activityHost.startActivityForResult(i, 259);
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_icon_settings);
                trackType[1] = IconSettingsActivity.class.getName();
            }
            break;

            case R.id.layout_voice_settings: {
                Intent i = new Intent();
                i.setClass(mContext, VoiceSettingsActivity.class);
                activityHost.startActivityForResult(i, 260);
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_voice_settings);
                trackType[1] = VoiceSettingsActivity.class.getName();
            }
            break;

            case R.id.layout_effect_settings: {
                Intent i = new Intent();
                i.setClass(mContext, EffectsSettingsActivity.class);
                activityHost.startActivityForResult(i, 257);
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_effect_settings);
                trackType[1] = EffectsSettingsActivity.class.getName();
            }
            break;
            case R.id.layout_scroll_option: // 图标滚屏
            {
                // Toggle rows share one pattern: flip the live value, persist it immediately,
                // update the changed bit, then swap the checkbox image and add the check or
                // uncheck suffix to the track.
                switchOneOn = !switchOneOn;
                settings.setWallpaperScrollEnabled(switchOneOn);

                // The same bit as in getResultCode, but in the global SettingsFlags.changedFlags,
                // and cleared again when the value returns to its saved state.
                if (switchOneOn != switchOneSaved) {
                    SettingsFlags.changedFlags |= 0x1000200;
                } else {
                    SettingsFlags.changedFlags &= ~0x1000200;
                }
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_icon_scroll);
                if (switchOneOn) {
                    switchOneIcon.setImageDrawable(iconOn);
                    track += touchCheck;
                } else {
                    switchOneIcon.setImageDrawable(iconOff);
                    track += touchUncheck;
                }
            }
            break;
            // 轮循分页
            case R.id.layout_cycle_page_option: {
                switchTwoOn = !switchTwoOn;
                settings.setCyclePageEnabled(switchTwoOn);

                if (switchTwoOn != switchTwoSaved) { // 轮循分页
                    SettingsFlags.changedFlags |= 0x1000800;
                } else {
                    SettingsFlags.changedFlags &= ~0x1000800;
                }
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_cycle_page);
                if (switchTwoOn) {
                    switchTwoIcon.setImageDrawable(iconOn);
                    track += touchCheck;
                } else {
                    switchTwoIcon.setImageDrawable(iconOff);
                    track += touchUncheck;
                }
            }
            break;
            //NEW 重启
            case R.id.layout_reboot_launcher: {

                // The restart confirmation is a SimpleYesNoDialog activity that receives its text
                // through the "title" and "msg" extras; its answer comes back to the host under
                // request code 263.
                Intent intent = new Intent(mContext, SimpleYesNoDialog.class);
                intent.putExtra("title", mContext.getString(R.string.main_dialog_dismiss));
                intent.putExtra("msg", mContext.getString(R.string.main_dialog_restart));
                activityHost.startActivityForResult(intent, 263);

                // The badge flag is cleared on tap, whether or not the user confirms the restart.
                VersionChecker.getInstance(mContext).clearUpdateFlag("reboot_launcher");
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_reboot);
            }
            break;

            case R.id.layout_family_safe: {
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, SmartFolderActivity.class);
                activityHost.startActivityForResult(mIntent, 262);
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_family_safe);
                trackType[1] = SmartFolderActivity.class.getName();
            }
            break;

            //NEW HW
            case R.id.layout_hw_engine_preload: {
                switchThreeOn = !switchThreeOn;
                settings.setHwEnginePreload(switchThreeOn);
                if (switchThreeOn != switchThreeSaved) {
                    SettingsFlags.changedFlags |= 0x1020000;
                } else {
                    SettingsFlags.changedFlags &= ~0x1020000;
                }
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_hw_engine_preload);
                if (switchThreeOn) {
                    switchThreeIcon.setImageDrawable(iconOn);
                    track += touchCheck;
                } else {
                    switchThreeIcon.setImageDrawable(iconOff);
                    track += touchUncheck;
                }
            }
            break;

            // location采用省电模式（GPS）
            case R.id.layout_location_mode_option: {
                switchFourOn = !switchFourOn;
                settings.setLocationMode(switchFourOn);
                if (switchFourOn != switchFourSaved) {
                    SettingsFlags.changedFlags |= 0x1040000;
                } else {
                    SettingsFlags.changedFlags &= ~0x1040000;
                }
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_location_mode);
                if (switchFourOn) {
                    switchFourIcon.setImageDrawable(iconOn);
                    track += touchCheck;
                } else {
                    switchFourIcon.setImageDrawable(iconOff);
                    track += touchUncheck;
                }
            }
            break;

            //NEW 手机保护
            case R.id.layout_lifeplatform_normal_enabled: {
                switchFiveOn = !switchFiveOn;
                settings.setLifePlatformNormalEnabled(switchFiveOn);
                if (switchFiveOn != switchFiveSaved) {
                    SettingsFlags.changedFlags |= 0x1000100;
                } else {
                    SettingsFlags.changedFlags &= ~0x1000100;
                }
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_lifeplatform_normal_enabled);
                if (switchFiveOn) {
                    switchFiveIcon.setImageDrawable(iconOn);
                    track += touchCheck;
                } else {
                    switchFiveIcon.setImageDrawable(iconOff);
                    track += touchUncheck;
                }

            }
            break;
            case R.id.layout_hw_Tips_Enabled: {
                switchSixOn = !switchSixOn;
                settings.setHwTipsEnabled(switchSixOn);
                if (switchSixOn != switchSixSaved) {//措施提醒
                    SettingsFlags.changedFlags |= 0x1080000;
                } else {
                    SettingsFlags.changedFlags &= ~0x1080000;
                }
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_hw_Tips_Enabled);
                if (switchSixOn) {
                    switchSixIcon.setImageDrawable(iconOn);
                    track += touchCheck;
                } else {
                    switchSixIcon.setImageDrawable(iconOff);
                    track += touchUncheck;
                }
            }
            break;

            //  NEW    透明导航栏
            case R.id.layout_transparent_nor_bar: {
                // The badge is hidden and its flag cleared before the version check, so the red
                // dot goes away even on releases that cannot use the feature.
                transparentBarIcon.setVisibility(View.GONE);//红点
                VersionChecker.getInstance(mContext).clearUpdateFlag("transparent_nor_bar");

                // Below KitKat this shows a toast and returns from onClick, so no dialog opens and
                // no analytics action is recorded.
                if (!SettingsStore.isAtLeastKitKat()) {

                    Toast.makeText(getContext(), getContext().getString(R.string.trans_bar_version), Toast.LENGTH_SHORT).show();
                    return;
                }


                Intent intent = new Intent(mContext, SimpleYesNoDialog.class);
                intent.putExtra("title", mContext.getString(R.string.main_dialog_dismiss));
                intent.putExtra("msg", mContext.getString(R.string.transparent_nor_bar_info));
                activityHost.startActivityForResult(intent, 265);
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_transparent_nor_bar);
            }
            break;
            case R.id.layout_feedback: // 反馈信息
            {
                // Started straight from the context instead of through activityHost, so no result
                // comes back for feedback.
                Intent intent = new Intent();
                intent.setClass(mContext, FeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_feedback);
                trackType[1] = FeedbackActivity.class.getName();
            }
            break;

            case R.id.layout_default_home: {
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_default_home);
                // A tap while already default is logged as unchecking and offers the reset dialog;
                // otherwise it is logged as checking and opens the chooser.
                if (defaultHomeSet) {
                    showDialog();
                    track += touchUncheck;
                } else {
                    openHomeChooser();
                    track += touchCheck;
                }
            }
            break;
            // 密码安全
            case R.id.layout_safe_center: {
                Intent intent = new Intent();
                intent.setClass(mContext, ScreenSafetyActivity.class);

                activityHost.startActivityForResult(intent, 272);

                track = ResourceUtils.getStringById(getContext(), R.string.track_action_safe_center);
                trackType[1] = ScreenSafetyActivity.class.getName();
                // The lock badge and its flag are cleared on every tap of this row.
                lockIcon.setVisibility(View.GONE);
            	VersionChecker.getInstance(mContext).clearUpdateFlag("lock");
            }
            break;

            //NEW 手势
            case R.id.layout_gesture: {
                Intent intent = new Intent(getContext(), GestureActivity.class);
                activityHost.startActivityForResult(intent, 264);
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_layout_gesture);
                trackType[1] = GestureActivity.class.getName();
                gestureIcon.setVisibility(View.GONE);
                VersionChecker.getInstance(mContext).clearUpdateFlag("gesture");
            }
            break;

            case R.id.rl_top_desk_setting_back: {
                // The back row returns at once, so it is never tracked.
                return;
            }
            case R.id.rl_top_desk_setting_revision: // 有更新
            {
                checkForUpdate();
                track = ResourceUtils.getStringById(getContext(), R.string.track_action_launcher_check_update);
            }
            break;
        }

        // The action string is track + suffix + operation symbol, for example the scroll action
        // text + touchCheck + operationSymbol when scrolling is turned on; ids that match no case
        // leave track null and log nothing.
        if (track != null) {
            String operationSymbol = ResourceUtils.getStringById(getContext(), R.string.operation_symbol);
            AnalyticsManager.getExistingInstance().trackAction(
                    new StringBuffer(track).append(operationSymbol).toString(), 0, trackType);
        }
    }

    /**
     * Must be called by the host when it is destroyed, so that an open feedback dialog is
     * dismissed.
     */
    public void onDestroy() {
        if (null != feedbackDialog && feedbackDialog.isShowing()) {
            feedbackDialog.dismiss();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Drawables are loaded first because the icon setup below uses them.
        loadDrawables();

        defaultHomeSet = DefaultHomeHelper.isDefaultHome(getContext());

        // Each chained assignment gives both members of a pair the stored value, which sets the
        // baseline that later changes are compared against.
        switchFiveOn = switchFiveSaved = settings.isLifePlatformNormalEnabled(); // 手机保护
        switchTwoOn = switchTwoSaved = settings.isCyclePageEnabled();// 轮循分页
        switchOneOn = switchOneSaved = settings.isWallpaperScrollEnabled(); // 图标滚屏
        switchThreeOn = switchThreeSaved = settings.isHwEnginePreload(); // 后台引擎预加载
        switchFourOn = switchFourSaved = settings.isLocationMode(); // location采用省电模式（GPS）
        switchSevenOn = switchSevenSaved = settings.isTransparentNorBar();// 透明导航栏
        switchSixOn = switchSixSaved = settings.isHwTipsEnabled(); // 安全中心 提醒

        defaultHomeIcon = (ImageView) findViewById(R.id.button_default_home);
        switchFiveIcon = (ImageView) findViewById(R.id.button_lifeplatform_normal_enabled);
        switchOneIcon = (ImageView) findViewById(R.id.button_scroll_option);
        switchTwoIcon = (ImageView) findViewById(R.id.button_cycle_page_option);
        switchThreeIcon = (ImageView) findViewById(R.id.button_hw_engine_preload);
        switchFourIcon = (ImageView) findViewById(R.id.button_location_mode_option);
        switchSixIcon = (ImageView) findViewById(R.id.button_hw_tips_enabled);
        rebootIcon = (ImageView) findViewById(R.id.newly_launcher_icon);
        transparentBarIcon = (ImageView) findViewById(R.id.newly_transparent_icon); // 新功能红点
        switchSevenIcon = (ImageView) findViewById(R.id.button_transparent_nor_bar);
        gestureIcon = (ImageView) findViewById(R.id.newly_gesture_icon);
        lockIcon = (ImageView) findViewById(R.id.newly_lock_icon);


        if (VersionChecker.getInstance(mContext).hasUpdate("reboot_launcher")) {
            rebootIcon.setVisibility(View.VISIBLE);
        } else {
            rebootIcon.setVisibility(View.GONE);
        }

        // peekInstance is used only after getInstance(mContext) has already been called just
        // above.
        if (VersionChecker.peekInstance().hasUpdate("lock")) {
            lockIcon.setVisibility(View.VISIBLE);

        } else {
            lockIcon.setVisibility(View.GONE);
        }
        if (VersionChecker.peekInstance().hasUpdate("transparent_nor_bar")) {
            transparentBarIcon.setVisibility(View.VISIBLE);

        } else {
            transparentBarIcon.setVisibility(View.GONE);
        }
        if (VersionChecker.peekInstance().hasUpdate("gesture")) {
            gestureIcon.setVisibility(View.VISIBLE);

        } else {
            gestureIcon.setVisibility(View.GONE);
        }

        // Sets every checkbox image to match the values just read, so the screen opens showing the
        // stored state.
        if (defaultHomeSet) {
            defaultHomeIcon.setImageDrawable(iconOn);
        } else {
            defaultHomeIcon.setImageDrawable(iconOff);
        }

        if (switchFiveOn) {
            switchFiveIcon.setImageDrawable(iconOn);
        } else {
            switchFiveIcon.setImageDrawable(iconOff);
        }

        if (switchOneOn) {
            switchOneIcon.setImageDrawable(iconOn);
        } else {
            switchOneIcon.setImageDrawable(iconOff);
        }
        if (switchTwoOn) {
            switchTwoIcon.setImageDrawable(iconOn);
        } else {
            switchTwoIcon.setImageDrawable(iconOff);
        }
        if (switchThreeOn) {
            switchThreeIcon.setImageDrawable(iconOn);// 后台引擎预加载
        } else {
            switchThreeIcon.setImageDrawable(iconOff);
        }
        if (switchFourOn) {
            switchFourIcon.setImageDrawable(iconOn);
        } else {
            switchFourIcon.setImageDrawable(iconOff);
        }

        // 安全中心 提醒
        if (switchSixOn) {
            switchSixIcon.setImageDrawable(iconOn);
        } else {
            switchSixIcon.setImageDrawable(iconOff);
        }
        // 透明导航栏
        if (switchSevenOn) {
            switchSevenIcon.setImageDrawable(iconOn);
        } else {
            switchSevenIcon.setImageDrawable(iconOff);
        }

        // Twenty rows share this view as their click listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.rl_top_desk_setting_back).setOnClickListener(this);
        findViewById(R.id.layout_default_home).setOnClickListener(this);
        findViewById(R.id.layout_layout_settings).setOnClickListener(this);
        findViewById(R.id.layout_icon_settings).setOnClickListener(this);
        findViewById(R.id.layout_font_settings).setOnClickListener(this);
        findViewById(R.id.layout_scroll_option).setOnClickListener(this);
        findViewById(R.id.layout_cycle_page_option).setOnClickListener(this);
        findViewById(R.id.layout_feedback).setOnClickListener(this);
        findViewById(R.id.rl_top_desk_setting_revision).setOnClickListener(this);
        findViewById(R.id.layout_effect_settings).setOnClickListener(this);
        findViewById(R.id.layout_voice_settings).setOnClickListener(this);
        findViewById(R.id.layout_hw_engine_preload).setOnClickListener(this);
        findViewById(R.id.layout_location_mode_option).setOnClickListener(this);
        findViewById(R.id.layout_lifeplatform_normal_enabled).setOnClickListener(this);
        findViewById(R.id.layout_hw_Tips_Enabled).setOnClickListener(this);
        findViewById(R.id.layout_family_safe).setOnClickListener(this);
        findViewById(R.id.layout_reboot_launcher).setOnClickListener(this);
        findViewById(R.id.layout_transparent_nor_bar).setOnClickListener(this);
        findViewById(R.id.layout_gesture).setOnClickListener(this);
        findViewById(R.id.layout_safe_center).setOnClickListener(this);

    }

    /**
     * Forwarded by the host's onResume, so the default-home checkbox and the badges reflect any
     * change made outside this screen.
     */
    public void onResume() {
        refreshDefaultHomeIcon();
    }

    /**
     * Must be called before any row that starts an activity for result is tapped, since those
     * calls go through this fragment.
     */
    public void setFragment(DeskSettingFragment activityHost) {
        this.activityHost = activityHost;
    }
}
