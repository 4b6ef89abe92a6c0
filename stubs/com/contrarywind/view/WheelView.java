// Stand-in for Android-PickerView's WheelView (com.contrarywind), which is not served: a text view
// that shows the current item of its adapter, with the members this project calls.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends TextView {

    public enum DividerType { FILL, WRAP, CIRCLE }

    private WheelAdapter<?> adapter;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        setText(adapter == null || adapter.getItemsCount() == 0 ? "" : String.valueOf(adapter.getItem(index)));
    }
}
