package app.unit.select.contact;

import java.util.Comparator;

/**
 * Orders by full name, case-sensitively. Null names come first, and two null names are equal.
 */
public class NameComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        ClickHelper one = (ClickHelper) obj1;
        ClickHelper two = (ClickHelper) obj2;
        if (one.getFullName() == null || two.getFullName() == null) {
            return one.getFullName() == null ? (two.getFullName() == null ? 0 : -1) : 1;
        }
        return one.getFullName().compareTo(two.getFullName());
    }
}
