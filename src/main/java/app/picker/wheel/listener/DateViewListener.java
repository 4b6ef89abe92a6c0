/*
 * Callback that receives a selected Date together with a View.
 */
package app.picker.wheel.listener;

import android.view.View;

import java.util.Date;

public interface DateViewListener {
    void onDateViewSelected(Date date, View view);
}
