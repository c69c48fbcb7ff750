/*
 * Shows a list of auto-standby setting strings in a RecyclerView with fast-scroll section labels.
 * Each raw string is turned by Utils into a display value plus a unit string resource, and the
 * same formatted value is the section label. Clicks on any row go through one shared listener that
 * forwards the clicked view to the PowerRevisionItemClickListener set by the caller, so the caller
 * maps the view back to a position itself.
 */
package com.tallalia.assioma.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.assioma.R;
import com.tallalia.assioma.utils.Utils;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AutoStandbyAdapter extends RecyclerView.Adapter<AutoStandbyAdapter.ViewHolder>
        implements FastScrollRecyclerView.SectionedAdapter {
    private PowerRevisionAdapter.PowerRevisionItemClickListener onItemClickListener;
    private List<String> items = new ArrayList<>();

    /**
     * Shared by every row; clicks do nothing until setOnItemClickListener has been called.
     */
    private final View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v);
            }
        }
    };

    private Context context;

    /**
     * Keeps the caller's list object itself, so later changes to it show up once the adapter is
     * notified.
     */
    public AutoStandbyAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_adapter_item, parent, false);
        view.setOnClickListener(viewClickListener);

        return new ViewHolder(view);
    }

    public void setOnItemClickListener(PowerRevisionAdapter.PowerRevisionItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public String getSectionName(int position) {
        return Utils.formatAutoStandbyValue(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getItem(int position) {
        return items.get(position);
    }

    /**
     * Linear search with equals that returns the first matching index, or items.size() when
     * nothing matches, so callers must range-check the result; value must be non-null. E.g. items
     * ["a","b"] with "c" gives 2.
     */
    public int indexOfValue(String value) {
        int i = 0;
        for (String item : items) {
            if (value.equals(item)) {
                break;
            }
            i++;
        }
        return i;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String item = items.get(position);
        // formatAutoStandbyUnit returns a string resource id, which is why the context is needed
        // to turn it into the unit text.
        holder.value.setText(Utils.formatAutoStandbyValue(item) + " " + context.getResources().getString(Utils.formatAutoStandbyUnit(item)));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.spinner_adapter_item)
        TextView value;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

}
