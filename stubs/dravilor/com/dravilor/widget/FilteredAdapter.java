// Stand-in for the widget library's FilteredAdapter (com.dravilor.widget), which is not served under this
// name: an ArrayAdapter whose SocialFilter, given a typed "@" word, shows the items whose
// convertResultToString contains the text after the "@", ignoring case; other words get no suggestions.
package com.dravilor.widget;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class FilteredAdapter<T> extends ArrayAdapter<T> {

    private final List<T> allItems = new ArrayList<T>();

    public FilteredAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    @Override
    public void add(T item) {
        allItems.add(item);
        super.add(item);
    }

    @Override
    public void addAll(Collection<? extends T> items) {
        allItems.addAll(items);
        super.addAll(items);
    }

    @Override
    public void clear() {
        allItems.clear();
        super.clear();
    }

    public class SocialFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String typed = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
            List<T> kept = new ArrayList<T>();
            if (typed.startsWith("@")) {
                for (T item : new ArrayList<T>(allItems)) {
                    if (convertResultToString(item).toString().toLowerCase(Locale.ROOT).contains(typed.substring(1))) {
                        kept.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = kept;
            results.count = kept.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            setNotifyOnChange(false);
            FilteredAdapter.super.clear();
            FilteredAdapter.super.addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    }
}
