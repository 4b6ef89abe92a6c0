/*
 * Callback that receives the View passed to onClick.
 */
package app.picker.wheel.listener;

import android.view.View;

public interface ViewClickListener {
    void onClick(View view);
}
