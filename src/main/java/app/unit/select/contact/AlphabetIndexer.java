/*
 * Sorts named items into 27 sections, "#" and then A to Z. The constructor records the row where
 * each section first appears in a list already in name order. Both SectionIndexer lookups answer
 * from that one table. getLetterIndex chooses an item's section, and the adapter also uses it for
 * its headers.
 */
package app.unit.select.contact;

import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.List;

public class AlphabetIndexer implements SectionIndexer {
    /**
     * Shared section titles; index 0 takes every name that doesn't start with a letter A to Z.
     */
    public static String[] sectionLetters;
    public int itemCount;
    /**
     * Start row of each section, or the start of the nearest earlier non-empty section; -1 before
     * the first non-empty one.
     */
    public int[] sectionStarts;

    static {
        String[] letters = new String[27];
        letters[0] = "#";
        letters[1] = "A";
        letters[2] = "B";
        letters[3] = "C";
        letters[4] = "D";
        letters[5] = "E";
        letters[6] = "F";
        letters[7] = "G";
        letters[8] = "H";
        letters[9] = "I";
        letters[10] = "J";
        letters[11] = "K";
        letters[12] = "L";
        letters[13] = "M";
        letters[14] = "N";
        letters[15] = "O";
        letters[16] = "P";
        letters[17] = "Q";
        letters[18] = "R";
        letters[19] = "S";
        letters[20] = "T";
        letters[21] = "U";
        letters[22] = "V";
        letters[23] = "W";
        letters[24] = "X";
        letters[25] = "Y";
        letters[26] = "Z";
        sectionLetters = letters;
    }

    public AlphabetIndexer(List<PrivacyPolicySpan> items) {
        itemCount = items.size();
        sectionStarts = new int[sectionLetters.length];
        // -1 marks a section that no item has reached yet.
        Arrays.fill(this.sectionStarts, -1);
        int index = 0;
        for (ClickHelper h : items) {
            int firstLetter = getLetterIndex(h.getFullName());
            // Only a letter's first item sets its start, so the section points at its top row.
            if (sectionStarts[firstLetter] == -1) {
                sectionStarts[firstLetter] = index;
            }
            index++;
        }
        // Sections without items take the start of the preceding section
        int lastIndex = -1;
        for (int i = 0; i < sectionLetters.length; i++) {
            if (sectionStarts[i] == -1) {
                // lastIndex begins at -1, so leading empty sections stay -1. For example, Adam,
                // Bob and Dan give #=-1, A=0, B=1, C=1, D=2, and E to Z=2.
                sectionStarts[i] = lastIndex;
            }
            lastIndex = sectionStarts[i];
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sectionIndex < 0 || sectionIndex >= sectionLetters.length) {
            return -1;
        }
        return sectionStarts[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= itemCount) {
            return -1;
        }
        int index = Arrays.binarySearch(sectionStarts, position);
        // A miss returns -(insertion point)-1, and -index-2 turns it into the last section
        // starting below the position: starts -1,0,2 with position 1 give -3, then 1.
        index = index < 0 ? (-index) - 2 : index;
        // Empty sections repeat the start of the section before them, so the first section with
        // that start is the one holding the position.
        while (index > 0 && sectionStarts[index - 1] == sectionStarts[index]) {
            index--;
        }
        return index;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    public int getLetterIndex(String name) {
        if (name == null) {
            return 0;
        }
        name = name.trim();
        // Blank names go to "#", like null ones.
        if (name.length() == 0) {
            return 0;
        }
        String letterStr = String.valueOf(name.charAt(0)).toUpperCase();
        int len = sectionLetters.length;
        for (int i = 0; i < len; i++) {
            if (sectionLetters[i].equals(letterStr)) {
                return i;
            }
        }
        // Digits, symbols and other first characters fall into "#".
        return 0;
    }
}
