/*
 * Stand-in for the NumberPickerView library, which no registry here serves: a small picker that
 * shows its current value's text between an up and a down button, written from this app's calls.
 */
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPickerView extends LinearLayout {
    private final TextView valueView;
    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private String hintText;
    private OnValueChangeListener listener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    /**
     * This stub stacks an up arrow, the value text and a down arrow, each tap moving one step,
     * where the library draws a scrolling wheel that the user flings.
     */
    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        TextView upView = new TextView(context);
        upView.setText("\u25B2");
        upView.setOnClickListener(v -> step(1));
        valueView = new TextView(context);
        valueView.setTextSize(24);
        TextView downView = new TextView(context);
        downView.setText("\u25BC");
        downView.setOnClickListener(v -> step(-1));
        addView(upView);
        addView(valueView);
        addView(downView);
        refresh();
    }

    /** A user's step up or down; it stays between min and max and tells the listener. */
    private void step(int delta) {
        int oldValue = value;
        int newValue = Math.max(minValue, Math.min(maxValue, value + delta));
        if (newValue != oldValue) {
            setValue(newValue);
            if (listener != null) {
                listener.onValueChange(this, oldValue, newValue);
            }
        }
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        setValue(Math.max(value, minValue));
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(Math.min(value, maxValue));
    }

    public void setValue(int value) {
        this.value = value;
        refresh();
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        refresh();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    /** The displayed text of the current value, or the number itself when none were given. */
    public String getContentByCurrValue() {
        if (displayedValues != null && value - minValue >= 0 && value - minValue < displayedValues.length) {
            return displayedValues[value - minValue];
        }
        return String.valueOf(value);
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        refresh();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        valueView.setText(hintText == null ? getContentByCurrValue() : getContentByCurrValue() + " " + hintText);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
