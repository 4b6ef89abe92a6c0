package app.unit.select.contact;

import java.util.Comparator;

/**
 * Orders by full name, case-sensitively. Null names come first, and two null names are equal.
 */
public class NameComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        ClickHelper one = (ClickHelper) first;
        ClickHelper two = (ClickHelper) second;
        if (one.getFullName() == null || two.getFullName() == null) {
            return one.getFullName() == null ? (two.getFullName() == null ? 0 : -1) : 1;
        }
        return one.getFullName().compareTo(two.getFullName());
    }
}
