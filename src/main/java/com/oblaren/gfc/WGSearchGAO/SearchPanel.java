/*
 * Drives a search overlay. On the first show call it builds the views, input engine and
 * controller, then plays a show animation whose end listener calls startSearch; hide or animateOut
 * plays the reverse. Typing runs through two text watchers that switch the input box between a
 * single-line mode, where the chrome fades as the text grows, and a multi-line mode that hides the
 * result list. Work from other threads comes back through mHandler, and searches go through one
 * SearchManager to which providers are added. onDestroy releases everything, and handler messages
 * that arrive later are dropped.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.winguo.hybrid4.R;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblaren.gbime.engine.GBHWHelper;
import com.oblaren.gfc.GBHWSettings.GBHWSettingsManager;
import com.oblaren.gfc.WGSearchGAO.dummy.InputComposer;
import com.oblaren.gfc.WGSearchGAO.dummy.SoftInputController;
import com.oblaren.gfc.WGSearchGAO.dummy.WGDummyIMRootView;
import com.oblaren.gfc.WGSearchGAO.dummy.WGDummyInputEdit;
import com.oblaren.gfc.WGSearchGAO.search2.Recognizer;
import com.oblaren.gfc.WGSearchGAO.search.SearchManager;
import com.oblaren.gfc.WGSearchGAO.search.SearchProvider;
import com.oblaren.gfc.WGSearchGAO.search.SearchResult;
import com.oblaren.gfc.WGSearchGAO.wgim.framework.lolila.core.ActivityCallback;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.composing.MajinInputMethod;
import com.oblaren.gfc.WGSearchGAO.wgim.impl.majin.controller.MajinController;
import com.oblaren.gfc.analytics.AnalyticsManager;
import com.oblaren.gfc.display.ResourceUtils;
import com.oblaren.gfc.task.TaskQueue;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class SearchPanel implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Query from the last show call; startSearch reads it to choose the search type and the
     * starting text, and recognizeNow feeds it to the recognizer as a trace string.
     */
    String pendingQuery;
    
    WGDummyIMRootView rootView;
    /**
     * Any child beyond the first is treated as the guide: isGuideShown and removeGuide test for
     * more than one child.
     */
    ViewGroup mContentView;
    private Activity activity;
    Context context = null;
    /**
     * Optional view that is hidden when the show animation ends and made visible again by hide;
     * when null, both steps are skipped.
     */
    View anchorView;
    
    WGDummyInputEdit inputEdit = null;
    private ImageButton backButton = null;
    SearchListView resultList = null;
    private LinearLayout headerLayout = null;
    private View headerView = null;
    private View topBar = null;
    private View bottomBar = null;
    private View dimView = null;
    
    /**
     * InputTextWatcher copies the box text into it; search, the alpha computation and analytics
     * read it.
     */
    String currentText = "";
    /**
     * 1 means single-line mode and 0 means multi-line; applyAlpha switches between them when the
     * alpha reaches or leaves zero.
     */
    private int inputMode = 1;
    ResultListAdapter resultAdapter = null;
    String lastQuery;
    ImageButton clearButton = null;
    private Animation hideAnimation;
    SearchHost callback;
    private int searchType = 0;
    /**
     * Set by onDestroy; PanelHandler ignores every message once it is true.
     */
    boolean destroyed = false;
    /**
     * While true, every message PanelHandler handles first stops the progress overlay. startSearch
     * clears it, and message codes 25 and 9 set it again.
     */
    boolean recognitionPending = true;
    /**
     * Guards the one-time create in show and the teardown in onDestroy.
     */
    private boolean created;
    private SoftInputController recognizer = null;
    private InputComposer dummyInputHelper = null;
   
    private MajinInputMethod engine = null;
    MajinController imHandler = null;
    /**
     * Read from a theme string in initUI; Boolean.valueOf gives true only for "true" in any letter
     * case, and false otherwise, including null.
     */
    boolean alphaEnabled = true;
    /**
     * Makes attachAdapter bind the adapter and its listeners only once.
     */
    private boolean listAttached = false;
    /**
     * Display density from measureDensity; it stays 0 until create runs, and it scales the pixel
     * offsets in getListBounds and InputTextWatcher.
     */
    float density = 0;
    int lastResultListHeight = 0;
    
    private SearchManager searchManager;
    private final int SLOT_COUNT = 23;
    
    /**
     * Message codes that scheduleInputToggle sends through mHandler and PanelHandler handles.
     */
    private final int showInputMsg = 65296;
    private final int hideInputMsg = 65297;
    private final int showInputDelayedMsg = 65298;
    private final int hideInputDelayedMsg = 65300;

    /**
     * Receives the task that PanelHandler posts to reactivate the controller after message code
     * 25.
     */
    final TaskQueue deferredRunner = new TaskQueue();    

    boolean guideShown = false;
    
    Thread worker = null;
    AnimationDrawable loadingAnimation = null;
    
    /**
     * The watchers for the two input modes. The switch methods detach one and attach the other,
     * and initUI attaches the single-line watcher first.
     */
    TextWatcher singleLineWatcher = new SearchTextWatcher(this);
    /**
     * PanelHandler uses Handler's no-argument constructor, so messages run on the looper of the
     * thread that builds the panel.
     */
    Handler mHandler = new PanelHandler(this);
    TextWatcher multiLineWatcher = new InputTextWatcher(this);
    /**
     * Reused by getListBounds, so every call returns the same Rect and overwrites the previous
     * result.
     */
    private Rect boundsRect = new Rect();
    private int[] locationBuf = new int[2];
    /**
     * Starts at -1 until maybeShowGuide first checks the host. It becomes 1 if the host is already
     * showing, or once a guide is added or removed; otherwise it is 0.
     */
    private int guideState = -1;
    /**
     * Lets scheduleStartupMessages send its messages only once.
     */
    private int startupState = 0;
    
    public SearchPanel(Activity activity, ViewGroup contentView, SearchHost callback) {
        // Only stores references and creates the SearchManager; views and the input engine are
        // built later by create.
        mContentView = contentView;
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
        searchManager = new SearchManager(this.context);
    }

    final void applyAlpha(int alpha) {
        backButton.setAlpha(alpha);
        if (backButton.getBackground() != null)
            backButton.getBackground().setAlpha(alpha);
        backButton.postInvalidate();
        dimView.postInvalidate();
        if (dimView.getBackground() != null) {
            dimView.getBackground().setAlpha(alpha);
        }
        headerView.postInvalidate();
        if (headerView.getBackground() != null) {
            headerView.getBackground().setAlpha(alpha);
        }
        if (headerLayout.getBackground() != null) {
            headerLayout.getBackground().setAlpha(alpha);
        }
        if (bottomBar.getBackground() != null)
            bottomBar.getBackground().setAlpha(alpha);
        bottomBar.postInvalidate();
        if (topBar.getBackground() != null)
            topBar.getBackground().setAlpha(alpha);
        topBar.postInvalidate();
        clearButton.setAlpha(alpha);
        // At 0 the buttons are disabled and single-line mode turns multi-line. Above 0 the back
        // button is shown, the clear button is enabled only below 255, and multi-line mode returns
        // to single-line.
        boolean visible = alpha > 0;
        if (!visible) {
            backButton.setEnabled(false);
            clearButton.setEnabled(false);
            clearButton.setVisibility(View.GONE);
            if (inputMode == 1) {
                switchToMultiLine(currentText);
            }
        } else {
            backButton.setVisibility(View.VISIBLE);
            if (alpha < 255) {
                clearButton.setEnabled(true);
                clearButton.setVisibility(View.VISIBLE);
            }
            // switchToSingleLine sets inputMode to 1 before it calls back here, so this branch
            // does not recurse.
            if (inputMode == 0) { 
                switchToSingleLine(currentText);
            }
        }
    }   

    final int computeAlpha(String text) {
        // Fades 11 alpha steps per GBK byte. "abc" is 3 bytes, giving 255 - 33 = 222; two Chinese
        // characters are 4 bytes, giving 211; 24 bytes or more clamp to 0. If GBK is unsupported,
        // two bytes per character are assumed.
        int k = 0;
        try {
            k = text.getBytes("gbk").length;
        } catch(UnsupportedEncodingException e) {
            k = 2 * text.length();
        }
        int val = 255 - k * 11;
        return val <= 0 ? 0 : val;
    }

    private void switchToMultiLine(String text) {
        // Cancels any pending search and swaps the watchers so edits go to InputTextWatcher. The
        // box may then wrap up to 10 lines with lines drawn, and the result list is hidden. The
        // cursor is read before the layout change and set again after it.
        cancelPending();
        int cur = inputEdit.getSelectionStart();
        inputMode = 0;
        inputEdit.removeTextChangedListener(singleLineWatcher);
        inputEdit.addTextChangedListener(multiLineWatcher);
        inputEdit.setIsDrawLine(true);
        inputEdit.setSingleLine(false);
        inputEdit.setMaxLines(10);
        inputEdit.setSelection(cur);
        resultList.setVisibility(View.GONE);
    }

    final void switchToSingleLine(String text) {
        // Restores single-line input, then recomputes the fade from the text: empty text gives
        // full opacity, and longer text fades the chrome as computeAlpha describes.
        int cur = inputEdit.getSelectionStart();
        inputMode = 1;
        inputEdit.removeTextChangedListener(multiLineWatcher);
        inputEdit.addTextChangedListener(singleLineWatcher);
        inputEdit.setTextColor(activity.getResources().getColor(R.color.localsearch_input_key_text_color_theme));
        inputEdit.setIsDrawLine(false);
        backButton.setEnabled(true);
        inputEdit.setSingleLine(true);
        inputEdit.setSelection(cur);
        if (text.length() >= 1) {
            applyAlpha(computeAlpha(text));
        } else if (text.length() == 0) {
            applyAlpha(255);
        }
    }

    private void measureDensity() {
        // obtain the display density
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        d.getMetrics(dm);
        density = dm.density;
    }

    /**
     * Wires engine, controller and soft input together; createView must run before the soft input
     * controller is attached, since attach takes the controller's view. Recognition range 0x01 is used for English locales, 0x00 otherwise.
     */
    private void initRecognizer() {
        engine = new MajinInputMethod();
        engine.setCallback(new PanelRefreshListener(this));
        imHandler = new MajinController(engine);
        imHandler.setActivityCallback(new ActivityResultHandler(this));
        imHandler.attach(activity);
        
        imHandler.createView();
        recognizer = new SoftInputController();
        recognizer.attach(rootView, imHandler);
        // The touch listener calls focusInput, which needs the engine and soft input controller
        // built above.
        inputEdit.setOnTouchListener(new InputTouchListener(this));

        if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            GBHWHelper.setRange(0x01);
        } else {
            GBHWHelper.setRange(0x00);
        }
    }

    private void releaseListeners() {
        // Detaches both watchers and drops the panel's references; called only from onDestroy.
        inputEdit.removeTextChangedListener(singleLineWatcher);
        inputEdit.removeTextChangedListener(multiLineWatcher);
        resultAdapter = null;
        loadingAnimation = null;      
        singleLineWatcher = null;
        multiLineWatcher = null;
    }
   
    final void focusInput() {
        // If the box is set to suppress its IME, the box's own IME is shown. Otherwise the engine
        // is told to reset and skip its commit, and the soft input controller is shown on the
        // box's input connection.
        if (inputEdit.isSuppressIme()) {
            inputEdit.showIme();
        } else {
            engine.setResetPending(true);
            engine.setSkipCommit(true);
            recognizer.show(inputEdit.getInputConnection(), 2);
        }
        inputEdit.requestFocus();
    }

    final void onInputReset() {
    }

    private void bindResultListener() {
        // Search results from searchManager are delivered to the adapter's result listener.
        searchManager.setListener(resultAdapter.getResultListener());    
    }

    final void search() {
        searchManager.searchDefault(currentText);
    }
    
    private void releaseSearchManager() {
        // The manager cannot be used afterwards, so onDestroy cancels pending searches before
        // releasing it.
        searchManager.trash();
        searchManager = null;
    }

    final void attachAdapter() {
        
        if (!listAttached) {
            listAttached = true;
            resultList.setAdapter(resultAdapter);
            resultList.setOnItemClickListener(resultAdapter);
            resultList.setFocusable(false);
            resultList.setOnItemLongClickListener(resultAdapter);
        }
    }

    final void refreshResults() {
        // Clears any composing text in the box and resumes the controller; keepSelectionVisible
        // calls it after moving the list.
        dummyInputHelper.clearComposing();
        imHandler.resume();
    }

    private boolean isGuideShown() {
        return (mContentView.getChildCount() > 1);
    }

    final void removeGuide() {
        // Removes the guide child, asks the host to dismiss, and sets guideState to 1 so
        // maybeShowGuide does not add the guide again.
        if (mContentView.getChildCount() > 1) {
            mContentView.removeViewAt(1);
            if (callback != null) {
            	callback.dismiss();
            }
            guideState = 1;
        }
    }
    
    final void scheduleInputToggle(boolean show) {
        // Stores the flag, then sends a hide code after 1 ms and a show code after 300 ms. With
        // suppression on, these are hideInputDelayedMsg then showInputMsg; otherwise hideInputMsg
        // then showInputDelayedMsg. PanelHandler maps hide codes to stopRecognition and show codes
        // to focusInput, so the current input closes before the other one opens.
        inputEdit.setSuppressIme(show);
        
        if (inputEdit.isSuppressIme()) {
            mHandler.sendEmptyMessageDelayed(hideInputDelayedMsg, 1);
            mHandler.sendEmptyMessageDelayed(showInputMsg, 300);
        } else {
            mHandler.sendEmptyMessageDelayed(hideInputMsg, 1);
            mHandler.sendEmptyMessageDelayed(showInputDelayedMsg, 300);
        }
    }
    
    public final void addEntry(SearchProvider entry) {
        searchManager.addProvider(entry);
    }

    // ------------------接口函数---------------------//
    public void show(String query, Runnable action) {
    	// Builds the panel on the first call. If the panel is hidden, it clears the box, resumes
    	// the controller and plays the show animation; that animation's listener later runs
    	// startSearch and passes action to the host. If the panel is already showing, the query is
    	// recognized at once.
    	callback.showKeyboard();
        if (!created) {
            create();
            created = true;
        }
        
        Animation showAnim = AnimationUtils.loadAnimation(activity, R.anim.wgsearch_gao_localsearch_view_wrap_show_anim);
        showAnim.setAnimationListener(new ShowAnimationListener(this, query, action));
        // Stored before either branch, because both recognizeNow and startSearch read it.
        pendingQuery = query;
        if (!isShown()) {
            inputEdit.setText("");
            imHandler.resume();
            clearButton.setVisibility(View.VISIBLE);
            rootView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.VISIBLE);
            mContentView.startAnimation(showAnim);
        } else {
            recognizeNow();
        }
    }
    
    public void setQueryText(String query) {
        // Commits the text through the input composer rather than calling setText; null is
        // ignored.
        if (query != null) {
            dummyInputHelper.commitText(query);
        }
    }

    public void showWithText(String text) {
        show(text, null);
    }

    public void onSearchBoxClicked(View view) {
        // A click brings up input only in single-line mode (inputMode 1).
        if (inputMode == 1) {
            focusInput();
        }
    }

    public void onClearClicked(View view) {
        // setText fires the attached watcher; input is then shown and the controller resumed.
        inputEdit.setText("");
        focusInput();
        imHandler.resume();
        inputEdit.requestFocus();
    }

    /**
     * Order matters: the adapter must exist before initUI and bindResultListener use it, and the
     * views before initRecognizer.
     */
    public void create() {
    		IntentFilter resultFilter = new IntentFilter();
            resultFilter.addAction(GBHWSettingsManager.ACTION_HWSETTINGS_CHANGED);
        
        resultAdapter = new ResultListAdapter(context, this);
        lastQuery = new String();
        measureDensity();
        initUI();
        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.wgsearch_gao_localsearch_listview_show);
        LayoutAnimationController controller = new LayoutAnimationController(
                anim);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // Each result row starts its animation 10% of the animation's duration after the previous
        // row, in list order.
        controller.setDelay(0.1f);
        resultList.setLayoutAnimation(controller);
        bindResultListener();

        // Text kept from before creation is restored, with the cursor at its end.
        if (currentText != null && currentText.length() > 0) {
            inputEdit.setText(currentText);
            inputEdit.setSelection(currentText.length());
        }
        initRecognizer();
    }

    public void startSearch() {        
        // A pending query ending in [-1,-1] picks type 3; any other query, or none, picks type 2.
        if (pendingQuery != null && pendingQuery.endsWith("[-1,-1]")) {
            searchType = 3;
        } else {
            searchType = 2;
        }

        // Cleared first so type 3 starts with an empty box; type 2 replaces it below.
        currentText ="";        
        // The overlay started here is stopped by PanelHandler on message codes 25 and 9, or on any
        // message while recognitionPending is set.
        if (!Recognizer.peekInstance().isInited()) {
            ProgressOverlay.start(activity.getApplicationContext());
        }

        switch (searchType) {
        	case 0:
        		new Thread(new ResetTracesTask(this)).start();
        		break;
        	case 1:
        		engine.setResetPending(true);
        		engine.setSkipCommit(true);        		
        		recognitionPending = false;
        		new Thread(new RecognizeTask(this)).start();
        		break;
            case 2:
                // With no query, the engine resolves a name and the box's own IME is used; with a
                // query, the controller switches state and the soft input controller is used.
                // Either way, the query or empty text goes into the box with the cursor at its
                // end.
                if (pendingQuery == null) {
                    engine.resolveName("0x1002");
                    inputEdit.setSuppressIme(true);
                } else {
                    imHandler.switchState("0x1002");
                    engine.setResetPending(true);
                    engine.setSkipCommit(true);
                    inputEdit.setSuppressIme(false);
                }
                currentText = pendingQuery == null ? "" : pendingQuery;     
                recognitionPending = false;
                inputEdit.setText(currentText);
                inputEdit.setSelection(currentText.length());
                new Thread(new ClearTracesTask(this)).start();
                break;
            case 3:
                engine.setResetPending(true);
                engine.setSkipCommit(true);
                inputEdit.setSuppressIme(false);
                recognitionPending = false;
                new Thread(new RecognizeTextTask(this)).start();
                break;
        }
    }

    public void recognizeNow() {
        // Runs recognition on pendingQuery on the calling thread, clears the traces, then sends
        // code 7 so PanelHandler reactivates the controller's state.
        GBHWHelper.addTraceFromString(pendingQuery);
        GBHWHelper.recognize();
        GBHWHelper.resetTraces();
        mHandler.sendEmptyMessage(7);
    }

    public void stopRecognition() {
        // The null checks allow a call before create has built the input parts.
        if (recognizer != null)
            recognizer.hide();
        if (inputEdit != null)
            inputEdit.hideIme();
    }
    
    public void onHideRequested() {
        onInputReset();
    }

    public boolean closeIfShown() {
        // Returns true only when it started hiding the panel.
        if (isShown()) {
            hide();
            return true;
        }
        return false;
    }

    public void cancelPending() {
        searchManager.cancel();
    }

    public void keepSelectionVisible(int count, int last) {
        // Example: with rows 3 to 9 visible, count 8 reaches 9 - 1 and scrolls so row 5 becomes
        // the first visible row.
        if (count >= resultList.getLastVisiblePosition()-1) {
            resultList.setSelection(resultList.getFirstVisiblePosition() + 2);
        }
        refreshResults();
    }
    
    public Rect getListBounds() {
        // Returns null while hidden, and an empty rect while the controller's view is hidden or
        // the guide is showing. Otherwise it returns the list's screen rect inset 25 dp on the
        // left and 65 dp on the right, ending one pixel above the bottom. At density 2, a list at
        // x 0 and 720 px wide gives left 50 and right 590.
        if (!isShown())
            return null;
        if (imHandler.getView().isShown()
                && (!isGuideShown())) {
            int[] tmp = locationBuf;
            resultList.getLocationOnScreen(tmp);
            if (this.headerLayout.getVisibility() == View.VISIBLE) {
                boundsRect.set(tmp[0] + (int)(density * 25), tmp[1], tmp[0]
                        + resultList.getWidth() -(int) (density * 65), tmp[1]
                        + resultList.getHeight() - 1);
            } else {
                boundsRect.set(tmp[0] + (int) (density * 25), tmp[1], tmp[0]
                        + resultList.getWidth() - (int) (density * 65), tmp[1]
                        + resultList.getHeight() - 1);
            }
        } else {
            boundsRect.set(0, 0, 0, 0);
        }
        return boundsRect;
    }

    public SearchHost getCallback() {
        return callback;
    }

    public void animateOut() {
        // Unlike hide, this loads a new 800 ms animation on each call and ViewHideListener handles
        // its end; input is stopped right away rather than when the animation ends.
        Animation hideAnim = AnimationUtils.loadAnimation(activity, R.anim.wgsearch_gao_localsearch_view_wrap_hide_anim);
        hideAnim.setDuration(800);
        mContentView.startAnimation(hideAnim);
        hideAnim.setAnimationListener(new ViewHideListener(this));
        stopRecognition();
    }

    public void restoreVisible() {
        // Shows the root view again, refocuses the box and removes any guide.
        rootView.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        removeGuide();
    }

    public void maybeShowGuide() {
        // On the first call, guideState becomes 1 if the host is already showing, so no guide
        // appears. Otherwise, once the list has rows and the host reports it has the first result,
        // a GuideView filling the container is added and pending searches are cancelled.
        // guideState 1 then makes later calls do nothing.
        if (guideState == -1 && callback != null) {
            guideState = callback.isShowing() ? 1 : 0;
        }
        if (guideState != 1 && resultList.getChildCount() > 0) {
            SearchResult item = (SearchResult) resultList.getAdapter().getItem(0);
            if (callback.hasItem(item)) {
                GuideView view = new GuideView(activity, this);
                mContentView.addView(view, -1, -1);
                cancelPending();
                guideState = 1;
            }
        }
    }

    public void scheduleStartupMessages() {
        // Sends code 257 after 1.2 s and code 256 after 2.5 s through mHandler, only on the first
        // call.
        if (startupState == 0) {
            mHandler.sendEmptyMessageDelayed(257, 1200);
            mHandler.sendEmptyMessageDelayed(256, 2500);
            startupState = 1;
        }
    }

    public void showItemToast(SearchResult item) {
        // Sends analytics only. A null item logs the typed text. Type 1 and type 8 results log
        // their primary text with category 1 or 2. Other types log nothing.
        if (item == null) {
        	String stat = activity.getString(R.string.hybrid4_helltracker_localsearch_statistics_key_format);
        	AnalyticsManager.getExistingInstance().trackEventType(String.format(stat,currentText), 0, null);
        } else if (item.getType() == 1) {
        	String stat = activity.getString(R.string.hybrid4_helltracker_localsearch_statistics_format);
        	AnalyticsManager.getExistingInstance().trackEventType(String.format(stat,1,item.getPrimaryText(),currentText), 0, null);
        } else if (item.getType() == 8) {
        	String stat = activity.getString(R.string.hybrid4_helltracker_localsearch_statistics_format);
        	AnalyticsManager.getExistingInstance().trackEventType(String.format(stat,2, item.getPrimaryText(),currentText), 0, null);
        }
    }
    
    public ListView getListView() {
        return resultList;
    }
    
    public void submitQuery(String query, boolean loadWeb) {
        // Hands the query to the host and closes any input.
        callback.setQuery(query);
        stopRecognition();
    }

    public void hide() {
        // The hide animation and its listener are built once and reused; the listener sets the
        // content to GONE when the animation ends. Results, input and the guide are cleared
        // immediately.
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.wgsearch_gao_localsearch_view_wrap_hide_anim);
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
        }
        if (anchorView != null)
            anchorView.setVisibility(View.VISIBLE);
        mContentView.startAnimation(hideAnimation);
        resultAdapter.clearItems();
        stopRecognition();
        removeGuide();
    }
    
    public void initUI() {
        // Looks up every view the other methods use, so it must run before them. The box starts in
        // single-line mode with its watcher, composer, key listener and the shared typeface.
        rootView = (WGDummyIMRootView) mContentView.findViewById(R.id.rootView);
        dimView = mContentView.findViewById(R.id.dimView);
        dimView.setBackgroundColor(0);
        bottomBar = mContentView.findViewById(R.id.searchBar);
        topBar = mContentView.findViewById(R.id.topBar);
        backButton = (ImageButton) mContentView
                .findViewById(R.id.btn_search);
        backButton.setEnabled(true);
        backButton.setOnClickListener(this);
        inputEdit = (WGDummyInputEdit) mContentView.findViewById(R.id.text_input);
        inputEdit.setVisibility(View.VISIBLE);
        alphaEnabled = Boolean.valueOf(ResourceUtils.getString3(context, "localsearch_config_should_alpheChanage_theme"));
        inputEdit.addTextChangedListener(singleLineWatcher);
        inputEdit.setHintTextColor(activity.getResources().getColor(R.color.localsearch_input_editText_hinttext_color_theme));
        dummyInputHelper = new InputComposer(inputEdit);
        inputEdit.setTextColor(activity.getResources().getColor(R.color.localsearch_input_key_text_color_theme));
        if (FontManager.getInstance().getTypeface() != null) {
            inputEdit.setTypeface(FontManager.getInstance().getTypeface());
        }
        inputEdit.setOnKeyListener(new EnterKeyListener(this));
        headerView = mContentView.findViewById(R.id.header);
        resultList = (SearchListView) mContentView
                .findViewById(R.id.resultList);
        headerLayout = (LinearLayout) mContentView
                .findViewById(R.id.header_layout);
       
       clearButton = (ImageButton) mContentView.findViewById(R.id.btn_clear);
       clearButton.setOnClickListener(this);
       clearButton.setVisibility(View.GONE);

        resultList.setOnScrollListener(new ResultScrollListener(this));
         mContentView.findViewById(R.id.iv_toggle).setOnClickListener(
                new ToggleClickListener(this));
    }

    public boolean isShown() {
        // False before create, so show and the other callers treat an uncreated panel as hidden.
        return created && mContentView.isShown();
    }

    @Override
    public void onClick(View v) {
        // The search button submits the current text to the host and logs it with a null item.
        switch (v.getId()) {
        case R.id.dimView:
            onSearchBoxClicked(v);
            break;
        case R.id.btn_clear:
            onClearClicked(v);
            break;
        case R.id.btn_search:
            submitQuery(currentText, true);
            showItemToast(null);
            break;
        default:
            break;
        }
    }

    public void onDestroy() {
        // Sets destroyed first so queued handler messages stop. The teardown then runs in
        // dependency order: searches and adapter, manager and watchers, IME and controller, then
        // the engine and soft input controller. Context references are cleared even if the panel
        // was never created.
        destroyed = true;
        if (created) {
            cancelPending();
            resultList.setAdapter(null);
            if (resultAdapter != null) {
                resultAdapter.destroy();
            }
            releaseSearchManager();
            releaseListeners();
            inputEdit.hideIme();
            imHandler.finishInput();
            imHandler.setActivityCallback((ActivityCallback) null);
            imHandler.destroy();
            imHandler = null;
            engine.setCallback(null);
            engine = null;
            recognizer.hide();
            recognizer.destroy();
        }
        mContentView = null;
        activity = null;
        context = null;
        anchorView = null;
    }

    @Override
    public boolean onLongClick(View v) {
      return false;
    }
    
    public void setTypeface(Typeface typeface) {
        // Stored in FontManager so initUI applies it if the panel is created later; if the panel
        // already exists, the typeface is applied directly.
        FontManager.getInstance().setTypeface(typeface);
        if (created) {
            inputEdit.setTypeface(typeface);
        }
    }
}
