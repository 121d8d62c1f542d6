/*
 * List adapter that shows the host's local apps as disabled icons, each one grid cell in size. A
 * new icon view is built for every row.
 */
package com.oblaren.winguo.hybrid4.tiles;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.winguo.hybrid4.utils.SimpleLocalAppIconView;

import java.util.ArrayList;

public class TileBounceAdapter extends BaseAdapter {
    final TileBounceView bounceView;
    ArrayList items;
    
    public TileBounceAdapter(TileBounceView view) {
        bounceView = view;
        items = view.host.getViewProvider().getLocalApps();
    }
    
    @Override
    public final int getCount() {
      return items.size();
    }

    @Override
    public final Object getItem( int position ) {
      return items.get( position );
    }

    @Override
    public final long getItemId( int position ) {
      // The position is used as the id, so ids follow list order rather than the item.
      return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
      final LauncherEnv3 env = bounceView.host.getLauncherEnv();
      // A fresh view is made on each call and convertView is never reused; every item is cast to
      // String.
      final SimpleLocalAppIconView view = new SimpleLocalAppIconView( env,
          (String) items.get( position ) );
      view.setLayoutParams( new AbsListView.LayoutParams(
          env.getScreenLayoutSpec().widthForCells(1) , env.getScreenLayoutSpec().heightForCells(1) ) );
      // Disabled so the icon handles no input of its own.
      view.setEnabled( false );
      return view;
    }

}
