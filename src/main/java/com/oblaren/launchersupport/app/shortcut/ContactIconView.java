/*
 * A launcher icon view for a contact shortcut. The item's uri is parsed once into the contact id
 * (its last path segment) and a view intent, and the icon is resolved from that id and the title
 * through ContactUtils2. A tap launches the intent only while the contact still exists; otherwise
 * it shows a short toast. onContactUpdate reads the contact's name again, writes it back to a
 * saved item, then relabels the view and reloads the icon.
 */
package com.oblaren.launchersupport.app.shortcut;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.launchersupport.app.AppIconView2;
import com.oblaren.launchersupport.env.LauncherEnv3;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.utils.ContactUtils2;
import com.oblaren.launchersupport.utils.ThemeIconDrawer;

public final class ContactIconView extends AppIconView2 implements android.view.View.OnClickListener {
	private final String mContactID;
	private final Intent mIntent;
	private CachedBitmap mIconHolder;

	public ContactIconView(LauncherEnv3 env, ItemInfo info) {
		super(env, info);

		final Uri uri = Uri.parse(info.uri);
		// For a uri ending in /contacts/42 this gives "42"; a uri with no path segments gives
		// null.
		mContactID = uri.getLastPathSegment();
		mIntent = ContactUtils2.createViewIntent(uri);

		setLabel(info.title);
		setOnClickListener(this);

		loadIcon();
	}

	private void loadIcon() {
		final LauncherEnv3 env = getLauncherEnv();
		final ItemInfo info = (ItemInfo)getTag();

		if (env != null && info != null) {
			trashIcon();

			final ThemeIconDrawer iconHelper = env.getIconHelper();

			// The previous holder was trashed just above, so the new holder becomes the only one
			// the view keeps.
			mIconHolder = ContactUtils2.resolveContactIcon(getContext(), mContactID, info.title, iconHelper);
			if (mIconHolder != null) {
				setIcon(mIconHolder.getDrawable());
			}
		}
	}

	private void trashIcon() {
		if (mIconHolder != null) {
			mIconHolder.trash();
			mIconHolder = null;
		}
	}

	@Override
	public void innerDestroy() {
		trashIcon();
		super.innerDestroy();
	}

	@Override
	public void onClick(View v) {
		final LauncherEnv3 env = getLauncherEnv();
		if (env != null) {
			final Context context = getContext();
			// Checked on every tap, so a contact deleted after the shortcut was made shows the
			// toast instead of launching.
			if (!ContactUtils2.hasContact(context, mContactID)) {			
				final String title = ResourceUtils.getString3(context, "launcher_support_icon_toast_contact_unavailable");
				final Toast toast = Toast.makeText(context, title, Toast.LENGTH_SHORT);
				toast.show();
			}else {
				env.startIntent(mIntent);
			}
		}
	}
	
	public final void onContactUpdate() {
		final LauncherEnv3 env = getLauncherEnv();
		final ItemInfo info = (ItemInfo)getTag();

		if (env != null && info != null) {
			final Context context = getContext();
			info.title = ContactUtils2.getContactDisplayName(context, mContactID);
			// Only items already persisted are written to the database; unsaved items keep the new
			// title in memory only.
			if (info.isSaved()) {
				info.updateInDb(context);
			}

			setLabel(info.title);
			// The icon is reloaded after the title changes because resolveContactIcon is given
			// info.title.
			loadIcon();
		}
	}
	
	@Override
	public final void updateIcon() {
		loadIcon();
		super.updateIcon();
	}
}
