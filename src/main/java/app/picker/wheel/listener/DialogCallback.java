/*
 * Empty interface that declares no methods for implementers.
 */
package app.picker.wheel.listener;

public interface DialogCallback {
}
