/*
 * Listens for package broadcasts and, when a package is removed, drops the adapter's pending item
 * from the results if that item's launch intent targets the removed package.
 */
package com.oblaren.gfc.WGSearchGAO;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.oblaren.gfc.WGSearchGAO.search.AppResult;

class PackageRemovedReceiver extends BroadcastReceiver {
    final ResultListAdapter owner;

    PackageRemovedReceiver(ResultListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extract removed package name.
        String rawPackageName = intent.getDataString();
        // Package broadcasts carry data of the form package:name, so stripping the scheme leaves
        // the package name.
        String packageName = rawPackageName.replace("package:", ""); 
 
        String action = intent.getAction();

        // Determines if the intent is package removed.
        boolean isRemoved = action.equals(Intent.ACTION_PACKAGE_REMOVED);

        // Only owner.pendingItem is checked, and it must be an AppResult whose intent has an
        // explicit component.
        if (isRemoved && owner.pendingItem != null) {
            AppResult appItem = (AppResult) owner.pendingItem;

            Intent appIntent = appItem.getIntent();
            ComponentName cn = appIntent.getComponent();
            String pn = cn.getPackageName();

            // Matched by suffix, so the removed name only has to end with the item's package name.
            if (packageName.endsWith(pn)) {
                owner.removeItem(owner.pendingItem);
            }
        }
    } 
}
