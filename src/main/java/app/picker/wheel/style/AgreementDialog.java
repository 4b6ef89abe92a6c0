/*
 * Picker dialog configuration held entirely in public mutable fields, with no methods. The
 * constructor sets explicit defaults for the divider, gravity, column flags, text sizes, colours
 * and spacing, and picks the layout from type. Fields it does not touch keep Java defaults (null,
 * 0 or false) until a caller assigns them. Listeners and calendars are stored here only; reading
 * and invoking them happens elsewhere.
 */
package app.picker.wheel.style;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

import app.picker.wheel.listener.DateListener;
import app.picker.wheel.listener.DateViewListener;
import app.picker.wheel.listener.ViewClickListener;

public class AgreementDialog {
    public int layoutId;
    public WheelView.DividerType dividerType;
    public int gravity;
    public String tag;
    public ViewGroup container;
    public Context context;

    // 时间操作
    public DateListener dateListener;
    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;

    // 自定义控件监听
    public DateViewListener dateViewListener;
    public ViewClickListener viewClickListener;

    // 主题及其它风格
    public int contentTextSize;
    /**
     * These sizes start at 0, unlike textSize and centerTextSize, which the constructor sets to
     * 18.
     */
    public int titleTextSize;
    public int confirmTextSize;
    public int cancelTextSize;
    public int subTextSize;
    public String title;
    public String content;
    public String hintText;
    public String cancelText;
    public String confirmText;
    public String message;
    public String label;
    public boolean[] columnEnabled;
    public int textGravity;
    public boolean loop;
    public int textSize;
    public int centerTextSize;
    public int colorCancel;
    public int colorConfirm;
    public int colorBg;
    public int colorTitle;
    public int bgColor;
    public int itemBgColor;
    public int itemHeight;
    public int textColorOut;
    public int textColorCenter;
    public int dividerColor;
    public float lineSpacing;
    public String unit;
    public boolean showLabel;

    /**
     * isCyclic is separate from loop and keeps its false default; the constructor sets only loop.
     */
    public boolean isCyclic;
    public boolean cancelable;
    /**
     * maxHeight and dividerHeight stay 0 unless a caller sets them.
     */
    public int maxHeight;
    public int dividerHeight;
    public boolean isEnabled;

    /**
     * type only selects the layout, and no other default depends on it.
     */
    public AgreementDialog(int type) {
        this.dividerType = WheelView.DividerType.FILL;
        this.gravity = Gravity.CENTER;
        // Six flags with the first three true; the mapping of flags to columns lives in the code
        // that reads them.
        this.columnEnabled = new boolean[]{true, true, true, false, false, false};
        this.textGravity = Gravity.CENTER;
        this.loop = false;
        this.textSize = 18;
        this.centerTextSize = 18;
        // Colours are packed ARGB ints; a leading 0xFF means fully opaque.
        this.colorCancel = 0xFFA8A8A8;
        this.colorConfirm = 0xFF2A2A2A;
        this.colorBg = -1;
        this.colorTitle = 0xFFD5D5D5;
        this.bgColor = -1;
        this.itemBgColor = 0xFFF5F5F5;
        // Negative values are ordinary ARGB ints whose alpha byte has its top bit set.
        this.textColorOut = -16417281;
        this.textColorCenter = -16417281;
        this.dividerColor = 0xFF000000;
        this.lineSpacing = 1.6f;
        this.showLabel = false;
        // cancelable starts true, while isEnabled and showLabel start false.
        this.cancelable = true;
        this.isEnabled = false;
        // 1 picks the options layout, any other value the time layout
        if (type == 1) {
            this.layoutId = R.layout.pickerview_options;
        } else {
            this.layoutId = R.layout.pickerview_time;
        }
    }
}
