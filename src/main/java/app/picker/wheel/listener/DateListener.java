/*
 * Callback that receives one chosen Date through onDateSelected.
 */
package app.picker.wheel.listener;

import java.util.Date;

public interface DateListener {
    void onDateSelected(Date date);
}
