/*
 * Shows contacts in a list sorted by name, with a letter header above the first row of each
 * section. The constructor sorts the list and only then builds an AlphabetIndexer, because the
 * indexer stores row positions in that order. getView checks the indexer's table to decide which
 * rows get a header. A row can also show a second text line and a picture loaded through Glide.
 */
package app.unit.select.contact;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.unit.select.contact.image.ImageLoadListener;
import com.qs.callshow.wowfun.R;

import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContactAdapter extends ArrayAdapter<PrivacyPolicySpan> {
    public AlphabetIndexer indexer = null;
    public int layoutResource;

    public ContactAdapter(Context context, int layoutResource, List<PrivacyPolicySpan> objects) {
        super(context, layoutResource, objects);
        this.layoutResource = layoutResource;
        // Sorts the caller's list in place; the indexer below must see this same order, or its
        // starts point at the wrong rows.
        Collections.sort(objects, new NameComparator());
        Log.e("Comparator", objects.toString());
        this.indexer = new AlphabetIndexer(objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean showSectionHeader;
        PrivacyPolicySpan contact = getItem(position);
        // A recycled row is reused as it is; a new row gets the layout inflated into a fresh
        // LinearLayout.
        LinearLayout contactView = convertView == null ? new LinearLayout(getContext()) : (LinearLayout) convertView;
        if (convertView == null) {
            ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutResource, contactView, true);
        }
        TextView sectionHeader = (TextView) contactView.findViewById(R.id.section_header);
        // A non-negative result means some section starts at this row. Entries of -1 never match,
        // because positions start at 0.
        if (Arrays.binarySearch(this.indexer.sectionStarts, position) > -1) {
            showSectionHeader = true;
        } else {
            showSectionHeader = false;
        }
        if (showSectionHeader) {
            int letterIndex = this.indexer.getLetterIndex(contact.fullName);
            sectionHeader.setText(AlphabetIndexer.sectionLetters[letterIndex]);
            // Nick names with a leading "a" or "#" never show a header, even at a section start.
            if (contact.nickName.startsWith("a") || contact.nickName.startsWith("#")) {
                sectionHeader.setVisibility(View.GONE);
            }else {
                sectionHeader.setVisibility(View.VISIBLE);
            }
        } else {
            sectionHeader.setVisibility(View.GONE);
        }
        TextView heading = (TextView) contactView.findViewById(R.id.name);

        // The marker is stripped for display: "a" drops two characters and "#" drops one, so
        // "#Tom" shows as "Tom".
        if (contact.nickName.startsWith("a"))
        {
            heading.setText(contact.nickName.substring(2));
        }else if (contact.nickName.startsWith("#"))
        {
            heading.setText(contact.nickName.substring(1));
        }else {
            heading.setText(contact.nickName);
        }

        TextView chineseTV = (TextView) contactView.findViewById(R.id.chinese);
        if (TextUtils.isEmpty(contact.chinese)) {
            chineseTV.setVisibility(View.GONE);
        } else {
            chineseTV.setVisibility(View.VISIBLE);
            chineseTV.setText(contact.chinese);
        }
        ImageView iconView = (ImageView) contactView.findViewById(R.id.icon);
        if (TextUtils.isEmpty(contact.imageUrl)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            // getContext() must be an Activity for this cast; the listener changes the view's
            // layer type for the picture drawable.
            Glide.with((Activity) getContext()).as(PictureDrawable.class).listener(new ImageLoadListener()).load(Uri.parse(contact.imageUrl)).into(iconView);
        }
        return contactView;
    }
}
