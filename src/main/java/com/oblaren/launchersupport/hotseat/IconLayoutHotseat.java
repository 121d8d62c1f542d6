/*
 * Computes hotseat icon geometry from a ScreenLayout: icon size, item and slot widths, icon
 * offsets and the left edge of each cell. setAvailableWidth, setCellCount and setScreenLayoutSpec
 * must all be called before refresh can succeed, and setScreenLayoutSpec registers a listener so
 * later screen layout changes re-run refresh. When the screen's own icon spec fits, its values are
 * reused, and if the cell count equals the screen column count, cell positions come from the
 * screen; otherwise a smaller icon and even gaps are derived. trash unregisters from the screen
 * layout and drops spec listeners.
 */
package com.oblaren.launchersupport.hotseat;

import android.content.Context;

import com.oblaren.gfc.log.Logger;
import com.oblaren.launchersupport.screen.LayoutListener;
import com.oblaren.launchersupport.screen.ScreenLayout;
import com.oblaren.launchersupport.utils.DensityUtils;
import com.oblaren.launchersupport.utils.IconLayout;

/**
 * 快捷栏配置
 */
public final class IconLayoutHotseat extends HotseatSpecBase {

    /**
     * 与ScreenLayout联系
     */
    private ScreenLayout screenLayout;

    /**
     * 屏幕监听变量
     */
    private final LayoutListener screenListener = new HotseatLayoutListener(this);

    /**
     * 默认内边距
     */
    private final int defaultPadding;

    /**
     * 快捷栏外框宽度
     */
    private int slotWidth;

    /**
     * 快捷栏起始X坐标
     */
    private int startX;

    /**
     * 是否使用屏幕布局的单元格位置
     */
    private boolean useScreenLayout;

    /**
     * 相对于原始坐标
     */
    private int startOffset;

    /**
     * 快捷栏图标间隔
     */
    private int gap;

    /**
     * icon_holder宽度
     */
    private int itemWidth;

    /**
     * 快捷栏图标大小
     */
    private int iconSize;

    /**
     * 快捷栏图标内边距
     */
    private int iconPadding;

    /**
     * 相对于icon_holder的偏移
     */
    private int iconOffsetX;

    /**
     * 相对于icon_holder的偏移
     */
    private int iconOffsetY;

    /**
     * 可用宽度
     */
    private int availableWidth;

    /**
     * 左内边距
     */
    private int leftPadding;

    /**
     * 快捷栏数量
     */
    private int cellCount;

    /**
     * 右内边距
     */
    private int rightPadding;

    /**
     * 构造函数
     */
    public IconLayoutHotseat(Context context) {

        // 获取默认内边距
        defaultPadding = DensityUtils.dpToPx(context, 4.0f);
    }

    /**
     * 检查快捷栏配置
     */
    @Override
    protected boolean checkIconSpec(IconLayout spec) {

        // 容器有效标志位
        boolean containerValid = false;

        // 判断可用宽度，快捷栏数量及屏幕配置是否非法
        if (availableWidth > 0 && cellCount > 0 && screenLayout != null && screenLayout.isLayoutValid()) {

            // 获取快捷栏区域宽度(去除左侧与右侧内边距)
            final int containerLength = screenLayout.getScreenWidth() - screenLayout.getPaddingLeft() - screenLayout.getPaddingRight();

            // 快捷栏区域宽度合法
            if (containerLength > 0) {

                // 获取有效长度
                final int validLength = availableWidth - leftPadding - rightPadding;

                // 有效区域合法
                if (validLength > 0) {

                    // 是否使用屏幕配置标志位
                    boolean useSpec = false;

                    // 获取图标长宽配置
                    final IconLayout iLayout = screenLayout.getIconSizeSpec();

                    // 判断配置是否可用
                    if (iLayout.iconSize + defaultPadding * 2 <= validLength) {

                        // 正常
                        if (iLayout.areaWidth * cellCount <= containerLength) {
                            // The screen spec is reused only if its icon plus padding fits the
                            // valid length and all cells at the screen's area width fit the
                            // container. Example: container 1000 px, 4 cells, areaWidth 200 gives
                            // 800 ≤ 1000, so the spec is used.
                            useSpec = true;
                        } else {
                            Logger.logForObject(this, "#####checkWidth failed!");
                            useSpec = false;
                        }
                    } else {
                        Logger.logForObject(this, "#####checkHeight failed!");
                        useSpec = false;
                    }

                    // 使用屏幕配置
                    if (useSpec) {

                        // 图标大小
                        iconSize = iLayout.iconSize;

                        // 控件宽度
                        itemWidth = iLayout.areaWidth;

                        // 图标左边距
                        iconOffsetX = iLayout.iconLeft;

                        // 图标上边距
                        iconOffsetY = iLayout.extra;

                        // 单元格宽度
                        slotWidth = iconSize + defaultPadding * 2;

                        // 默认图标内边距
                        iconPadding = defaultPadding;
                    }

                    // 未使用屏幕配置
                    else {

                        // 获取快捷栏图标大小
                        iconSize = Math.min(validLength, containerLength / cellCount) - defaultPadding * 2;
                        // The fallback icon is the smaller of one cell's share and the valid
                        // length, minus padding on both sides, capped at the screen icon size.
                        // Example: container 1000, 4 cells, valid length 1000, padding 12 gives
                        // min(1000, 250) − 24 = 226, then min(226, 144) = 144.
                        iconSize = Math.min(iconSize, iLayout.iconSize);

                        // 快捷栏图标仍然无效
                        if (iconSize <= 0) {
                            // Returning here skips spec.set, so the shared IconLayout keeps its
                            // earlier values while the iconSize field already holds the new one.
                            return false;
                        }

                        // 快捷栏控件宽度
                        itemWidth = iconSize + defaultPadding * 2;
                        slotWidth = itemWidth;

                        // 修改图标内边距
                        iconPadding = defaultPadding;
                        iconOffsetX = defaultPadding;
                        iconOffsetY = defaultPadding;
                    }

                    // 获取快捷栏开始坐标
                    startX = leftPadding + (validLength - slotWidth) / 2;

                    // 判断图标间隔
                    if (cellCount == ScreenLayout.getColumns() && useSpec) {

                        // 使用桌面间隔
                        useScreenLayout = true;
                    } else {

                        // 不使用桌面间隔
                        useScreenLayout = false;

                        // 根据宽度计算间隔
                        gap = (containerLength - itemWidth * cellCount) / (cellCount + 1);

                        // 计算偏移
                        int containerWidth = itemWidth * cellCount + gap * (cellCount + 1);
                        // The gap splits leftover container width evenly into cellCount + 1
                        // spaces, and startOffset places the first cell one gap in, plus half of
                        // what integer division left over. Example: container 1000, left padding
                        // 40, 4 items of 168 give gap 328 / 5 = 65, total width 997, offset 40 +
                        // 65 + 1 = 106.
                        startOffset = screenLayout.getPaddingLeft() + gap + ((containerLength - containerWidth) / 2);
                    }

                    // 更新参数
                    spec.set(itemWidth, slotWidth, iconSize, iconPadding, iconOffsetX, iconOffsetY);

                    // 容器有效
                    containerValid = true;
                }
            }
        }

        // 返回是否有效标志位
        return containerValid;
    }

    /**
     * 获取快捷栏单元格左边界坐标
     */
    public final int getCellLeft(int order) {
        // When the screen spec was used and the counts match, cells follow the desktop columns;
        // otherwise they step by item width plus gap, e.g. offset 106, item 168, gap 65 puts cell
        // 2 at 106 + 233 × 2 = 572.
        if (useScreenLayout) {
            return screenLayout.contentLeft(order);
        }

        return startOffset + (itemWidth + gap) * order;
    }

    /**
     * 修改快捷栏宽度
     */
    public final void setAvailableWidth(int length, int pl, int pr) {
        // Only stores the values; refresh must run afterwards for them to affect the geometry.
        availableWidth = length;
        leftPadding = pl;
        rightPadding = pr;
    }

    /**
     * 获取图标宽度
     */
    public final int getItemWidth() {
        return itemWidth;
    }

    /**
     * 获取单元格宽度
     */
    public final int getSlotWidth() {
        return slotWidth;
    }

    /**
     * 获取快捷栏开始X坐标
     */
    public final int getStartX() {
        return startX;
    }

    /**
     * 设置快捷栏格子数量
     */
    public final void setCellCount(int count) {
        // A count of zero or less makes every later check fail.
        cellCount = count;
    }

    /**
     * 设置ScreenLayout
     */
    public final void setScreenLayoutSpec(ScreenLayout layout) {

        // 获取layout并添加监听
        screenLayout = layout;
        // The layout must be non-null; refresh is not run here, so the geometry waits for the next
        // refresh or layout change.
        screenLayout.addListener(screenListener);
    }

    /**
     * 删除监听变量
     */
    @Override
    public final void trash() {

        // 销毁screen配置
        if (screenLayout != null) {
            // Unregistering before dropping the reference stops later layout changes from
            // refreshing this spec; after trash, refresh always fails because the screen layout is
            // null.
            screenLayout.removeListener(screenListener);
            screenLayout = null;
        }

        // 清空监听列表
        super.trash();
    }
}
