/*
 * Tutorial picker screen: onCreate loads the tutorial items, adds one full-size cover page per
 * item in list order, and listens for page changes. Each change shows that item's name and three
 * ratings in progress bars and stores its id in TutorialSettings.selectedId. Clicking a page
 * broadcasts the item id as select_id and finishes the activity; keys are swallowed.
 */
package com.oblaren.winguo.hybrid4.tutorials;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.util.Iterator;
import java.util.LinkedList;

public class InstallWizardActivity extends Activity implements View.OnClickListener, PositionListener {
    private ProgressBar memoryBar;

    private ProgressBar fluencyBar;

    private ProgressBar popularityBar;

    private TutorialsCoverView coverView;

    private LinkedList items = new LinkedList();

    private TextView nameView;

    private void applyTitleSpan() {
        Resources resources = getResources();
        TextView titleView = (TextView)findViewById(R.id.header_label);

        String trailing = resources.getString(R.string.guide_text2);
        String text = resources.getString(R.string.guide_text1);
        int color = resources.getColor(R.color.button_border_pressed);

        SpannableString s = new SpannableString(text + trailing);
        // Only the trailing guide_text2 part takes the highlight colour: the span runs from the
        // end of guide_text1 to the end of the joined text.
        s.setSpan(new ForegroundColorSpan(color), text.length(), s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(s);
    }

    @Override
    public void onChanged(int newIndex, int oldIndex) {
        // newIndex indexes items directly, which works because pages are added in list order.
        // LinkedList.get throws for an index outside the list, so the null check only covers null
        // entries. The second argument is unused.
        TutorialItem item = (TutorialItem)items.get(newIndex);
        if (item != null) {
            nameView.setText(item.name);
            memoryBar.setProgress(item.memory);
            fluencyBar.setProgress(item.fluency);
            popularityBar.setProgress(item.popularity);
            TutorialSettings.selectedId = item.id;
        }
    }

    public void populateCoverViews() {
        // Clearing first stops a repeated call from doubling the item list.
        items.clear();
        TutorialUtils.loadItems(this, items);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        LayoutInflater inflater = getLayoutInflater();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            TutorialItem item = (TutorialItem)it.next();
            ViewGroup pageLayout = (ViewGroup)inflater.inflate(R.layout.cover_item, null);
            ImageView imageView = (ImageView)pageLayout.findViewById(R.id.tutorial_image);
            // The tag lets onClick find the item for the tapped page.
            pageLayout.setTag(item);
            pageLayout.setOnClickListener(this);
            imageView.setImageDrawable(TutorialUtils.loadDrawable(this, item.imageName));
            coverView.addView(pageLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag != null && (tag instanceof TutorialItem)) {
            TutorialItem item = (TutorialItem)tag;
            Intent intent = new Intent("com.oblaren.winguo.hybrid4.ACTION_INSTALL_WIZARD_FINISHED");
            intent.putExtra("select_id", item.id);
            sendBroadcast(intent);
        }
        // Any click finishes the activity; only a view with a TutorialItem tag sends the broadcast
        // first.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_layout);
        coverView = (TutorialsCoverView)findViewById(R.id.cover);
        coverView.setOnPageChangeListener(this);
        nameView = (TextView)findViewById(R.id.guide_text);
        memoryBar = (ProgressBar)findViewById(R.id.progress_memory);
        fluencyBar = (ProgressBar)findViewById(R.id.progress_fluency);
        popularityBar = (ProgressBar)findViewById(R.id.progress_popularity);
        applyTitleSpan();
        populateCoverViews();
        // Default selection, written after the pages are added; later page changes overwrite it
        // through onChanged.
        TutorialSettings.selectedId = 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        items.clear();
        coverView = null;
        nameView = null;
        memoryBar = null;
        fluencyBar = null;
        popularityBar = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key, back included, leaves a page click as the only way out.
        return true;
    }
}
