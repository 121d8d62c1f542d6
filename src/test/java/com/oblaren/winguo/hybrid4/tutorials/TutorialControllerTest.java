package com.oblaren.winguo.hybrid4.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.oblaren.gfc.task.TaskExecutor;
import com.oblaren.winguo.hybrid4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TutorialControllerTest {
	boolean pagesReady;
	boolean finished;

	private void runTasksUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 3000 && !done.call(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void showsThePagesOfTheTutorialAssetsAndFinishesOnTheLastOne() throws Exception {
		TaskExecutor.getInstance();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		ViewStub stub = new ViewStub(activity, R.layout.mw_tutorial_layout);
		stub.setId(R.id.guide_layout_stub);
		root.addView(stub);
		activity.setContentView(root);

		final TutorialController controller = new TutorialController(activity, new TutorialCallback() {
			@Override
			public void onPagesReady() {
				pagesReady = true;
			}

			@Override
			public void onFinished() {
				finished = true;
			}
		});
		runTasksUntil(() -> pagesReady && controller.nextButton.getDrawable() != null);
		assertTrue(pagesReady);
		// Sets one to three of the assets hold three images each: three pages.
		assertEquals(3, controller.viewPager.getAdapter().getCount());

		controller.viewPager.setCurrentItem(2);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, controller.nextButton.getVisibility());
		controller.nextButton.performClick();
		assertTrue(finished);
		assertNull(activity.findViewById(R.id.guide_view_container));
	}
}
