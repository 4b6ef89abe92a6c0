/*
 * Supplies the full name that sorting and sectioning compare.
 */
package app.unit.select.contact;

public interface ClickHelper {
    String getFullName();
}
