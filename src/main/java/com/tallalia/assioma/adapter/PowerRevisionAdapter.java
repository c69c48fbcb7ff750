/*
 * Lists PowerRevisionItem entries in a RecyclerView with fast-scroll section labels, showing each
 * item's visual value in one TextView. Clicks on any row go to one shared listener that passes the
 * clicked view to the PowerRevisionItemClickListener set by the caller. indexOfValue maps a float
 * setting back to a row position.
 */
package com.tallalia.assioma.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tallalia.assioma.R;
import com.tallalia.assioma.utils.PowerRevisionItem;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PowerRevisionAdapter extends RecyclerView.Adapter<PowerRevisionAdapter.ViewHolder>
        implements FastScrollRecyclerView.SectionedAdapter {
    private PowerRevisionItemClickListener listener;
    private List<PowerRevisionItem> items = new ArrayList<>();

    private final View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v);
            }
        }
    };

    /**
     * Keeps the caller's list object itself rather than the empty list from the field initializer.
     */
    public PowerRevisionAdapter(List<PowerRevisionItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_adapter_item, parent, false);
        view.setOnClickListener(viewClickListener);

        return new ViewHolder(view);
    }

    public void setOnItemClickListener(PowerRevisionItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String getSectionName(int position) {
        // Uses the first two characters of the visual value as the scroll label, so every visual
        // value needs at least two characters or substring throws. E.g. "12.5" gives "12".
        return items.get(position).getVisualValue().substring(0,2);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PowerRevisionItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Compares with exact float equality and returns the first match, or items.size() when none
     * matches; value must be non-null because it is unboxed. E.g. values [0.5, 1.0] with 1.0 give
     * 1, with 2.0 give 2.
     */
    public int indexOfValue(Float value) {
        int i = 0;
        for (PowerRevisionItem item : items) {
            if (value.floatValue() == item.getValue()) {
                break;
            }
            i++;
        }
        return i;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PowerRevisionItem item = items.get(position);

        holder.value.setText(item.getVisualValue());


    }

    /**
     * Receives the clicked row view, not a position; the RecyclerView can give the position for
     * that view.
     */
    public interface PowerRevisionItemClickListener {
        void onItemClick(View v);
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
