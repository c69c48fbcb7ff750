/*
 * Adapts a list of CountryItem objects for an AdapterView such as a spinner, showing each item's
 * visual value in a single TextView row. Rows are recycled: a row is inflated only when no old
 * view is passed in, and its ViewHolder is kept in the view's tag so later calls skip the view
 * lookup.
 */
package com.tallalia.assioma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.assioma.R;
import com.tallalia.assioma.utils.CountryItem;

import java.util.List;

public class CountryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CountryItem> items;

    public CountryAdapter(Context context, List<CountryItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public CountryItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell rows apart; look items up by position with
        // getItem.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.country_adapter_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Set on every call, including for recycled views, so a reused row never keeps the
        // previous item's text.
        holder.value.setText(getItem(i).getVisualValue());

        return view;
    }

    static public class ViewHolder {
        @BindView(R.id.country_adapter_item)
        TextView value;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
