/*
 * Stores InnerWidgetInfo records under mLock, keyed by uri in a map and also listed by uri in
 * arrival order, so getInnerWidgets returns them in the order they were added. widgetToItem turns
 * one record into an ItemInfo carrying the widget's span and view class.
 */
package com.oblaren.launchersupport.base;

import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.widget.innerwidget.InnerWidgetInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class InnerWidgetRegistry {

    private final Object mLock;
    private final HashMap widgetsByUri;
    private final LinkedList widgetUriOrder;

    public InnerWidgetRegistry() {
        mLock = new Object();
        widgetsByUri = new HashMap();
        widgetUriOrder = new LinkedList();
    }

    public static ItemInfo widgetToItem(InnerWidgetInfo widget) {
        // The second argument, (3 << 10) | 1, evaluates to 3073.
        final ItemInfo item = new ItemInfo(2, (3 << 10) | 1, widget.uri);
        item.spanX = widget.spanX;
        item.spanY = widget.spanY;
        item.clsName = widget.objViewClass;
        return item;
    }

    public final void addInnerWidgets(LinkedList widgets) {
        if (widgets != null) {
            synchronized (mLock) {
                for (InnerWidgetInfo widget : (LinkedList<InnerWidgetInfo>) widgets) {
                    widgetsByUri.put(widget.uri, widget);
                    widgetUriOrder.add(widget.uri);
                }
            }
        }
    }

    /**
     * Returns null for a uri that was never added.
     */
    public final InnerWidgetInfo getInnerWidget(String uri) {
        synchronized (mLock) {
            return (InnerWidgetInfo) widgetsByUri.get(uri);
        }
    }

    public final ArrayList getInnerWidgets() {
        synchronized (mLock) {
            final ArrayList list = new ArrayList(widgetsByUri.size());
            // Walks the order list rather than the map, so the result follows insertion order.
            for (String uri : (LinkedList<String>) widgetUriOrder) {
                list.add(widgetsByUri.get(uri));
            }
            return list;
        }
    }
}
