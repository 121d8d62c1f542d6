/*
 * Mutable record of one launcher item: its database id, screen, container, cell position and span,
 * type and sub-type, labels, uri, package and other display fields. Persistence goes through
 * LauncherTasks with a Context, and isSaved (id above 0) decides whether setTitle writes changes
 * back. Cell helpers treat positions as inclusive ranges, so an item ends at its start plus span
 * minus one.
 */
package com.oblaren.launchersupport.obj;

import android.content.ComponentName;
import android.content.Context;

import com.oblaren.launchersupport.screen.ItemId;
import com.oblaren.launchersupport.utils.LauncherTasks;

/**
 * 数据库表项，用于抽象图标或者文件夹，同时对其进行和数据库交互
 */
public final class ItemInfo {

    // 数据库中唯一ID
    public int id = -1;

    // 屏幕ID
    public int screen = -1;

    // 所在容器
    public int container = -1;

    // x坐标
    public int cellX = -1;

    // y坐标
    public int cellY = -1;

    // x方向单元占用个数
    public int spanX = 1;

    // y方向单元占用个数
    public int spanY = 1;

    // 类型
    public final int type;

    // 子类别
    public int subType;

    // 应用ID
    public int softId;

    // 图标资源
    public String iconRes;

    // 标题
    public String title = "";

    // 用户设置的名称
    public String customLabel = "";

    // 标记
    public String tag = "";

    // 唯一标识
    public String uri;
    /**
     * Fixed at construction: either passed in, or derived from uri for a set of sub-types, and
     * empty otherwise.
     */
    public final String pkgName;

    // 拼音搜索key
    public String pinyinKey;

    // 描述
    public String description;

    // 图标路径
    public String iconPath;

    public String clsName;

    // 推荐序列号
    public String recmdSerial;

    // 应用下载地址
    public String downloadUrl;
    public boolean beSearched = false;

    // 父层级文件夹Id
    public int parentFolder = 0;

    // 是否为外部项
    public boolean beExternal = false;

    /**
     * 构造函数
     */
    public ItemInfo(int type, int subType, String uri) {
        this.type = type;

        this.subType = subType;
        this.uri = uri;

        // For the listed sub-types the uri is parsed as a flattened ComponentName and its package
        // becomes pkgName; any other sub-type gets an empty package name.
        switch (subType) {
        case 2560:
        case 2818:
        case 3074:
        case 3075:
        case 3076:
            final ComponentName name = ComponentName.unflattenFromString(this.uri);
            pkgName = name.getPackageName();
            break;

        default:
            pkgName = "";
        }
    }

    /**
     * 构造函数
     */
    public ItemInfo(int type, int subType, String uri, String pkg) {
        this.type = type;
        this.subType = subType;
        this.uri = uri;

        pkgName = pkg;
    }

    /**
     * 构造函数
     */
    public ItemInfo(int type, int subType, String uri, String pkg, int id) {
        // Delegates the other fields, then sets id; a positive id makes the item count as already
        // saved.
        this(type, subType, uri, pkg);

        this.id = id;
    }

    /**
     * 设置title名称
     */
    public final void setTitle(Context context, String title) {
        // The title changes only when the new value is non-null and differs from the current one,
        // so passing null never clears it and an equal title causes no database write.
        boolean diff = false;

        if (this.title == null && title != null) {
            diff = true;
        }

        if (this.title != null && title != null) {
            if (!this.title.equals(title)) {
                diff = true;
            }
        }

        if (diff) {
            this.title = title;

            // Unsaved items change only in memory; saved ones are written back through updateInDb.
            if (isSaved()) {
                updateInDb(context);
            }
        }
    }

    /**
     * 从另一个item拷贝属性值
     */
    public void copyFrom(Context context, ItemInfo item) {
        LauncherTasks.linkAndSaveCell(context, this, item);
    }

    /**
     * 指定屏幕位置保存到数据库
     */
    public void addToScreen(Context context, ItemId id) {
        LauncherTasks.assignScreenAndSaveCell(context, this, id);
    }

    /**
     * 更新到数据库
     */
    public void updateInDb(Context context) {
        LauncherTasks.saveCell(context, this);
    }

    /**
     * 从数据库删除
     */
    public void deleteFromDb(Context context) {
        LauncherTasks.removeCell(context, this);
    }

    /**
     * 拷贝位置属性
     */
    public final void copyLayoutFrom(ItemInfo source) {
        // Only placement fields are copied; id, type, uri and labels stay with this item.
        screen = source.screen;
        container = source.container;
        cellX = source.cellX;
        cellY = source.cellY;
        spanX = source.spanX;
        spanY = source.spanY;
        parentFolder = source.parentFolder;
    }

    /**
     * 只占用一个单元
     */
    public final boolean isSingleCell() {
        return spanX == 1 && spanY == 1;
    }

    /**
     * 判断该项是否已经保存到数据库
     */
    public final boolean isSaved() {
        // Reads id under this item's monitor; the default -1 and 0 both count as unsaved.
        synchronized (this) {
            return id > 0;
        }
    }

    /**
     * 获取左边界坐标
     */
    public final int getCellX() {
        return cellX;
    }

    /**
     * 获取上边界坐标
     */
    public final int getCellY() {
        return cellY;
    }

    /**
     * 获取右边界坐标
     */
    public final int getEndCellX() {
        // Inclusive end: cellX 2 with spanX 3 covers cells 2, 3 and 4, so this returns 4.
        return cellX + spanX - 1;
    }

    /**
     * 获取下边界坐标
     */
    public final int getEndCellY() {
        return cellY + spanY - 1;
    }

    /**
     * 获取x坐标最大范围
     */
    public static final int cellEndX(int cellX, int spanX) {
        return cellX + spanX - 1;
    }

    /**
     * 获取y坐标最大范围
     */
    public static final int cellEndY(int cellY, int spanY) {
        return cellY + spanY - 1;
    }

    /**
     * 父文件夹id为-1时表示位于顶层
     */
    public final boolean isTopLevel() {
        // Only -1 counts as top level; the field's default of 0 does not.
        return parentFolder == -1;
    }
}
