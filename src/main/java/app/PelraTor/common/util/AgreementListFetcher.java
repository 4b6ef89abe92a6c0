/*
 * Static string and logging helpers with no shared state, plus a few one-off operations: setting a
 * RangeWheelAdapter, formatting, BigDecimal subtraction and a linear float mapping. Many take a
 * caller-owned StringBuilder and append to it, so the builder stays changed after the call and its
 * earlier contents lead the result. Several pass a value and a name to the imported helper's
 * jξOㅾpu before returning or setting text.
 */
package app.PelraTor.common.util;

import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.contrarywind.view.WheelView;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.math.BigDecimal;
import java.util.Arrays;

import app.picker.wheel.adapter.RangeWheelAdapter;

import u3183u4240u317dju3beOu3184u3beOu318a.u3186u3186ou3189u401vu3187.ku2b0u41au417ibi.u317bu3184u317eu265u25blu317du41bu418y_2;

public class AgreementListFetcher {

    /**
     * The int becomes its decimal text, so ("id=", 5, ";") gives "id=5;".
     */
    public static String joinWithInt(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * A new RangeWheelAdapter is built on every call; start and end reach it unchanged.
     */
    public static void setWheelAdapter(int start, int end, WheelView view) {
        view.setAdapter(new RangeWheelAdapter(start, end));
    }

    /**
     * The caller's builder keeps the appended text, so "a" plus (7, "b") returns "a7b".
     */
    public static String appendIntAndText(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Arrays.copyOf cuts args to length or pads with nulls: args {1,2,3}, length 2 and "%d-%d"
     * give "1-2". A negative length throws NegativeArraySizeException, and too few arguments for
     * the format throw MissingFormatArgumentException.
     */
    public static String formatChecked(Object[] args, int length, String format, String name) {
        String result = String.format(format, Arrays.copyOf(args, length));
        // The formatted result and name go to jξOㅾpu before the result is returned.
        u317bu3184u317eu265u25blu317du41bu418y_2.jξOㅾpu(result, name);
        return result;
    }

    public static String appendLongValue(String prefix, long value) {
        return prefix + value;
    }

    public static String appendUrl(String url, StringBuilder builder) {
        builder.append(UMLogUtils.makeUrl(url));
        return builder.toString();
    }

    /**
     * Returns the builder rather than a String so callers can keep appending.
     */
    public static StringBuilder concatToBuilder(String a, String b, String c) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder;
    }

    /**
     * The fragment is appended through its toString and logged at debug level.
     */
    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    /**
     * target is passed only to the helper; the text shown is prefix followed directly by suffix.
     */
    public static void setPairText(TextView view, String target, String prefix, String suffix) {
        u317bu3184u317eu265u25blu317du41bu418y_2.jξOㅾpu(view, target);
        view.setText(prefix + suffix);
    }

    public static void logChar(StringBuilder builder, char value, String suffix, String tag) {
        builder.append(value);
        builder.append(suffix);
        Log.e(tag, builder.toString());
    }

    public static StringBuilder newBuilderPair(String a, String b) {
        StringBuilder builder = new StringBuilder();
        builder.append(a);
        builder.append(b);
        return builder;
    }

    /**
     * view is used only for the helper call; the new builder starts with value.
     */
    public static StringBuilder checkedBuilder(TextView view, String target, String value) {
        u317bu3184u317eu265u25blu317du41bu418y_2.jξOㅾpu(view, target);
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        return builder;
    }

    public static String appendTwoAndString(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String labelOf(RecyclerView recyclerView, StringBuilder builder) {
        // RecyclerView's own exceptionLabel() is not public: the same label, built here.
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter()
                + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    /**
     * Nothing is returned, so the result is visible only through the caller's builder.
     */
    public static void appendStringCharString(StringBuilder builder, String a, char value, String b) {
        builder.append(a);
        builder.append(value);
        builder.append(b);
    }

    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    /**
     * The hashCode is appended rather than toString, and the message is logged at info level.
     */
    public static void logJzvd(Jzvd jzvd, StringBuilder builder, String suffix, String tag) {
        builder.append(jzvd.hashCode());
        builder.append(suffix);
        Log.i(tag, builder.toString());
    }

    /**
     * Linear mapping: value 5, offset 2, scale 3 and base 1 give (5-2)*3+1 = 10.
     */
    public static float scaleValue(float value, float offset, float scale, float base) {
        return (value - offset) * scale + base;
    }

    public static StringBuilder newBuilder(String value) {
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        return builder;
    }

    public static String concatTwo(String a, String b) {
        return a + b;
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    /**
     * Computes base minus value, so base 10.50 and "0.25" give 10.25; a non-numeric value throws
     * NumberFormatException before the helper runs.
     */
    public static BigDecimal subtractChecked(String value, BigDecimal base, String name) {
        BigDecimal result = base.subtract(new BigDecimal(value));
        u317bu3184u317eu265u25blu317du41bu418y_2.jξOㅾpu(result, name);
        return result;
    }

    /**
     * The helper runs before getText, so it sees the view first.
     */
    public static String textOf(TextView view, String name) {
        u317bu3184u317eu265u25blu317du41bu418y_2.jξOㅾpu(view, name);
        return view.getText().toString();
    }

    public static void logThrowable(String prefix, Throwable throwable, String tag) {
        // Concatenation uses the throwable's toString, which gives its class name and message.
        Log.e(tag, prefix + throwable);
    }

    /**
     * The simple name appears twice: Foo with "(" and ")" appends "Foo(Foo)".
     */
    public static String classNames(Class<?> clazz, StringBuilder builder, String suffix, String separator) {
        builder.append(clazz.getSimpleName());
        builder.append(suffix);
        builder.append(clazz.getSimpleName());
        builder.append(separator);
        return builder.toString();
    }

    public static void logException(String prefix, Exception exception, String tag) {
        Log.e(tag, prefix + exception);
    }
}
