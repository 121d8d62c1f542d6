/*
 * Builds the cells of the quick settings panel. The constructor reads three string arrays (names,
 * icon resource names and "group::action" commands) into PanelItem records, resolving icons and
 * colors through the current theme's DrawableManager and ColorManager. getView turns each record
 * into a BlurTextView that shows its icon above its title, with a fresh pressed/normal background
 * from createPressedBackground. onDestroy detaches the drawable callbacks and empties the list,
 * after which getCount reports zero.
 */
package com.oblaren.winguo.hybrid4.community.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oblaren.launchersupport.env.LauncherAppState;
import com.oblaren.launchersupport.theme.ColorManager;
import com.oblaren.launchersupport.theme.DrawableManager;
import com.oblaren.launchersupport.theme.ThemeManager;
import com.oblaren.winguo.hybrid4.R;

import java.util.ArrayList;

//快速设置面板的Adapter
public final class SettingsPanelAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Side length in pixels given to each icon's bounds in getView.
     */
    private int iconSize;
    /**
     * Top padding of a cell; half of it is used as the bottom padding and as the gap between icon
     * and text.
     */
    private int padding;

    private int textColor;
    /**
     * Passed to TextView.setTextSize(float), which reads the number as scaled pixels (sp).
     */
    private int textSize = 12;

    /**
     * Shared template drawables; createPressedBackground copies them for each cell instead of
     * putting these instances on several views.
     */
    private Drawable normalBackground;
    private Drawable pressBackground;
    
    //公用“new”标识
    private Drawable promptDrawable;
    /**
     * Raw list that holds only PanelItem objects; getView and onDestroy cast its elements back to
     * PanelItem.
     */
    public final ArrayList items;

    public SettingsPanelAdapter(Context context, int screenWidth) {
        mContext = context;
        // A quarter of a cell that is itself a quarter of the screen width, so a 720 px screen
        // gives 720 / 4 / 4 = 45 px icons. Integer division drops remainders.
        iconSize = screenWidth / 4 / 4;		//每个图标的大小(相对于每一个格子的大小)
        
        // Screens narrower than 480 px get the smaller padding of 10 px, so a 320 px screen uses
        // 10 and a 480 px screen uses 20.
        if (screenWidth < 480) {
            padding = 10;
        } else {
            padding = 20;
        }
        
        ThemeManager themeManager = LauncherAppState.getInstance().getThemeResManager();
        DrawableManager drawableManager = themeManager.getDrawableManager(); //DrawableManager负责处理所有drawable相关的事务
        ColorManager colorManager = themeManager.getColorManager();
        
        textColor = colorManager.getColor(context, "hybrid4_settings_panel_icon_text_white");
        
        normalBackground = drawableManager.getDrawable(context, "hybrid4_settings_panel_bg_normal");
        pressBackground  = drawableManager.getDrawable(context, "hybrid4_settings_panel_bg_press");

        //公用“new”标识
        promptDrawable = drawableManager.getDrawable(context, "hybrid4_new_func_tips");
        // The three arrays are read by the same index, so icons and commands must be at least as
        // long as names, or the loop throws.
        String[] names    = context.getResources().getStringArray(R.array.fast_setting_panel_name);	//图标名字
        String[] icons    = context.getResources().getStringArray(R.array.fast_setting_panel_icon);	//图标资源名字
        String[] commands = context.getResources().getStringArray(R.array.fast_setting_panel_action);//动作
        items = new ArrayList(8);

        for (int i = 0, N = names.length; i < N; i++) {
            final PanelItem item = new PanelItem();
            item.title = names[i];
            item.iconResName  = icons[i];
            
            String command = commands[i];		//命令
            // A null or empty command leaves actionGroup and action null. Otherwise "group::act"
            // splits into the group "group" and the action "act".
            if (command != null && !"".equals(command)) {
                String[] splits = command.split("::");
                item.actionGroup = splits[0];
                item.action = splits[1];
            }
            
            // Resolved once here through the theme, so getView reuses the same icon instance every
            // time it binds this item.
            item.icon = drawableManager.getDrawable(context, item.iconResName);
            items.add(item);
        }
    }
    
    /**
     * Gives a new drawable object backed by the same bitmap or nine-patch state. Other drawable
     * types, null input and recycled bitmaps come back as the original instance.
     */
    private Drawable copyDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                final Bitmap image = bitmapDrawable.getBitmap();
                if (image != null && !image.isRecycled()) {
                    drawable = new BitmapDrawable(mContext.getResources(), image);
                }
            } else if (drawable instanceof NinePatchDrawable) {
                NinePatchDrawable patchDrawable = (NinePatchDrawable) drawable;
                Drawable.ConstantState constantState = patchDrawable.getConstantState();
                drawable = constantState.newDrawable(mContext.getResources());
            }
        }
        return drawable;
    }
    
    /**
     * Returns null when the theme has no pressed drawable, and setBackground(null) then leaves the
     * cell without a background. Pressed and focused share the press image; the empty state set
     * matches any state, so it has to be added last or it would hide the other two.
     */
    private Drawable createPressedBackground() {
        Drawable stateList = null;
        if (pressBackground != null) {			//普通状态和按下状态
            stateList = new StateListDrawable();
            ((StateListDrawable) stateList).addState(new int[] { android.R.attr.state_pressed }, copyDrawable(pressBackground));
            ((StateListDrawable) stateList).addState(new int[] { android.R.attr.state_focused }, copyDrawable(pressBackground));
            ((StateListDrawable) stateList).addState(new int[] {}, copyDrawable(normalBackground));
        }
        return stateList;
    }

    @Override
    public int getCount() {
        // items is final and assigned in the constructor, so the null branch is never taken after
        // construction.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as is, and every property below is set again so that no
        // data from its earlier item remains.
        BlurTextView textView = (BlurTextView) (convertView == null ? new BlurTextView(mContext) : convertView);
        PanelItem item = (PanelItem) items.get(position);
        
        Drawable icon = item.icon;
        if (icon != null) {
            // setCompoundDrawables draws with the bounds already on the drawable, so they must be
            // set here first.
            icon.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(null, icon, null, null);
        }
        
        // A new StateListDrawable is built on every bind, so no two cells share a background's
        // state.
        textView.setBackground(createPressedBackground());		//按钮背景
        textView.setPadding(0, padding, 0, padding / 2);		//设置 图标与按钮 上下边距
        textView.setText(item.title);							//设置TextView显示文字
        textView.setTextColor(textColor);						//设置TextView显示文字颜色
        textView.setTextSize(textSize);							//设置TextView显示文字大小
        textView.setGravity(Gravity.CENTER);					//设置TextView显示文字居中
        textView.setCompoundDrawablePadding(padding / 2); 		//TextView图标跟文字之间的间距
        textView.setHorizontalScrollBarEnabled(false);
        
        //公用“new”标识
        if(position == 0){
        	// Position 0 gets the shared prompt drawable with the add flag. Positions 1 and 5
        	// below use the wallet and setting flags, and other positions set no flag.
        	textView.setIsDrawNewAdd(true);
        	textView.setPromptDrawable(promptDrawable);
        }else if(position == 1){
        	textView.setIsDrawNewWallet(true);
        	textView.setPromptDrawable(promptDrawable);
        }else if(position == 5){
        	textView.setIsDrawNewSetting(true);
        	textView.setPromptDrawable(promptDrawable);
        }
        
        return textView;
    }

    /**
     * Clearing the callbacks keeps the theme drawables from holding on to the views they were
     * drawn into. Clearing the list afterwards makes the adapter report zero items.
     */
    public void onDestroy() {
        if (normalBackground != null) {
            normalBackground.setCallback(null);
        }
        if (pressBackground != null) {
            pressBackground.setCallback(null);
        }

        for (PanelItem item : (ArrayList<PanelItem>) items) {
            if (item.icon != null) {
                item.icon.setCallback(null);
            }
        }

        items.clear();
    }
}
