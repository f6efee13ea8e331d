// Stand-in for the library Android-PickerView 3.x (com.bigkoo.pickerview), as modified by the fork
// the app uses, written from its callers. Fork-only: OnTimeSelectListener gets a third argument,
// the chosen text, and Builder.setUntilNowText adds an "until now" button that reports a null date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Picks a date and time. setType chooses which of year, month, day, hour, minute and second get a
 * wheel (tags "year", "month", "day", "hour", "minute", "second"); each wheel offers only values
 * inside the range given to setRangDate. Fields without a wheel keep the value of the start date
 * (setDate, else now). Submit calls the listener with the chosen date and its text in the shown
 * fields ("yyyy-MM" for year and month); the until-now button calls it with a null date and the
 * button's text.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "minute", "second"};
    private static final String[] PATTERNS = {"yyyy", "MM", "dd", "HH", "mm", "ss"};

    private final Builder builder;

    TimePickerView(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Builder b = builder;
        Context context = b.context;
        final Calendar current = Calendar.getInstance();
        current.setTimeInMillis(b.date != null ? b.date.getTimeInMillis() : System.currentTimeMillis());
        clamp(current, b);

        final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
        List<View> views = new ArrayList<>();
        for (int i = 0; i < FIELDS.length; i++) {
            if (b.type[i]) {
                wheels[i] = b.style.newWheel(context, TAGS[i]);
                views.add(b.style.withLabel(context, wheels[i], b.labels[i]));
            }
        }
        final Runnable fill = () -> {
            for (int i = 0; i < FIELDS.length; i++) {
                if (wheels[i] != null) {
                    fillWheel(wheels[i], i, current, b);
                }
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null) {
                final int field = FIELDS[i];
                wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                    setField(current, field, newVal);
                    clamp(current, b);
                    fill.run();
                });
            }
        }
        fill.run();

        b.style.show(context, views, b.untilNowText, () -> {
            // The wheels' values are read at submit, so a value set directly on a wheel counts too.
            for (int i = 0; i < FIELDS.length; i++) {
                if (wheels[i] != null) {
                    setField(current, FIELDS[i], wheels[i].getValue());
                }
            }
            clamp(current, b);
            Date date = current.getTime();
            b.listener.onTimeSelect(date, null, new SimpleDateFormat(pattern(b.type), Locale.getDefault()).format(date));
        }, () -> b.listener.onTimeSelect(null, null, b.untilNowText));
    }

    /** Offers the values of field i that keep the date inside the range, given the fields above it. */
    private void fillWheel(NumberPicker wheel, int i, Calendar current, Builder b) {
        boolean atStart = true;
        boolean atEnd = true;
        for (int j = 0; j < i; j++) {
            atStart &= current.get(FIELDS[j]) == b.startDate.get(FIELDS[j]);
            atEnd &= current.get(FIELDS[j]) == b.endDate.get(FIELDS[j]);
        }
        int field = FIELDS[i];
        int min = atStart ? b.startDate.get(field) : current.getActualMinimum(field);
        int max = atEnd ? b.endDate.get(field) : current.getActualMaximum(field);
        String[] texts = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            String value = String.valueOf(field == Calendar.MONTH ? v + 1 : v);
            texts[v - min] = b.style.itemText(value, b.labels[i]);
        }
        b.style.fill(wheel, min, texts, current.get(field), b.cyclic);
    }

    /** Sets one field, keeping the day of month within the new month's length. */
    private static void setField(Calendar calendar, int field, int value) {
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(field, value);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            calendar.set(field, value);
        }
    }

    private static void clamp(Calendar calendar, Builder b) {
        if (calendar.before(b.startDate)) {
            calendar.setTimeInMillis(b.startDate.getTimeInMillis());
        } else if (calendar.after(b.endDate)) {
            calendar.setTimeInMillis(b.endDate.getTimeInMillis());
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" reduced to the shown fields. */
    private static String pattern(boolean[] type) {
        StringBuilder date = new StringBuilder();
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < PATTERNS.length; i++) {
            if (type[i]) {
                StringBuilder part = i < 3 ? date : time;
                if (part.length() > 0) {
                    part.append(i < 3 ? "-" : ":");
                }
                part.append(PATTERNS[i]);
            }
        }
        return date.length() > 0 && time.length() > 0 ? date + " " + time : date.toString() + time;
    }

    public interface OnTimeSelectListener {
        /**
         * @param date the chosen date, or null when the until-now button was pressed
         * @param text the chosen date as shown, or the until-now button's text
         */
        void onTimeSelect(Date date, View v, String text);
    }

    public static class Builder {
        final Context context;
        final OnTimeSelectListener listener;
        final PickerStyle style = new PickerStyle();
        boolean[] type = {true, true, true, true, true, true};
        boolean cyclic;
        Calendar date;
        Calendar startDate;
        Calendar endDate;
        String[] labels = {"年", "月", "日", "时", "分", "秒"};
        String untilNowText;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
            startDate = Calendar.getInstance();
            startDate.clear();
            startDate.set(1900, Calendar.JANUARY, 1);
            endDate = Calendar.getInstance();
            endDate.clear();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }

        /** Which of year, month, day, hour, minute and second are picked. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setSubmitText(String text) {
            style.submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            style.cancelText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            style.titleText = text;
            return this;
        }

        public Builder setContentSize(int sizeSp) {
            style.contentSize = sizeSp;
            return this;
        }

        public Builder setTitleSize(int sizeSp) {
            style.titleSize = sizeSp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            style.outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTitleColor(int color) {
            style.titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            style.submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            style.cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            style.titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            style.bgColor = color;
            return this;
        }

        /** The date shown first. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** The earliest and the latest date that can be picked. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            style.centerLabel = centerLabel;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            style.dialog = dialog;
            return this;
        }

        /** Fork only: adds a button with this text that picks "until now", reported as a null date. */
        public Builder setUntilNowText(String text) {
            this.untilNowText = text;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
