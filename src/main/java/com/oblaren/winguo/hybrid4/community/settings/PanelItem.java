package com.oblaren.winguo.hybrid4.community.settings;

import android.graphics.drawable.Drawable;

//图标Item
public class PanelItem{
    String title;		//标题
    Drawable icon;		//图标
    String iconResName;	//图标资源名字
    
    String actionGroup;	//动作组
    String action;		//动作
}
