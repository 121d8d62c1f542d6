/*
 * Attribute tables for custom view attributes. Each int[] lists the attr resource IDs, type byte
 * 0x01, that a view reads from its XML. Each int beside an array is an index into it. A view
 * passes the array to Context.obtainStyledAttributes(attrs, array), reads values from the returned
 * TypedArray by index, then calls recycle. The index constants are listed by name, not by index,
 * so look each one up instead of counting lines.
 */
package com.oblaren.winguo.hybrid;

public final class R$styleable {
    /**
     * Holds 20 attrs, 0x7f01002a to 0x7f01003d, at indices 0 to 19. For example,
     * DragSortListView_float_alpha = 8 selects 0x7f01002a + 8 = 0x7f010032. So
     * a.getFloat(DragSortListView_float_alpha, 1.0f) reads that attribute, or returns 1.0f when
     * the XML leaves it unset.
     */
    public static final int[] DragSortListView = {0x7f01002a, 0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037, 0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c, 0x7f01003d};
    public static final int DragSortListView_click_remove_id = 18;
    public static final int DragSortListView_collapsed_height = 0;
    public static final int DragSortListView_drag_enabled = 12;
    public static final int DragSortListView_drag_handle_id = 16;
    public static final int DragSortListView_drag_scroll_start = 1;
    public static final int DragSortListView_drag_start_mode = 15;
    public static final int DragSortListView_drop_animation_duration = 11;
    public static final int DragSortListView_fling_handle_id = 17;
    public static final int DragSortListView_float_alpha = 8;
    public static final int DragSortListView_float_background_color = 3;
    public static final int DragSortListView_float_border_color = 4;
    public static final int DragSortListView_float_border_width = 5;
    public static final int DragSortListView_max_drag_scroll_speed = 2;
    public static final int DragSortListView_remove_animation_duration = 10;
    public static final int DragSortListView_remove_enabled = 14;
    public static final int DragSortListView_remove_mode = 6;
    public static final int DragSortListView_slide_shuffle_speed = 9;
    public static final int DragSortListView_sort_enabled = 13;
    public static final int DragSortListView_track_drag_sort = 7;
    public static final int DragSortListView_use_default_controller = 19;
    public static final int[] LockPatternView = {0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021};
    /**
     * This name leads the list because its capital B sorts before lowercase, yet its index is 3.
     * That selects 0x7f010017 + 3 = 0x7f01001a.
     */
    public static final int LockPatternView_BorderColor = 3;
    public static final int LockPatternView_borderRadius = 4;
    public static final int LockPatternView_borderWidth = 5;
    public static final int LockPatternView_circleRadius = 6;
    public static final int LockPatternView_contentPaddingBottom = 8;
    public static final int LockPatternView_contentPaddingLeft = 9;
    public static final int LockPatternView_contentPaddingRight = 10;
    public static final int LockPatternView_contentPaddingTop = 7;
    public static final int LockPatternView_defaultLineColor = 0;
    public static final int LockPatternView_lineWidth = 2;
    public static final int LockPatternView_wrongLineColor = 1;
    /**
     * Seven attrs, 0x7f01003e to 0x7f010044. MenuSpcae_longAxisCells = 6 reads the last of them.
     */
    public static final int[] MenuSpcae = {0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044};
    public static final int MenuSpcae_cellHeight = 2;
    public static final int MenuSpcae_cellWidth = 1;
    public static final int MenuSpcae_defaultScreen = 0;
    public static final int MenuSpcae_longAxisCells = 6;
    public static final int MenuSpcae_shortAxisCells = 5;
    public static final int MenuSpcae_shortAxisEndPadding = 4;
    public static final int MenuSpcae_shortAxisStartPadding = 3;
    public static final int[] SlidingDrawer = {0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b};
    public static final int SlidingDrawer_allowSingleTap = 5;
    public static final int SlidingDrawer_animateOnClick = 6;
    public static final int SlidingDrawer_collapsedOffset = 3;
    public static final int SlidingDrawer_content = 1;
    public static final int SlidingDrawer_expandedOffset = 4;
    public static final int SlidingDrawer_handle = 0;
    public static final int SlidingDrawer_orientation = 2;
    /**
     * A two-entry table: Tile_row = 0 reads 0x7f010022 and Tile_col = 1 reads 0x7f010023. Any
     * index of 2 or more is past the end.
     */
    public static final int[] Tile = {0x7f010022, 0x7f010023};
    public static final int Tile_col = 1;
    public static final int Tile_row = 0;
    public static final int[] Tutorials = {0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029};
    public static final int Tutorials_fileImgName = 1;
    public static final int Tutorials_fluency = 4;
    public static final int Tutorials_memory = 3;
    public static final int Tutorials_name = 2;
    public static final int Tutorials_popularity = 5;
    public static final int Tutorials_tutorials_Id = 0;
    /**
     * Unlike the other arrays, these IDs are not consecutive. 0x7f010001, 0x7f010003 to
     * 0x7f010005, 0x7f01000a, 0x7f01000b, 0x7f010010 and 0x7f010011 are absent, so an index no
     * longer equals the attr's offset. For example, h3Obj_h3CellX = 2 selects 0x7f010006, not
     * 0x7f010002, and h3Obj_h3SinceTag = 12 selects 0x7f010014.
     */
    public static final int[] h3Obj = {0x7f010000, 0x7f010002, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010012, 0x7f010013, 0x7f010014};
    public static final int h3Obj_h3AppEntryName = 9;
    public static final int h3Obj_h3CellX = 2;
    public static final int h3Obj_h3CellY = 3;
    public static final int h3Obj_h3ClassName = 8;
    public static final int h3Obj_h3ObjSubType = 7;
    public static final int h3Obj_h3ObjType = 6;
    public static final int h3Obj_h3PackageName = 1;
    public static final int h3Obj_h3SinceTag = 12;
    public static final int h3Obj_h3SinceVersion = 11;
    public static final int h3Obj_h3SpanX = 4;
    public static final int h3Obj_h3SpanY = 5;
    public static final int h3Obj_h3Title = 10;
    public static final int h3Obj_h3Uri = 0;
}
