/*
 * Builds and drives a slide-up workspace edit menu with three tabbed panels: widgets, shortcuts
 * and page effects. The host sets the color and drawable loaders, then calls bindTabs to look up
 * the tabs, the panels and the view the menu replaces. Item lists come in through setWidgetInfos
 * and setShortcutInfos, or open builds them. open slides the parent view out; onAnimationEnd then
 * hides that view, reports onEditModeChanged and slides the menu in, and hide runs the mirror
 * sequence. The showing and hiding flags tell the two shared slide animations which direction is
 * in progress, and tab and item clicks go through small listener classes that call back into this
 * object.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.sdk.VersionChecker;
import com.oblaren.launchersupport.app.innerapp.InnerAppInfo;
import com.oblaren.launchersupport.theme.ColorManager;
import com.oblaren.launchersupport.theme.DrawableManager;
import com.oblaren.launchersupport.widget.WidgetInfo;
import com.oblaren.launchersupport.widget.innerwidget.InnerWidgetInfo;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;

import java.util.ArrayList;

public class WorkspaceEditMenu implements Animation.AnimationListener {

    /**
     * Slides a view up from one of its own heights below to its resting place; bindTabs gives it a
     * 300 ms duration, fill-after and this object as listener.
     */
    final Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
		Animation.RELATIVE_TO_SELF, 0.0f);
    /**
     * Slides a view from its resting place down by its own height. The same instance animates
     * parentView on open and rootView on hide, so onAnimationEnd uses showing to tell which of the
     * two just ended.
     */
    final Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
		Animation.RELATIVE_TO_SELF, 1.0f);       

    /**
     * 面板点击监听器
     */
    PanelCallback listener;

    /**
     * 小部件菜单布局
     */
    private MenuSpace widgetMenuSpace;

    /**
     * 快捷方式菜单布局
     */
    private MenuSpace shortcutMenuSpace;
    
    /**
     * 屏幕特效布局
     */
    private MenuSpace pageEffectMenuSpace;

    /**
     * 小部件面板
     */
    private RelativeLayout widgetPanel;
    
    /**
     * 快捷方式面板
     */
    private RelativeLayout shortcutPanel;
    
    /**
     * 屏幕特效面板
     */
    private RelativeLayout pageEffectPanel;
    
    /**
     * 菜单根布局
     */
    public View rootView;

    /**
     * 菜单收起时显示的视图
     */
    private View parentView;

    /**
     * 小部件选项卡
     */
    private RelativeLayout widgetTab;

    /**
     * 快捷方式选项卡
     */
    private RelativeLayout shortcutTab;

    /**
     * 屏幕特效选项卡
     */
    private RelativeLayout pageEffectTab;

    /**
     * 正在展开菜单
     */
    private boolean showing = false;

    /**
     * 当前选中的面板：0 屏幕特效，1 小部件，2 快捷方式
     */
    private int menuMode = 1;
    
    /**
     * True from hide until parentView's slide-in ends, which blocks repeated hide calls.
     */
    private boolean hiding = false;

    /**
     * 颜色加载器
     */
    private ColorManager colorLoader;
    
    /**
     * 选择图案加载器
     */
    private DrawableManager drawableLoader;

    /**
     * Widget entries shown by buildWidgetMenu; when this is null or empty, no widget list is
     * built.
     */
    private ArrayList<WidgetInfo> widgetInfos;
    /**
     * Shortcut entries that buildShortcutMenu appends after the folder box.
     */
    private ArrayList<InnerAppInfo> shortcutInfos;
    
    /**
     * Used for inflating, for resources and for theme lookups; getContext returns it.
     */
    Context mContext;
    
    /**
     * Receives the menu's lifecycle events; every use is null-checked, so a null callback just
     * silences them.
     */
    private PanelCallback2 callback;

    /**
     * Page effect icons. Index i matches pageEffectNames[i] and pageEffectLabels[i], and
     * buildPageEffectMenu builds nothing unless the labels array has the same length.
     */
    private int[] pageEffectIconIds = 
	{ 
	R.drawable.ic_standard_selector, 
	R.drawable.ic_flip_selector, 
	R.drawable.ic_accordion_selector, 
	R.drawable.ic_zoomin_selector, 
	R.drawable.ic_cubeout_selector, 
	R.drawable.ic_rotatodown_selector, 
	R.drawable.ic_stack_selector 
    };
    /**
     * Loaded from a string-array resource in the constructor.
     */
    private String[] pageEffectLabels;
    
    /**
     * Setting values that selectEffectByName matches against settings.getPageEffect(). The
     * position is the effect index; for example, PAGE_EFFECT_ZOOMIN is 3.
     */
    static final String[] pageEffectNames =
	{
	    "PAGE_EFFECT_STANDARD", 
	    "PAGE_EFFECT_FLIPHORIZONTAL",
	    "PAGE_EFFECT_ACCORDION", 
	    "PAGE_EFFECT_ZOOMIN", 
	    "PAGE_EFFECT_CUBEOUT", 
	    "PAGE_EFFECT_ROTATODOWN", 
	    "PAGE_EFFECT_STACK", 
	};
    
    /**
     * Index into the three parallel effect arrays of the effect marked as selected. When the
     * setting matches no name, the value from the last match is kept.
     */
    private int selectedEffectIndex = 0;
    
    SettingsStore settings;
    
    /**
     * Marker view of the selected effect cell, set by addPageEffectItem for the cell at
     * selectedEffectIndex.
     */
    ImageView selectedEffectIcon;
    
    Workspace workspace;
    
    /**
     * Stores collaborators and loads the effect labels only; no views are looked up until bindTabs
     * and the build methods run.
     */
    public WorkspaceEditMenu(Context context, View rootView,
			     PanelCallback2 callback,
			     SettingsStore settings,
			     Workspace workspace){
	this.mContext = context;
	this.rootView = rootView;
	this.callback = callback;
	this.workspace = workspace;
	this.pageEffectLabels = context.getResources().getStringArray(R.array.workspace_edit_panel_effects_default);
	this.settings = settings;
    }
    
    /**
     * One shared MenuClickListener serves the three tabs, the widget add entry and the shortcut
     * items area, and dispatches on view id.
     */
    private View.OnClickListener tabClickListener = new MenuClickListener(this);

    Runnable pendingShowTask = new ScrollBackwardTask(this);
    Runnable pendingHideTask = new ScrollForwardTask(this);

    int scrollOffset = 0;

    /**
     * Builds one cell of the widget list and appends it to widgetMenuSpace. The cell is a
     * RelativeLayout with the label at the bottom, the icon above it, the span text at the top
     * right and an optional update badge, wrapped in a centered LinearLayout. With createAddItem
     * true, itemInfo is not read and the cell becomes the add entry. widgetMenuSpace and
     * colorLoader must already be set.
     */
    private void addWidgetItem(int itemId, WidgetInfo itemInfo, boolean createAddItem, boolean showUpdate) {
	Context context = getContext();

	Typeface typeface = SettingsStore.peekInstance().getTypeface();
	// Stays 0 unless showUpdate is true and the entry is an InnerWidgetInfo whose non-null
	// updateFlagKey has an update; the add entry is always passed showUpdate false.
	int updateType = 0;
	if (showUpdate) {
	    VersionChecker versionChecker = VersionChecker.peekInstance();
	    if (itemInfo instanceof InnerWidgetInfo) {
		InnerWidgetInfo innerWidgetInfo = (InnerWidgetInfo) itemInfo;
		if (innerWidgetInfo.updateFlagKey != null &&
		    versionChecker.hasUpdate(innerWidgetInfo.updateFlagKey)) {
		    updateType = 1;
		}
	    }
	}

	ImageView iconView;
	// The add entry gets a themed normal/pressed selector; every other entry shows the widget's
	// preview icon.
	if (createAddItem) {
	    iconView = new ImageView(getContext());
	    Drawable selector = createDrawableSelector(
						       "hybrid4_edit_setting_widget_normal",
						       "hybrid4_edit_setting_widget_selected");
	    iconView.setImageDrawable(selector);
	} else {
	    iconView = new ImageView(getContext());
	    iconView.setImageDrawable(itemInfo.getPreviewIcon(getContext()));
	}

	// Span text such as 4x2 for spanX 4 and spanY 2. The add entry leaves it empty, so its
	// top-right view shows nothing.
	String sizeText = "";
	StringBuffer stringBuffer;
	if (!createAddItem) {
	    sizeText = itemInfo.spanX + "x" + itemInfo.spanY;
	    stringBuffer = new StringBuffer(itemInfo.name);
	} else {
	    stringBuffer = new StringBuffer(context.getResources().getString(R.string.widget_screen_add_item));
	}

	TextView textView_measure = new TextView(context);
	textView_measure.setTextColor(colorLoader.getColor(context, "hybrid4_workspace_widget_measure_textcolor"));
	float textSize = context.getResources().getDimension(R.dimen.menu_space_itemdetail_sizesize);
	textView_measure.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	textView_measure.setText(sizeText);
	textView_measure.setTypeface(typeface);

	TextView textView = new TextView(getContext());
	textView.setTextColor(colorLoader.getColor(context, "hybrid4_workspace_content_textcolor"));
	float textSize2 = context.getResources().getDimension(R.dimen.menu_space_itemdetail_textsize);
	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
	textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	textView.setSingleLine(true);
	textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
	textView.setText(stringBuffer.toString());
	// The icon's ABOVE rule below refers to this id to place the icon on top of the label.
	textView.setId(itemId);
	textView.setTypeface(typeface);

	LinearLayout layout = new LinearLayout(getContext());
	layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

	RelativeLayout widgetItem = new RelativeLayout(getContext());
	int headMargin = (int) context.getResources().getDimension(R.dimen.menu_space_itemdetail_headmargin);
	int margin = (int) context.getResources().getDimension(R.dimen.menu_space_itemdetail_margin);

	widgetItem.setPadding(0, headMargin, 0, margin);
	RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(
										       FrameLayout.LayoutParams.WRAP_CONTENT,
										       FrameLayout.LayoutParams.WRAP_CONTENT);
	textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	widgetItem.addView(textView, textLayoutParams);

	RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
											FrameLayout.LayoutParams.WRAP_CONTENT,
											FrameLayout.LayoutParams.WRAP_CONTENT);
	iconLayoutParams.addRule(RelativeLayout.ABOVE, itemId);
	iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	// Only real entries get margins around the icon; the add entry's selector sits directly on the
	// label.
	if (!createAddItem) {
	    iconLayoutParams.setMargins(margin, headMargin, margin, 0);
	}

	RelativeLayout.LayoutParams measureLayoutParams = new RelativeLayout.LayoutParams(
											   FrameLayout.LayoutParams.WRAP_CONTENT,
											   FrameLayout.LayoutParams.WRAP_CONTENT);
	measureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	measureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

	widgetItem.addView(iconView, iconLayoutParams);
	widgetItem.addView(textView_measure, measureLayoutParams);

	// The badge's height is 2.25 label text sizes and its bottom padding is one text size. For
	// example, 20 px text gives a view 45 px tall with 20 px of bottom padding. The badge is also
	// stored as the cell's tag.
	if (updateType != 0) {
	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											(int) (textSize2 * 2.25f));
	    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

	    ImageView imageView = new ImageView(getContext());
	    imageView.setPadding(0, 0, margin / 2, (int) textSize2);
	    imageView.setImageResource(R.drawable.grid_new);

	    widgetItem.addView(imageView, layoutParams);
	    widgetItem.setTag(imageView);
	}

	layout.addView(widgetItem);
	widgetMenuSpace.addView(layout);

	// The add entry routes clicks through tabClickListener, which reacts to id 102457 by calling
	// listener.onPanelShown. Real entries carry their WidgetInfo as the icon's tag for their click
	// and long-click listeners.
	if (createAddItem) {
	    iconView.setOnClickListener(tabClickListener);
	    // “添加”项的视图 id，由 MenuClickListener 识别
	    iconView.setId(102457);
	} else {
	    iconView.setTag(itemInfo);
	    iconView.setOnLongClickListener(new ItemLongClickListener(this, 1));
	    iconView.setOnClickListener(new WidgetRemoveClickListener(this));
	}
    }

    /**
     * Inflates one shortcut cell and appends it to shortcutMenuSpace, after the folder box and any
     * earlier shortcuts. When checkUpdate is true and the key has an update, the cell's new badge
     * is shown and handed to the click listener; otherwise the listener gets null.
     */
    private void addShortcutItem(InnerAppInfo key, boolean checkUpdate) {
	LayoutInflater layoutInflater = LayoutInflater.from(getContext());
	View view = layoutInflater.inflate(R.layout.workspace_new_menu_item, null);

	Typeface typeface = SettingsStore.peekInstance().getTypeface();
	ImageView imageView = (ImageView) view.findViewById(R.id.iv_workspace_new_menu_item_image);
	TextView textView = (TextView) view.findViewById(R.id.workspace_new_menu_item_name);
	textView.setSingleLine();
	textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	textView.setTypeface(typeface);

	View gridNew = null;
	if (checkUpdate) {
	    if (VersionChecker.peekInstance().hasUpdate(key.updateFlagKey)) {
		gridNew = view.findViewById(R.id.iv_new_menu_item_new);
		gridNew.setVisibility(View.VISIBLE);
	    }
	}

	// key.name is resolved through ResourceUtils.getString3; when that returns null, key.name
	// itself is shown.
	String name = ResourceUtils.getString3(getContext(), key.name);
	if (name != null) {
	    textView.setText(name);
	} else {
	    textView.setText(key.name);
	}

	// The icon's tag carries key.uri for listeners that read it.
	imageView.setTag(key.uri);
	if (key.iconResName != null) {
	    // The themed icon goes in the background, so the pressed overlay set as the image draws on
	    // top of it.
	    imageView.setBackgroundDrawable(drawableLoader.getDrawable(getContext(), key.iconResName));
	}
	// Color 0 is fully transparent, so the cell shows only the icon until it is pressed or
	// focused.
	imageView.setImageDrawable(createColorSelector(0, "hybrid4_workspace_widget_click_cove"));
	shortcutMenuSpace.addView(view);

	imageView.setOnClickListener(new InnerAppClickListener(this, gridNew, key));
	imageView.setOnLongClickListener(new MenuLongClickListener(this));
    }

    /**
     * Searches pageEffectNames in order. On a match, selectedEffectIndex becomes that position;
     * otherwise it keeps its previous value. name must not be null, since equals is called on it.
     */
    private void selectEffectByName(String name) {
	int i = 0;
	for (String effectName : pageEffectNames) {
	    if (name.equals(effectName)) {
		selectedEffectIndex = i;
		break;
	    }
	    
	    i++;
	}
    }
    
    /**
     * Inflates one effect cell for index i, reusing the shortcut item layout. The main image shows
     * the effect icon and the badge image serves as the selection marker. The icon's tag is the
     * marker and the marker's tag is Integer i, so a listener given the clicked icon can reach
     * both the marker and the effect index.
     */
    private void addPageEffectItem(int i) {
	LayoutInflater layoutInflater = LayoutInflater.from(getContext());
	View view = layoutInflater.inflate(R.layout.workspace_new_menu_item, null);
	ImageView selectFlag = (ImageView) view.findViewById(R.id.iv_workspace_new_menu_item_image);
	ImageView effectIcon = (ImageView) view.findViewById(R.id.iv_workspace_new_menu_item_new);
	
	selectFlag.setTag(effectIcon);
	effectIcon.setTag(Integer.valueOf(i));
	
	Typeface typeface = SettingsStore.peekInstance().getTypeface();
	
	// Only the cell at selectedEffectIndex gets the pressed marker and is remembered in
	// selectedEffectIcon.
	if (i == selectedEffectIndex) {
	    effectIcon.setImageResource(R.drawable.select_pressed);
	    selectedEffectIcon = effectIcon;
	}
	
	TextView textView = (TextView) view.findViewById(R.id.workspace_new_menu_item_name);
	textView.setTypeface(typeface);
	
	String label = pageEffectLabels[i];
	if (label != null) {
	    textView.setText(label);
	}
	
	selectFlag.setImageResource(pageEffectIconIds[i]);
	pageEffectMenuSpace.addView(view);
	selectFlag.setOnClickListener(new PanelItemClickListener(this));
    }
    
    /**
     * Pressed and focused states share the themed overlay. The empty state set matches any state,
     * and StateListDrawable uses the first matching entry, so that entry has to be added last or
     * it would hide the other two.
     */
    private Drawable createColorSelector(int defaultColor, String location) {
	ColorDrawable normalColor_Drawable = new ColorDrawable(defaultColor);
	Drawable selectedColor_Drawable = drawableLoader.getDrawable(getContext(), location);

	StateListDrawable selector = new StateListDrawable();
	selector.addState(new int[] { android.R.attr.state_pressed }, selectedColor_Drawable);
	selector.addState(new int[] { android.R.attr.state_focused }, selectedColor_Drawable);
	selector.addState(new int[] {}, normalColor_Drawable);

	return selector;
    }

    /**
     * Makes the page effect panel the visible one and restyles the three tabs. The chosen tab gets
     * the on background, the chosen text color and the large text size; the other two get the off
     * background and the default style. Returns early if bindTabs has not run, since widgetPanel
     * is then null. Each tab must hold a LinearLayout whose first child is the TextView.
     */
    final void showPageEffectPanel() {
	if (widgetPanel == null) {
	    return;
	}

	Typeface typeface = SettingsStore.peekInstance().getTypeface();
	LinearLayout linearLayout = (LinearLayout) widgetTab.getChildAt(0);
	TextView widgetText = (TextView) linearLayout.getChildAt(0);
	LinearLayout linearLayout2 = (LinearLayout) shortcutTab.getChildAt(0);
	TextView shortcutText = (TextView) linearLayout2.getChildAt(0);
	LinearLayout linearLayout3 = (LinearLayout) pageEffectTab.getChildAt(0);
	TextView pageEffectText = (TextView) linearLayout3.getChildAt(0);

	pageEffectText.setTypeface(typeface);
	shortcutText.setTypeface(typeface);
	widgetText.setTypeface(typeface);

	DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
	// getDimension returns pixels while setTextSize(float) takes sp, so dividing by density turns,
	// for example, 36 px at density 2 back into 18.
	float sizeLarge = mContext.getResources().getDimension(R.dimen.menu_tab_textsize_large) / metrics.density;
	float th = mContext.getResources().getDimension(R.dimen.menu_tab_textsize) / metrics.density;

	widgetPanel.setVisibility(View.GONE);
	shortcutPanel.setVisibility(View.GONE);
	pageEffectPanel.setVisibility(View.VISIBLE);

	pageEffectTab.setBackgroundResource(R.drawable.workspace_edit_menu_tab_bg_on);
	widgetTab.setBackgroundResource(R.drawable.workspace_edit_menu_tab_bg_off);
	shortcutTab.setBackgroundResource(R.drawable.workspace_edit_menu_tab_bg_off);

	int selectedColor = colorLoader.getColor(getContext(), "hybrid4_workspace_container_chsoen_textcolor");
	int defaultColor = colorLoader.getColor(getContext(), "hybrid4_workspace_container_default_textcolor");

	pageEffectText.setTextColor(selectedColor);
	pageEffectText.setTextSize(sizeLarge);
	widgetText.setTextColor(defaultColor);
	widgetText.setTextSize(th);
	shortcutText.setTextColor(defaultColor);
	shortcutText.setTextSize(th);
    }

    /**
     * Same tab restyling with the widget tab chosen, and it also resets the widget list to its
     * first screen. Returns early, leaving the current panel shown, when no widget list has been
     * built because widgetInfos was null or empty.
     */
    final void showWidgetPanel() {

	if (widgetMenuSpace == null) {
	    return;
	}

	Typeface typeface = SettingsStore.peekInstance().getTypeface();
	LinearLayout linearLayout = (LinearLayout) widgetTab.getChildAt(0);
	TextView widgetText = (TextView) linearLayout.getChildAt(0);
	LinearLayout pageEffectLayout = (LinearLayout) pageEffectTab.getChildAt(0);
	TextView pageEffectText = (TextView) pageEffectLayout.getChildAt(0);
	LinearLayout linearLayout2 = (LinearLayout) shortcutTab.getChildAt(0);
	TextView shortcutText = (TextView) linearLayout2.getChildAt(0);

	DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
	float sizeLarge = mContext.getResources().getDimension(R.dimen.menu_tab_textsize_large) / metrics.density;
	float th = mContext.getResources().getDimension(R.dimen.menu_tab_textsize) / metrics.density;

	widgetMenuSpace.setScreen(0);
	widgetPanel.setVisibility(View.VISIBLE);
	
	pageEffectTab.setBackgroundResource(R.drawable.workspace_edit_menu_tab_bg_off);
	widgetTab.setBackgroundResource(R.drawable.workspace_edit_menu_tab_bg_on);
	shortcutTab.setBackgroundResource(R.drawable.workspace_edit_menu_tab_bg_off);

	shortcutPanel.setVisibility(View.GONE);
	pageEffectPanel.setVisibility(View.GONE);

	int selectedColor = colorLoader.getColor(getContext(), "hybrid4_workspace_container_chsoen_textcolor");
	int defaultColor = colorLoader.getColor(getContext(), "hybrid4_workspace_container_default_textcolor");

	widgetText.setTextColor(selectedColor);
	widgetText.setTextSize(sizeLarge);
	pageEffectText.setTextColor(defaultColor);
	pageEffectText.setTextSize(th);
	shortcutText.setTextColor(defaultColor);
	shortcutText.setTextSize(th);

	pageEffectText.setTypeface(typeface);
	shortcutText.setTypeface(typeface);
	widgetText.setTypeface(typeface);
    }

    /**
     * Same restyling with the shortcut tab chosen; like showPageEffectPanel, it returns early if
     * bindTabs has not run.
     */
    final void showShortcutPanel() {

	if (widgetPanel == null) {
	    return;
	}

	Typeface typeface = SettingsStore.peekInstance().getTypeface();
	LinearLayout linearLayout = (LinearLayout) widgetTab.getChildAt(0);
	TextView widgetText = (TextView) linearLayout.getChildAt(0);
	LinearLayout linearLayout2 = (LinearLayout) pageEffectTab.getChildAt(0);
	TextView pageEffectText = (TextView) linearLayout2.getChildAt(0);
	LinearLayout linearLayout3 = (LinearLayout) shortcutTab.getChildAt(0);
	TextView shortcutText = (TextView) linearLayout3.getChildAt(0);

	DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
	float sizeLarge = mContext.getResources().getDimension(R.dimen.menu_tab_textsize_large) / metrics.density;
	float th = mContext.getResources().getDimension(R.dimen.menu_tab_textsize) / metrics.density;

	widgetPanel.setVisibility(View.GONE);
	shortcutPanel.setVisibility(View.VISIBLE);
	pageEffectPanel.setVisibility(View.GONE);

	pageEffectTab.setBackgroundResource(R.drawable.workspace_edit_menu_tab_bg_off);
	widgetTab.setBackgroundResource(R.drawable.workspace_edit_menu_tab_bg_off);
	shortcutTab.setBackgroundResource(R.drawable.workspace_edit_menu_tab_bg_on);

	int selectedColor = colorLoader.getColor(getContext(), "hybrid4_workspace_container_chsoen_textcolor");
	int defaultColor = colorLoader.getColor(getContext(), "hybrid4_workspace_container_default_textcolor");

	shortcutText.setTextColor(selectedColor);
	shortcutText.setTextSize(sizeLarge);
	pageEffectText.setTextColor(defaultColor);
	pageEffectText.setTextSize(th);
	widgetText.setTextColor(defaultColor);
	widgetText.setTextSize(th);

	pageEffectText.setTypeface(typeface);
	shortcutText.setTypeface(typeface);
	widgetText.setTypeface(typeface);
    }

    /**
     * 生成屏幕特效列表视图
     */
    private void buildPageEffectMenu() {
	// Builds only while the space is unset. open clears pageEffectMenuSpace first, so each opening
	// rebuilds the list and the marker follows the current setting.
	if (pageEffectMenuSpace == null) {
	    pageEffectMenuSpace = (MenuSpace) rootView.findViewById(R.id.workspace_edit_menu_page_effect_items);
	    pageEffectMenuSpace.removeAllViews();
	    pageEffectMenuSpace.setLongAxisCells(4);
	} else {
	    return;
	}

	// addPageEffectItem indexes both arrays with the same i, so their lengths must match; on a
	// mismatch or an empty array, the space stays empty.
	if (pageEffectLabels == null || pageEffectIconIds == null
	    || pageEffectLabels.length == 0 || pageEffectIconIds.length == 0
	    || pageEffectLabels.length != pageEffectIconIds.length) {
	    return;
	}

	ImageView topArrow = (ImageView) rootView.findViewById(R.id.workspace_edit_menu_hook_up);
	ImageView bottomArrow = (ImageView) rootView.findViewById(R.id.workspace_edit_menu_hook_down);

	topArrow.setImageResource(R.drawable.arrow_top);
	bottomArrow.setImageResource(R.drawable.arrow_bottom);

	// The arrows start hidden; the more-content listener shows them once the space reports content
	// beyond its edges.
	topArrow.setVisibility(View.INVISIBLE);
	bottomArrow.setVisibility(View.INVISIBLE);

	for (int i = 0, il = pageEffectIconIds.length; i < il; i++) {
	    addPageEffectItem(i);
	}

	pageEffectMenuSpace.setOnMoreContentListener(
	    new PageEffectMenuMoreListener(this, topArrow, bottomArrow));
    }

    /**
     * Adds the folder box as the first cell of shortcutMenuSpace, so buildShortcutMenu calls this
     * right after clearing or looking up the space. A click on it goes to FolderBoxClickListener,
     * which calls listener.onPanelHidden.
     */
    private void bindHeaderViews() {
	LayoutInflater layoutInflater = LayoutInflater.from(getContext());
	View folderBox = layoutInflater.inflate(R.layout.workspace_new_menu_item, null);
	ImageView folderIcon = (ImageView) folderBox.findViewById(R.id.iv_workspace_new_menu_item_image);
	TextView folderLabel = (TextView) folderBox.findViewById(R.id.workspace_new_menu_item_name);
	folderLabel.setText(R.string.inner_folder_box_name);
	folderLabel.setTypeface(SettingsStore.peekInstance().getTypeface());
	Drawable folderIconDrawable = drawableLoader.getDrawable(getContext(), "winguo_theme_folder_box");
	folderIcon.setImageDrawable(folderIconDrawable);
	shortcutMenuSpace.addView(folderBox);
	folderIcon.setOnClickListener(new FolderBoxClickListener(this));
    }

    /**
     * 绑定屏幕特效面板和分隔线
     */
    private void bindPanelViews() {
	// Runs at the end of bindTabs, so drawableLoader must already be set for the divider line.
	pageEffectPanel = (RelativeLayout) rootView.findViewById(R.id.workspace_edit_menu_page_effect_panel);
	rootView.findViewById(R.id.workspace_edit_menu_shortcut_items).setOnClickListener(tabClickListener);
	rootView.findViewById(R.id.workspace_edit_menu_line).setBackgroundDrawable(
	    drawableLoader.getDrawable(getContext(), "hybrid4_edit_horizontal_line"));
    }


    /**
     * Starts the open sequence; onAnimationEnd continues it when the slide-out ends.
     */
    private void slideParentOut() {
	parentView.startAnimation(slideOutAnimation);
    }

    /**
     * Starts the hide sequence, which onAnimationEnd continues.
     */
    private void slideRootOut() {
	rootView.startAnimation(slideOutAnimation);
    }

    /**
     * Builds a pressed/focused selector like createColorSelector, but the normal state is a themed
     * drawable, or null when name is empty so that only the pressed look draws.
     */
    private Drawable createDrawableSelector(String name, String location) {
	Drawable normalState = null;
	if (name.length() == 0) {
	    normalState = null;
	} else {
	    normalState = drawableLoader.getDrawable(getContext(), name);
	}
	Drawable pressedState = drawableLoader.getDrawable(getContext(), location);
	StateListDrawable selector = new StateListDrawable();
	selector.addState(new int[] { android.R.attr.state_pressed }, pressedState);
	selector.addState(new int[] { android.R.attr.state_focused }, pressedState);
	selector.addState(new int[] {}, normalState);
	
	return selector;
    }
    
    /**
     * 展开编辑菜单；resetData 为 true 时重建小部件和快捷方式列表，并切换到有更新的选项卡
     */
    public void open(boolean resetData) {
	// Ignored while an opening is in progress; showing stays true until the menu's slide-in ends.
	if (!showing) {
	    showing = true;
	    
	    if (callback != null) {
		callback.onMenuShowStarted();
	    }
	    slideParentOut();
	    
	    // Read before the effect list is built, so addPageEffectItem marks the saved effect.
	    selectEffectByName(settings.getPageEffect());
	    
	    // Clearing and nulling the spaces makes the build calls below look them up and refill
	    // them; without resetData, the existing lists are kept.
	    if (resetData) {
		if (widgetMenuSpace != null) {
		    widgetMenuSpace.removeAllViews();
		}
		widgetMenuSpace = null;
		
		if (shortcutMenuSpace != null) {
		    shortcutMenuSpace.removeAllViews();
		}
		shortcutMenuSpace = null;
	    }
	    if (widgetMenuSpace == null) {
		buildWidgetMenu();
	    }
	    if (shortcutMenuSpace == null) {
		buildShortcutMenu();
	    }

	    // Reset on every opening, because buildPageEffectMenu does nothing while the space is set.
	    pageEffectMenuSpace = null;
	    buildPageEffectMenu();

	    VersionChecker versionChecker = VersionChecker.peekInstance();
	    // Picks the tab by pending update, checked in the order widget, shortcut, page effect.
	    // With no group update, menuMode keeps its value, which starts at 1 (widget), and the
	    // tab-switch methods never change it.
	    if (versionChecker.hasGroupUpdate("widget")) {
		menuMode = 1;
	    } else if (versionChecker.hasGroupUpdate("shortcut")) {
		menuMode = 2;
	    } else if (versionChecker.hasGroupUpdate("page_effect")) {
		menuMode = 0;
	    }

	    switch (menuMode) {
	    case 1:
		showWidgetPanel();
		break;
	    case 2:
		showShortcutPanel();
		break;
	    case 0:
		showPageEffectPanel();
	    default:
		break;
	    }
	}
    }


    /**
     * 设置颜色加载器
     */
    public void setColorLoader(ColorManager colorLoader) {
	// Must be set before any build or show method, since they read colors through it.
	this.colorLoader = colorLoader;
    }

    /**
     * 设置选择图片加载器
     */
    public void setDrawableLoader(DrawableManager drawableLoader) {
	// Must be set before bindTabs, whose bindPanelViews fetches the divider drawable through it.
	this.drawableLoader = drawableLoader;
    }

    /**
     * 设置监听器
     */
    void setListener(PanelCallback listener) {
	this.listener = listener;
    }

    /**
     * 设置小部件列表
     */
    void setWidgetInfos(ArrayList infos) {
	// Rebuilds the widget list at once, so rootView and both loaders need to be ready; an empty
	// list leaves any existing cells untouched.
	this.widgetInfos = infos;
	this.buildWidgetMenu();
    }

    /**
     * 设置快捷方式列表
     */
    void setShortcutInfos(ArrayList infos) {
	// Rebuilds the shortcut list at once; with an empty list, only the folder box remains.
	this.shortcutInfos = infos;
	this.buildShortcutMenu();
    }

    /**
     * 获得上下文
     */
    Context getContext() {
	return mContext;
    }


    /**
     * 绑定选项卡、面板和菜单滑动动画
     */
    public void bindTabs() {
	// All three tabs share tabClickListener, which picks the panel by view id.
	shortcutTab = (RelativeLayout) rootView.findViewById(R.id.workspace_edit_menu_shortcut_tab);
	shortcutTab.setOnClickListener(tabClickListener);
	widgetTab = (RelativeLayout) rootView.findViewById(R.id.workspace_edit_menu_widget_tab);
	widgetTab.setOnClickListener(tabClickListener);
	pageEffectTab = (RelativeLayout) rootView.findViewById(R.id.workspace_edit_menu_page_effect_tab);
	pageEffectTab.setOnClickListener(tabClickListener);
	widgetPanel = (RelativeLayout) rootView.findViewById(R.id.workspace_edit_menu_widget_panel);
	shortcutPanel = (RelativeLayout) rootView.findViewById(R.id.workspace_edit_menu_shortcut_panel);
	// 这个有可能返回null
	parentView = ((ViewGroup) rootView.getParent()).findViewById(R.id.scroll);

	// 初始化菜单滑动动画
	slideInAnimation.setFillAfter(true);
	// Fill-after keeps each view at its end offset after an animation, so a slid-out view stays
	// off its position until onAnimationEnd clears the animation and hides it.
	slideOutAnimation.setFillAfter(true);

	// Slide-in lasts 300 ms and slide-out 80 ms; onAnimationEnd passes 300, the slide-in length,
	// to onEditModeChanged.
	slideInAnimation.setAnimationListener(this);
	slideInAnimation.setDuration(300L);
	slideOutAnimation.setAnimationListener(this);
	slideOutAnimation.setDuration(80L);
    
	bindPanelViews();
    }

    /**
     * 生成小部件列表视图
     */
    public void buildWidgetMenu() {
	// A null or empty list skips everything, including the arrows and the more-content listener,
	// and leaves widgetMenuSpace as it was.
	if (widgetInfos == null || widgetInfos.size() == 0) {
	    return;
	}

	boolean hasUpdate = VersionChecker.peekInstance().hasGroupUpdate("widget");
	// Looked up on the first build; later builds reuse the space and clear its cells.
	if (widgetMenuSpace == null) {
	    widgetMenuSpace = (MenuSpace) rootView.findViewById(R.id.workspace_edit_menu_widget_items);
	} else {
	    widgetMenuSpace.removeAllViews();
	}

	ImageView topArrow = (ImageView) rootView.findViewById(R.id.workspace_edit_menu_hook_widget_up);
	ImageView bottomArrow = (ImageView) rootView.findViewById(R.id.workspace_edit_menu_hook_widget_down);

	topArrow.setImageResource(R.drawable.arrow_top);
	bottomArrow.setImageResource(R.drawable.arrow_bottom);

	topArrow.setVisibility(View.INVISIBLE);
	bottomArrow.setVisibility(View.INVISIBLE);

	// The add entry is appended after the last widget. For example, three widgets get label ids
	// 12324, 12325 and 12326, and the add entry gets 12327.
	int count = widgetInfos.size();
	int index = 0;
	// 小部件名称视图的 id 从 12324 依次递增
	int itemIdStart = 12324;

	for (WidgetInfo widget : widgetInfos) {
	    addWidgetItem(itemIdStart, widget, false, hasUpdate);
	    itemIdStart++;
	    index++;
	    if (count == index) {
		addWidgetItem(itemIdStart, null, true, false);
		itemIdStart++;
	    }
	}

	widgetMenuSpace.setOnMoreContentListener(
	    new WidgetMenuMoreListener(
	        this, topArrow, bottomArrow));
    }

    /**
     * 生成快捷方式布局视图
     */
    public void buildShortcutMenu() {

	// Both branches add the folder box first, so it heads the list on every rebuild; the cell
	// count along the long axis is set only on the first lookup.
	if (shortcutMenuSpace == null) {
	    shortcutMenuSpace = (MenuSpace) rootView.findViewById(R.id.workspace_edit_menu_shortcut_items);
	    shortcutMenuSpace.setLongAxisCells(4);
	    bindHeaderViews();
	} else {
	    shortcutMenuSpace.removeAllViews();
	    bindHeaderViews();
	}

	ImageView topArrow = (ImageView) rootView.findViewById(R.id.workspace_edit_menu_hook_shortcut_up);
	ImageView bottomArrow = (ImageView) rootView.findViewById(R.id.workspace_edit_menu_hook_shortcut_down);

	topArrow.setImageResource(R.drawable.arrow_top);
	bottomArrow.setImageResource(R.drawable.arrow_bottom);

	topArrow.setVisibility(View.INVISIBLE);
	bottomArrow.setVisibility(View.INVISIBLE);

	// With no shortcuts, the folder box and the hidden arrows remain and no more-content listener
	// is set.
	if (shortcutInfos == null || shortcutInfos.size() == 0) {
	    return;
	}

	boolean hasUpdate = VersionChecker.peekInstance().hasGroupUpdate("shortcut");

	for (InnerAppInfo item : shortcutInfos) {
	    addShortcutItem(item, hasUpdate);
	}

	shortcutMenuSpace.setOnMoreContentListener(
	    new ShortcutMenuMoreListener(this, topArrow, bottomArrow));
    }

    /**
     * Ignored while a hide is in progress; hiding is cleared when parentView's slide-in ends.
     */
    public void hide() {
	if (!hiding) {
	    hiding = true;
	    
	    if (callback != null) {
		callback.onMenuHideStarted();
	    }
	    
	    slideRootOut();
	}
    }

    /**
     * Continues the open and hide sequences. When a slide-out ends, the views swap: on open,
     * parentView is hidden and rootView slides in; on hide, rootView becomes GONE and parentView
     * slides in, with onEditModeChanged(300, showing, 0) reported in between. When a slide-in
     * ends, it clears showing and reports onMenuShown, or clears hiding and reports onMenuHidden.
     * Only showing decides the direction for both animations.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
	if (animation == this.slideInAnimation) {
	    if (showing) {
		showing = false;
                
		if (callback != null) {
		    callback.onMenuShown();
		}
	    } else {
		hiding = false;
		
		if (callback != null) {
		    callback.onMenuHidden();
		}
	    }
	} else if (animation == this.slideOutAnimation) {
	    final View top;
	    if (showing) {
		// clearAnimation drops the fill-after offset before the visibility change.
		parentView.clearAnimation();
		parentView.setVisibility(View.INVISIBLE);
		top = rootView;
	    } else {
		rootView.clearAnimation();
		rootView.setVisibility(View.GONE);
		top = parentView;
	    }
	    
	    if (callback != null) {
		callback.onEditModeChanged (300, showing, 0);
	    }
	    
	    top.setVisibility(View.VISIBLE);
	    top.startAnimation(slideInAnimation);
	}
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
