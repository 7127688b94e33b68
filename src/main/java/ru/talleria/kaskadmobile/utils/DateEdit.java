/*
 * An EditText that opens a date picker on each touch release, seeded with today's date, and writes
 * the chosen date back as dd.MM.yyyy text. setToNow fills the same format with the current date.
 */
package ru.talleria.kaskadmobile.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class DateEdit extends EditText {
    public DateEdit(Context context) {
        super(context);
        init(context);
    }

    public DateEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DateEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP opens the dialog, so one tap shows one picker rather than one per
                // touch event.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    int month = c.get(Calendar.MONTH);
                    int day = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months are zero-based and Joda months are one-based,
                            // hence the +1. Picking March gives monthOfYear 2, which is stored as
                            // month 3 and printed as "dd.03.yyyy".
                            DateTime dateTime=new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0);//date
                            setText(DateTimeFormat.forPattern("dd.MM.yyyy").print(dateTime));
                        }
                    }, year, month, day);
                    datePickerDialog.show();
                }

                // Every touch event is consumed, so the field never gets normal cursor placement
                // or keyboard input from touches.
                return true;
            }
        });
    }

    public void setToNow(){
        DateTime dateTime=DateTime.now();
        setText(DateTimeFormat.forPattern("dd.MM.yyyy").print(dateTime));
    }
}
