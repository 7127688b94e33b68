/*
 * An EditText that opens a 24-hour time picker when a touch is released and writes the chosen time
 * as "HH:mm"; setToNow fills in the current time in the same format.
 */
package ru.talleria.kaskadmobile.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

public class TimeEdit extends EditText {
    public TimeEdit(Context context) {
        super(context);
        init(context);
    }

    public TimeEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Returning true consumes every touch, so the view's own touch handling, such as focusing
        // or placing the cursor, never runs.
        this.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                TimePickerDialog.OnTimeSetListener listener = (view, hourOfDay, minute) -> {
                    // The date part only serves formatting; hour 9 and minute 5 become "09:05".
                    DateTime dt = new DateTime(2000, 1, 1, hourOfDay, minute);
                    this.setText(DateTimeFormat.forPattern("HH:mm").print(dt));
                };

                // The picker opens at the current local time, not at the field's text.
                new TimePickerDialog(context,
                        listener,
                        LocalTime.now().getHourOfDay(),
                        LocalTime.now().getMinuteOfHour(), true)
                        .show();
            }

            return true;
        });
    }

    public void setToNow() {
        DateTime dt = DateTime.now();
        this.setText(DateTimeFormat.forPattern("HH:mm").print(dt));
    }
}
