package com.oblaren.launchersupport.screen;

import android.graphics.Rect;
import android.view.View;

import java.util.LinkedList;

/**
 * The callback interface that CellGrid uses to ask about Views and to report moves.
 */
public interface CellGridListener {

    /**
     * @param view 要判定的View元件
     * @return View元件是否可移動
     */
    public boolean isMovable(View view);

    /*
     * CellGrid呼叫此方法取得格子對應的像素矩形, 結果寫入rect.
     */
    public void fillCellRect(GridCell cell, Rect rect);

    /**
     * 通知一批View的移動.
     * @params list 為一個LinkedList, 裡面為MoveRecord物件,
     * 用來指定View從哪裡移動至哪裡(MoveRecord record).
     * <code>
     * view: record.view;
     * fromRange: record.fromRange;
     * toRange: record.toRange;
     * </code>
     */
    public void notifyMoves(LinkedList list);
}
