/*
 * Each constructor matches one TimePicker constructor, so the view can be created from code or
 * inflated from layout XML, and each switches to the 24-hour view right after super runs.
 */
package ru.talleria.kaskadmobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * TimePicker that always shows the 24-hour clock, whatever the device setting.
 */
public class TimePicker24Hours extends TimePicker {
    public TimePicker24Hours(Context context) {
        super(context);
        setIs24HourView(true);
    }

    public TimePicker24Hours(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIs24HourView(true);
    }

    public TimePicker24Hours(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIs24HourView(true);
    }
}
