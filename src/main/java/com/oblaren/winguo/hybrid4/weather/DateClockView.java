/*
 * Shows the time as four digit images plus a line of date text, and fetches the digit images by
 * key from WeatherInfoManager. While attached to a window it registers a TimeChangeReceiver for
 * time tick, time set, time zone and screen on/off broadcasts. Child views are looked up on attach
 * and released on detach. updateTime remembers the last digit in each position, so only positions
 * whose digit changed get a new drawable.
 */
package com.oblaren.winguo.hybrid4.weather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaren.winguo.hybrid4.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 大桌面数字时钟控件
 */
public class DateClockView extends FrameLayout {

    private TextView      clockText;

    private ImageView     hourTensView;

    private ImageView     hourOnesView;

    private ImageView     minuteTensView;

    private ImageView     minuteOnesView;

    private ImageView     extraDigitView;

    /**
     * -1 is never a digit, so the first updateTime after construction treats all four positions as
     * changed and sets every image.
     */
    private int           lastHourTens   = -1;

    private int           lastHourOnes   = -1;

    private int           lastMinuteTens = -1;

    private int           lastMinuteOnes = -1;

    /**
     * Non-null only while registered, and used as the registered flag.
     */
    private BroadcastReceiver timeReceiver;

    boolean tickEnabled = true;

    /**
     * The digits and the date text get two separate DateClockClickListener instances, both built
     * with this view.
     */
    private View.OnClickListener digitClickListener = new DateClockClickListener(this);

    private View.OnClickListener clockClickListener = new DateClockClickListener(this);

    public DateClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets view only when that position also changed and now shows the same digit the drawable was
     * loaded for. This lets a drawable loaded for one position fill others. For example, 09:59
     * becoming 10:00 puts the zero loaded for the hour ones digit on both minute positions too.
     */
    private void updateDigitIfChanged(int newVal, int depVal, boolean isChanged, ImageView view, Drawable drawable) {
        if(newVal == depVal && isChanged){
            setDigit(view, drawable);
        }
    }

    private void setDigit(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    private Drawable loadDigitDrawable(String key) {
        return WeatherInfoManager.getInstance().loadIcon(key);
    }

    private String digitName(int p) {
        return WeatherInfoManager.getTimeKey(p);
    }

    /**
     * Must run before updateTime, which writes into these views without null checks;
     * onAttachedToWindow calls it first for that reason.
     */
    private void bindViews() {
        hourTensView = (ImageView) this.findViewById(R.id.hour_tens);
        hourOnesView = (ImageView) this.findViewById(R.id.hour_ones);
        minuteTensView = (ImageView) this.findViewById(R.id.minute_tens);
        minuteOnesView = (ImageView) this.findViewById(R.id.minute_ones);
        clockText = (TextView) this.findViewById(R.id.week_day_and_date);

        extraDigitView = (ImageView) this.findViewById(R.id.extra_digit);

        hourTensView.setOnClickListener(digitClickListener);
        hourOnesView.setOnClickListener(digitClickListener);
        minuteTensView.setOnClickListener(digitClickListener);
        minuteOnesView.setOnClickListener(digitClickListener);
        extraDigitView.setOnClickListener(digitClickListener);
        clockText.setOnClickListener(clockClickListener);
    }

    /**
     * The null check stops a repeated attach from registering a second receiver. Time tick
     * broadcasts reach only receivers registered in code, as this one is.
     */
    private void registerReceiver() {
        if (timeReceiver == null) {
            timeReceiver = new TimeChangeReceiver(this);
            final IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            getContext().registerReceiver(timeReceiver, filter);
        }
    }

    /**
     * unregisterReceiver throws if the receiver is not registered; that exception is caught and
     * ignored. The field is cleared either way, so the next attach registers again.
     */
    private void unRegisterReceiver() {
        if (timeReceiver != null) {
            try {
                getContext().unregisterReceiver(timeReceiver);
            } catch (Exception e) {
                // nothing
            }
        }
        timeReceiver = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindViews();
        registerReceiver();
        updateTime();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setTag(null);
        unRegisterReceiver();

        // Listeners are removed and view references dropped here, so updateTime must not be called
        // again until the next attach has run bindViews.
        if (hourTensView != null) {
            hourTensView.setOnClickListener(null);
        }

        if (hourOnesView != null) {
            hourOnesView.setOnClickListener(null);
        }

        if (minuteTensView != null) {
            minuteTensView.setOnClickListener(null);
        }

        if (minuteOnesView != null) {
            minuteOnesView.setOnClickListener(null);
        }

        if (extraDigitView != null) {
            extraDigitView.setOnClickListener(null);
        }

        if (clockText != null) {
            clockText.setOnClickListener(null);
        }

        hourTensView = null;
        hourOnesView = null;
        minuteTensView = null;
        minuteOnesView = null;
        extraDigitView = null;
        clockText = null;
    }

    /**
     * 更新日期和时间
     */
    public void updateTime() {
        boolean update_hour_tens = true;
        boolean update_hour_ones = true;
        boolean update_minute_tens = true;
        boolean update_minute_ones = true;

        // The device's 12/24-hour setting is read on every call, so a change shows on the next
        // update.
        boolean is24hour = android.text.format.DateFormat.is24HourFormat(getContext());

        final Calendar calendar = Calendar.getInstance();
        int minutes = calendar.get(Calendar.MINUTE);
        int hours;

        if (is24hour) {
            hours = calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            // Calendar.HOUR runs from 0 to 11, and 0 stands for twelve o'clock. It is shown as 12,
            // so 12:05 gives hour tens 1 and hour ones 2.
            hours = calendar.get(Calendar.HOUR);
            if (hours == 0) {
                hours = 12;
            }
        }

        // In 24-hour mode 9:07 splits into 0, 9, 0 and 7, so hours below 10 are drawn with a
        // leading zero image.
        int hourTens = hours / 10;
        int hourOnes = hours % 10;
        int minuteTens = minutes / 10;
        int minuteOnes = minutes % 10;

        // Each flag compares the new digit with the one last shown in that position. The stored
        // values are updated before drawing, so the helper calls below compare new digits with
        // each other.
        update_hour_tens = (lastHourTens != hourTens);
        update_hour_ones = (lastHourOnes != hourOnes);
        update_minute_tens = (lastMinuteTens != minuteTens);
        update_minute_ones = (lastMinuteOnes != minuteOnes);

        lastHourTens = hourTens;
        lastHourOnes = hourOnes;
        lastMinuteTens = minuteTens;
        lastMinuteOnes = minuteOnes;

        Drawable drawable;
        if (update_hour_tens) {
            drawable = loadDigitDrawable(digitName(lastHourTens));
            setDigit(hourTensView, drawable);
            updateDigitIfChanged(lastHourTens, lastHourOnes, update_hour_ones, hourOnesView, drawable);
            updateDigitIfChanged(lastHourTens, lastMinuteTens, update_minute_tens, minuteTensView, drawable);
            updateDigitIfChanged(lastHourTens, lastMinuteOnes, update_minute_ones, minuteOnesView, drawable);
        }

        if (update_hour_ones) {
            drawable = loadDigitDrawable(digitName(lastHourOnes));
            setDigit(hourOnesView, drawable);
            updateDigitIfChanged(lastHourOnes, lastMinuteTens, update_minute_tens, minuteTensView, drawable);
            updateDigitIfChanged(lastHourOnes, lastMinuteOnes, update_minute_ones, minuteOnesView, drawable);
        }

        if (update_minute_tens) {
            drawable = loadDigitDrawable(digitName(lastMinuteTens));
            setDigit(minuteTensView, drawable);
            updateDigitIfChanged(lastMinuteTens, lastMinuteOnes, update_minute_ones, minuteOnesView, drawable);
        }

        if (update_minute_ones) {
            drawable = loadDigitDrawable(digitName(lastMinuteOnes));
            setDigit(minuteOnesView, drawable);
        }

        // The date line uses a pattern string resource in the default locale, so each resource set
        // can lay it out differently. A new SimpleDateFormat is built on every call.
        final Date date = new Date(System.currentTimeMillis());
        final String datePattern = getResources().getString(R.string.clock_week_date);
        final SimpleDateFormat format = new SimpleDateFormat(datePattern);
        clockText.setText(format.format(date));

    }
}
