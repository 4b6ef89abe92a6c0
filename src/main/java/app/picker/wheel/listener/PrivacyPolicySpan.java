/*
 * Callback that receives one untyped object through onSelected.
 */
package app.picker.wheel.listener;

public interface PrivacyPolicySpan {
    void onSelected(Object obj);
}
