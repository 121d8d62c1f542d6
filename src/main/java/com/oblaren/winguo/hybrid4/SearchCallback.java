/*
 * Serves as the launcher's search host. It sends queries to a web search along with the current
 * location, turns search results into demo icon views, and starts a drag for results that can be
 * placed on a screen. removeItem uses hasItem to drop SMS, telephone and web results, then builds
 * or looks up an icon view and hands it to the drag controller. getBounds reads the app
 * controller's pending screen and cell, switches to that screen if needed, and returns the pixel
 * rectangle of one cell.
 */
package com.oblaren.winguo.hybrid4;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;

import com.oblaren.gfc.VoiceFun.VoiceFunActivity;
import com.oblaren.gfc.WGSearchGAO.SearchHost;
import com.oblaren.gfc.WGSearchGAO.search.AppResult;
import com.oblaren.gfc.WGSearchGAO.search.ContactResult;
import com.oblaren.gfc.WGSearchGAO.search.MediaResult;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.WGSearchGAO.search.SmsResult;
import com.oblaren.gfc.WGSearchGAO.search.TelephoneResult;
import com.oblaren.gfc.WGSearchGAO.search.WebResult;
import com.oblaren.gfc.cache.CachedBitmap;
import com.oblaren.gfc.location.LocationHelper;
import com.oblaren.launchersupport.app.AppIconView2;
import com.oblaren.launchersupport.app.localapp.LocalAppEntry2;
import com.oblaren.launchersupport.app.localapp.LocalAppIconHolder;
import com.oblaren.launchersupport.dragdrop.DropCallbacks;
import com.oblaren.launchersupport.obj.ItemInfo;
import com.oblaren.launchersupport.screen.CellRange;
import com.oblaren.launchersupport.screen.Screen3;
import com.oblaren.launchersupport.utils.ContactUtils2;
import com.oblaren.winguo.hybrid4.community.settings.SettingsStore;
import com.oblaren.winguo.hybrid4.analytics.Analytics;
import com.oblaren.winguo.hybrid4.utils.AppNavigator;
import com.oblaren.winguo.hybrid4.utils.DemoIconView;

class SearchCallback implements SearchHost {

	final Launcher launcher;

	SearchCallback(Launcher host) {
		launcher = host;
	}

	@Override
	public void setQuery(String wd) {
		// Latitude, longitude and address are read from the existing LocationHelper instance at
		// query time and passed with the query.
		final LocationHelper locationHelper = LocationHelper.peekInstance();
		final double lat = locationHelper.getLatitude();
		final double lng = locationHelper.getLongitude();
		final String addr = locationHelper.getAddress();
		AppNavigator.openWebSearch(launcher, wd, lat, lng, addr);

		Analytics.trackSearchWeb(launcher, wd);
	}

	@Override
	public void showKeyboard() {
		launcher.startBackgroundTask();
	}

	@Override
	public void hideKeyboard() {
		final Intent intent = new Intent(launcher, VoiceFunActivity.class);
		// Request code 7 identifies this activity's result when it comes back to the launcher.
		launcher.startActivityForResult(intent, 7);
	}

	@Override
	public boolean isShowing() {
		final SettingsStore settingsStore = SettingsStore.peekInstance();
		// Returns the stored dragging flag. dismiss is the only method here that writes it, and it
		// only sets it to true.
		return settingsStore.isWgResultDragging();
	}

	@Override
	public void dismiss() {
		final SettingsStore settingsStore = SettingsStore.peekInstance();
		settingsStore.setWgResultDragging(true);
	}

	@Override
	public Rect getBounds() {
		if (launcher.appController == null) {
			return null;
		}

		if (launcher.workspace == null) {
			return null;
		}

		// first: target screen, second: target cell
		final Pair ret = launcher.appController.getPendingPair();
		if (ret == null) {
			return null;
		}

		final CellRange cell = (CellRange) ret.second;
		if (cell == null) {
			return null;
		}

		final Screen3 screen = (Screen3) ret.first;
		// Switches to the pending screen when it is not the current one, so the rectangle refers
		// to the screen being shown.
		if (screen != launcher.workspace.getCurrentScreen()) {
			launcher.workspace.snapToScreen(screen, true);
		}

		// The rectangle always covers exactly one cell at the range's left and top, whatever the
		// range size. For example, cell.left=2 and cell.top=1 give cellLeft(2), cellTop(1),
		// extended by widthForCells(1) and heightForCells(1).
		final int x = launcher.screenLayoutSpec.cellLeft(cell.left);
		final int y = launcher.screenLayoutSpec.cellTop(cell.top);
		return new Rect(x, y, x + launcher.screenLayoutSpec.widthForCells(1), y
				+ launcher.screenLayoutSpec.heightForCells(1));
	}

	@Override
	public void postAction(Runnable action) {
		if (action != null) {
			// Null actions are dropped; all others join the launcher's serial queue.
			launcher.mRBus.enqueueSerial(action);
		}
	}

	@Override
	public boolean hasItem(SearchResult result) {
		// Null, SMS, telephone and web results have no draggable item. Every other result type,
		// including types not handled in removeItem, counts as having one.
		if (result == null) {
			return false;
		}

		if (result instanceof SmsResult) {
			return false;
		}

		if (result instanceof TelephoneResult) {
			return false;
		}

		if (result instanceof WebResult) {
			return false;
		}

		return true;
	}

	@Override
	public boolean removeItem(SearchResult result) {
		if (!hasItem(result)) {
			return false;
		}

		// target stays null for contacts and media, so only app drags pass a drop target, and
		// isApplication marks that case.
		View view = null;
		DropCallbacks target = null;
		boolean isApplication = false;
		if (result instanceof ContactResult) {
			final ContactResult contact = (ContactResult) result;

			final String contactUri = contact.getContactUriString();
			// Contacts and media get a fresh ItemInfo carrying the result's URI, id, title and a
			// folder label tag, and the icon factory builds a new view from it.
			final ItemInfo item = new ItemInfo(0, 2821, contactUri);
			item.softId = Integer.valueOf(contact.getContactId());
			item.title = contact.getPrimaryText();
			item.tag = "launcher_support_folder_label_contact";
			view = launcher.iconFactory.createItemView(item);
		} else if (result instanceof MediaResult) {
			final MediaResult media = (MediaResult) result;

			final String intentUri = media.getIntentUri();
			final ItemInfo item = new ItemInfo(0, 2822, intentUri);
			item.softId = Integer.valueOf(media.getMediaIdValue());
			item.title = media.getPrimaryText();
			item.tag = "launcher_support_folder_label_music";
			view = launcher.iconFactory.createItemView(item);
		} else if (result instanceof AppResult) {
			final AppResult app = (AppResult) result;

			// Apps are not rebuilt. The existing view is looked up by URI, and the drag fails
			// unless both pair members are present and pair.first is a DropCallbacks.
			final Pair pair = launcher.appController.findItemView(app.getUri());
			if (pair == null) {
				return false;
			}

			if (pair.first == null || pair.second == null) {
				return false;
			}

			if (!(pair.first instanceof DropCallbacks)) {
				return false;
			}

			target = (DropCallbacks) pair.first;
			view = (View) pair.second;
			isApplication = true;
		}

		// A drag starts only for an AppIconView2. A result type not matched above leaves view null
		// and returns false.
		if (view != null && view instanceof AppIconView2) {
			final AppIconView2 icon = (AppIconView2) view;
			icon.prepareNewDragging();
			launcher.dragController.startDragAtPosition(target, view, null, isApplication);
			return true;
		}

		return false;
	}

	@Override
	public View getItemView(SearchResult result) {
		Drawable iconDrawable = null;
		String iconText = null;
		DemoIconView demoView = null;
		// Without an icon helper, no view is built and null is returned.
		if (launcher.iconHelper != null) {
			final Launcher context = launcher;
			if (result instanceof ContactResult) {
				final ContactResult contact = (ContactResult) result;
				iconText = contact.getPrimaryText();
				final CachedBitmap cbmp = ContactUtils2.resolveContactIcon(
						context, contact.getContactId(), iconText,
						launcher.iconHelper);
				if (cbmp != null) {
					iconDrawable = cbmp.getDrawable();
				}
			} else if (result instanceof MediaResult) {
				final MediaResult media = (MediaResult) result;
				iconText = media.getPrimaryText();
				// Media results use the icon helper's logo bitmap rather than art tied to the
				// item.
				final CachedBitmap cbmp = launcher.iconHelper.createLogoBitmap();
				if (cbmp != null) {
					iconDrawable = cbmp.getDrawable();
				}
			} else if (result instanceof AppResult) {
				final AppResult entry = (AppResult) result;
				final String uri = entry.getUri();
				final LocalAppEntry2 app = launcher.getLocalAppManager().getEntry(uri);
				// Apps that are missing from the local app manager, or not available, get no
				// label, so no view is built for them.
				if (app != null && app.isAvailable()) {
					iconText = app.label;
					final LocalAppIconHolder holder = LocalAppEntry2.loadIcon(
							app, launcher.iconHelper);
					if (holder != null) {
						iconDrawable = holder.getIcon();
					}
				}
			}

			// A view is built only when both a label and a drawable were found; if either is
			// missing, null is returned.
			if (iconText != null && iconDrawable != null) {
				demoView = new DemoIconView(launcher, iconDrawable, iconText);
				demoView.setupLayout();
			}
		}
		return demoView;
	}

}
