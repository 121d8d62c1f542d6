/*
 * Replaces LocalActivityManager so that each activity it is asked to start is built as a
 * Robolectric activity whose parent is the manager's parent. That activity is driven to resumed
 * and recorded both in this shadow's own list and in the static hosted list. The create, resume
 * and stop dispatches are ignored; only destroy acts, pausing, stopping and destroying every
 * activity this instance started.
 */
package com.oblaren.winguo.hybrid4.community;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Runs the activities a LocalActivityManager hosts (the theme tab's local and online lists) as
 * Robolectric activities whose parent is the host, which the test environment cannot do itself.
 */
@Implements(LocalActivityManager.class)
public class ShadowHostedActivities {
	/**
	 * Static, so it is shared by all shadow instances and across tests; CommunityScreenTest clears
	 * it in setUp.
	 */
	public static final List<Activity> hosted = new ArrayList<Activity>();
	private Activity parent;
	private final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

	@Implementation
	protected void __constructor__(Activity parent, boolean singleMode) {
		// Only the parent is kept; singleMode is ignored.
		this.parent = parent;
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		Shadows.shadowOf(controller.get()).setParent(parent);
		controller.create().start().postCreate(null).resume();
		started.add(controller);
		hosted.add(controller.get());
		return controller.get().getWindow();
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
	}

	@Implementation
	protected void dispatchResume() {
	}

	@Implementation
	protected void dispatchStop() {
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		for (ActivityController<? extends Activity> controller : started) {
			controller.pause().stop().destroy();
		}
		// Clearing the list keeps a second destroy from stepping the same controllers again.
		started.clear();
	}
}
