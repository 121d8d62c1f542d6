/*
 * Maps custom XML attribute names to integer ids under the shared high bits 0x7f01, and layouts
 * and views identify each attribute's value by this id. The 76 ids fill 0x0000 through 0x004b once
 * each. They are grouped by related names rather than by the sorted order of this list, so an
 * attribute's neighbours here say nothing about its value.
 */
package com.oblaren.winguo.hybrid;

public final class R$attr {
				/**
				 * Attribute names are case-sensitive, so BorderColor, at 0x7f01001a, is a separate
				 * entry from borderRadius and borderWidth, which take 0x7f01001b and 0x7f01001c.
				 */
				public static final int BorderColor=0x7f01001a;

				public static final int allowSingleTap=0x7f01004a;
				public static final int animateOnClick=0x7f01004b;
				public static final int borderRadius=0x7f01001b;
				public static final int borderWidth=0x7f01001c;
				/**
				 * cellWidth (0x3f) and cellHeight (0x40) start a block that runs through 0x4b. The
				 * block also holds the shortAxis and longAxis entries, handle, content,
				 * orientation, the two offsets, allowSingleTap and animateOnClick.
				 */
				public static final int cellHeight=0x7f010040;
				public static final int cellWidth=0x7f01003f;
				public static final int circleRadius=0x7f01001d;
				public static final int click_remove_id=0x7f01003c;
				public static final int col=0x7f010023;
				public static final int collapsedOffset=0x7f010048;
				public static final int collapsed_height=0x7f01002a;
				public static final int content=0x7f010046;
				public static final int contentPaddingBottom=0x7f01001f;
				public static final int contentPaddingLeft=0x7f010020;
				public static final int contentPaddingRight=0x7f010021;
				public static final int contentPaddingTop=0x7f01001e;
				public static final int defaultLineColor=0x7f010017;
				public static final int defaultScreen=0x7f01003e;
				/**
				 * Every underscored name except tutorials_Id, twenty in all, falls in the
				 * contiguous range 0x7f01002a to 0x7f01003d, so drag_enabled at 0x7f010036 sits in
				 * the middle of that group.
				 */
				public static final int drag_enabled=0x7f010036;
				public static final int drag_handle_id=0x7f01003a;
				public static final int drag_scroll_start=0x7f01002b;
				public static final int drag_start_mode=0x7f010039;
				public static final int drop_animation_duration=0x7f010035;
				public static final int expandedOffset=0x7f010049;
				public static final int fileImgName=0x7f010025;
				public static final int fling_handle_id=0x7f01003b;
				public static final int float_alpha=0x7f010032;
				public static final int float_background_color=0x7f01002d;
				public static final int float_border_color=0x7f01002e;
				public static final int float_border_width=0x7f01002f;
				public static final int fluency=0x7f010028;
				/**
				 * The 23 attributes starting with h3 hold the lowest ids, a contiguous block from
				 * h3Uri at 0x7f010000 to h3DownloadUrl at 0x7f010016.
				 */
				public static final int h3AppEntryName=0x7f01000f;
				public static final int h3CellX=0x7f010006;
				public static final int h3CellY=0x7f010007;
				public static final int h3ClassName=0x7f01000e;
				public static final int h3DownloadUrl=0x7f010016;
				public static final int h3FolderName=0x7f010010;
				public static final int h3FolderTitle=0x7f010011;
				public static final int h3IconName=0x7f010015;
				public static final int h3ObjSubType=0x7f01000d;
				public static final int h3ObjType=0x7f01000c;
				public static final int h3PackageName=0x7f010002;
				public static final int h3PrevViewClass=0x7f010005;
				public static final int h3ProviderClass=0x7f010003;
				public static final int h3ScreenIdx=0x7f01000a;
				public static final int h3ScreenType=0x7f01000b;
				public static final int h3SinceTag=0x7f010014;
				public static final int h3SinceVersion=0x7f010013;
				public static final int h3SpanX=0x7f010008;
				public static final int h3SpanY=0x7f010009;
				public static final int h3Title=0x7f010012;
				public static final int h3Uri=0x7f010000;
				public static final int h3WidgetName=0x7f010001;
				public static final int h3WidgetViewClass=0x7f010004;
				public static final int handle=0x7f010045;
				public static final int lineWidth=0x7f010019;
				public static final int longAxisCells=0x7f010044;
				public static final int max_drag_scroll_speed=0x7f01002c;
				public static final int memory=0x7f010027;
				public static final int name=0x7f010026;
				public static final int orientation=0x7f010047;
				public static final int popularity=0x7f010029;
				public static final int remove_animation_duration=0x7f010034;
				public static final int remove_enabled=0x7f010038;
				public static final int remove_mode=0x7f010030;
				public static final int row=0x7f010022;
				public static final int shortAxisCells=0x7f010043;
				public static final int shortAxisEndPadding=0x7f010042;
				public static final int shortAxisStartPadding=0x7f010041;
				public static final int slide_shuffle_speed=0x7f010033;
				public static final int sort_enabled=0x7f010037;
				public static final int track_drag_sort=0x7f010031;
				public static final int tutorials_Id=0x7f010024;
				public static final int use_default_controller=0x7f01003d;
    /**
     * The last line is not the highest id: wrongLineColor is 0x7f010018, one above
     * defaultLineColor, while the largest value, 0x7f01004b, belongs to animateOnClick.
     */
    public static final int wrongLineColor=0x7f010018;
}
