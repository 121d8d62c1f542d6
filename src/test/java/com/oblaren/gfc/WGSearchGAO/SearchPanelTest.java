package com.oblaren.gfc.WGSearchGAO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gbime.engine.GBIMEHelper;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.WGSearchGAO.search2.LoadListener;
import com.oblaren.gfc.WGSearchGAO.search2.Recognizer;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.display.ScreenInfo;
import com.oblaren.winguo.hybrid4.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class SearchPanelTest {
    /** The launcher's side of the panel; records the results handed over for dragging. */
    static class Host implements SearchHost {
        final List<SearchResult> dragged = new ArrayList<SearchResult>();
        boolean guideSeen;
        public void setQuery(String query) {}
        public void showKeyboard() {}
        public void hideKeyboard() {}
        public boolean isShowing() { return guideSeen; }
        public void dismiss() { guideSeen = true; }
        public Rect getBounds() { return new Rect(0, 0, 80, 80); }
        public void postAction(Runnable action) { if (action != null) action.run(); }
        public boolean hasItem(SearchResult item) { return true; }
        public boolean removeItem(SearchResult item) { dragged.add(item); return true; }
        public View getItemView(SearchResult item) { return null; }
    }

    private Activity activity;
    private FrameLayout container;
    private Host host;
    private SearchPanel panel;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context app = activity.getApplicationContext();
        // What LauncherApplication and LauncherEventHandler do at start: the screen metrics,
        // analytics, and the recogniser whose load initialises both engines.
        ScreenInfo.getInstance(app);
        AnalyticsManager.getInstance(app);
        Recognizer.getInstance(app).setListener(new LoadListener() {
            public void onLoaded(Context context) {
                GBHWHelper.init(context);
                GBIMEHelper.init(context);
            }
        });
        Recognizer.getInstance(app).init();

        container = new FrameLayout(activity);
        LayoutInflater.from(activity).inflate(R.layout.wgsearch_gao_localsearch_searchbar_showresult, container);
        // The launcher's search container stays hidden until the panel is shown.
        container.setVisibility(View.GONE);
        activity.setContentView(container);
        host = new Host();
        panel = new SearchPanel(activity, container, host);
    }

    /** What the platform's input method manager does when the panel's field takes focus. */
    private void startInput() {
        panel.inputEdit.onCreateInputConnection(new EditorInfo());
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.call());
    }

    @Test
    public void handwritingIsRecognisedAndItsTopCandidateBecomesTheQuery() throws Exception {
        // One horizontal stroke, as HandwritingCallback submits it: centre, points, stroke end,
        // writing end.
        panel.showWithText("(160,120)[20,100][150,102][300,104][-1,0][-1,-1]");
        startInput();

        await(new Callable<Boolean>() {
            public Boolean call() {
                return panel.inputEdit != null && panel.inputEdit.getText().length() > 0;
            }
        });
        // In an English locale the engine recognises ASCII: the stroke's top candidate is "-".
        assertEquals("-", panel.inputEdit.getText().toString());
        assertEquals("-", panel.lastQuery);
    }
}
