package app.unit.select.contact;

import java.util.Comparator;

/**
 * Orders by full name, case-sensitively. If either name is null it returns -1.
 */
public class NameComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        ClickHelper one = (ClickHelper) obj1;
        ClickHelper two = (ClickHelper) obj2;
        if (one.getFullName() == null || two.getFullName() == null) {
            return -1;
        }
        return one.getFullName().compareTo(two.getFullName());
    }
}
