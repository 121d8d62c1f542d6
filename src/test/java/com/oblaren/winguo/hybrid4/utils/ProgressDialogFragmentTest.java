package com.oblaren.winguo.hybrid4.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The progress dialog shows its title and the loading text, which follows the progress. */
@RunWith(RobolectricTestRunner.class)
public class ProgressDialogFragmentTest {

    @Test
    public void showsTheTitleAndTheLoadingProgress() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragment progress = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", "Themes");
        progress.setArguments(args);
        progress.show(host.getSupportFragmentManager(), "progress");
        host.getSupportFragmentManager().executePendingTransactions();

        AlertDialog dialog = (AlertDialog) progress.getDialog();
        assertEquals("Themes", shadowOf(dialog).getTitle().toString());
        TextView text = (TextView) shadowOf(dialog).getView();
        assertEquals(host.getString(R.string.home_loading_v4, "0%"), text.getText().toString());
        progress.setProgress(40);
        assertEquals(host.getString(R.string.home_loading_v4, "40%"), text.getText().toString());
    }
}
