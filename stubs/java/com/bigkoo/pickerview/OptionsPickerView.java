// Stand-in for the library Android-PickerView 3.x (com.bigkoo.pickerview), as modified by the fork
// the app uses, written from its callers.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one item from a list, or linked items from up to three lists (the second list's items
 * depend on the first choice, the third's on the first two). show() opens the dialog with a wheel
 * per list (tags "options1", "options2", "options3"); submit calls the listener with the chosen
 * indices (0 for absent levels).
 */
public class OptionsPickerView<T> {
    private final Builder builder;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private int option1;
    private int option2;
    private int option3;

    OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void setSelectOptions(int option1) {
        this.option1 = option1;
        this.option2 = 0;
        this.option3 = 0;
    }

    public void show() {
        Context context = builder.context;
        final PickerStyle style = builder.style;
        final NumberPicker wheel1 = style.newWheel(context, "options1");
        final NumberPicker wheel2 = style.newWheel(context, "options2");
        final NumberPicker wheel3 = style.newWheel(context, "options3");
        List<View> wheels = new ArrayList<>();
        wheels.add(wheel1);
        if (options2Items != null) {
            wheels.add(wheel2);
        }
        if (options3Items != null) {
            wheels.add(wheel3);
        }
        option1 = Math.max(0, Math.min(option1, options1Items.size() - 1));
        final Runnable fill = () -> {
            style.fill(wheel1, 0, texts(options1Items), option1, builder.cyclic1);
            if (options2Items != null) {
                style.fill(wheel2, 0, texts(options2Items.get(option1)), option2, builder.cyclic2);
            }
            if (options3Items != null) {
                style.fill(wheel3, 0, texts(options3Items.get(option1).get(option2)), option3, builder.cyclic3);
            }
        };
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            option1 = newVal;
            option2 = 0;
            option3 = 0;
            fill.run();
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            option2 = newVal;
            option3 = 0;
            fill.run();
        });
        wheel3.setOnValueChangedListener((picker, oldVal, newVal) -> option3 = newVal);
        fill.run();
        style.show(context, wheels, null, () -> {
            // The wheels' values are read at submit, so a value set directly on a wheel counts too.
            builder.listener.onOptionsSelect(wheel1.getValue(),
                    options2Items != null ? wheel2.getValue() : 0,
                    options3Items != null ? wheel3.getValue() : 0, null);
        }, null);
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder {
        final Context context;
        final OnOptionsSelectListener listener;
        final PickerStyle style = new PickerStyle();
        boolean cyclic1;
        boolean cyclic2;
        boolean cyclic3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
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

        public Builder setContentTextSize(int sizeSp) {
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

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            this.cyclic1 = cyclic1;
            this.cyclic2 = cyclic2;
            this.cyclic3 = cyclic3;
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

        /**
         * This has no visible effect here because this picker shows no labels; in the library it
         * places the labels given to Builder.setLabels.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            style.centerLabel = centerLabel;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            style.dialog = dialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
