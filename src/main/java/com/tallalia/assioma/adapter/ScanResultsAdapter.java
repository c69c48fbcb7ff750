/*
 * Keeps the devices found during a scan and shows each as a row with pedal image, ANT id, signal
 * bars and a Connect or Restore button. Callers feed results through addOrUpdate, which replaces
 * the entry with the same address or appends and re-sorts by name; neither path notifies the
 * RecyclerView. Instead the constructor starts a Handler task that calls notifyDataSetChanged
 * every second until stopRefreshing removes it.
 */
package com.tallalia.assioma.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.content.res.ResourcesCompat;

import com.tallalia.assioma.R;
import com.tallalia.assioma.device.Device;
import com.tallalia.assioma.model.ScannedDevice;
import com.tallalia.assioma.utils.Utils;
import com.tallalia.assioma.view.SignalProgress;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ScanResultsAdapter extends RecyclerView.Adapter<ScanResultsAdapter.ViewHolder> {


    /**
     * getItems hands out this same list, so callers share it; addItem re-sorts it by name each
     * time it runs.
     */
    private final List<ScannedDevice> items = new ArrayList<>();
    private ScanResultsItemClickListener listener;
    Runnable refreshTask;
    Handler handler;

    private final View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v);
            }
        }
    };
    private Context context;

    /**
     * Starts the one-second refresh at once; Handler() uses the calling thread's Looper, so
     * construct this on a thread that has one, and call stopRefreshing when the list is no longer
     * shown or the task keeps reposting.
     */
    public ScanResultsAdapter(Context context) {
        super();
        this.context = context;
        startRefreshing();
    }

    /**
     * Picks the drawable from the name's last character: one image for "L", another for "R", and a
     * third for any other name; name must be non-null.
     */
    private int getPedalImageRes(String name) {
        if (name.endsWith("L")) {
            return R.drawable.couple_pedal_image;
        } else if (name.endsWith("R")) {
            return R.drawable.right_pedal_image;
        }

        return R.drawable.left_pedal_image;
    }

    private void bindDeviceInfo(ScanResultsAdapter.ViewHolder holder, ScannedDevice device) {
        // set ANT id
        holder.antId.setText(device.getAntId());

        // set side / couple image
        holder.image.setImageResource(getPedalImageRes(device.getName()));
    }

// -- Adapter Refresh List --
    private void startRefreshing() {
        handler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshList();
                // Reposting from inside run keeps the cycle going in one-second steps until
                // removeCallbacks drops the pending post.
                handler.postDelayed(this, 1000);
            }
        };

        handler.postDelayed(refreshTask, 0);
    }


    public void stopRefreshing() {
        handler.removeCallbacks(refreshTask);
    }

    private void refreshList() {
        notifyDataSetChanged();
    }

    /**
     * Swaps in the newer scan result when addresses match; the entry keeps its place, so a changed
     * name is not re-sorted.
     */
    private boolean replaceIfSameAddress(int position, ScannedDevice device){

        if (items.get(position).getAddress().equals(device.getAddress())) {
            new Date().getTime();
            items.get(position).getTimestamp();
            items.set(position, device);
            return true;
        }
        return false;
    }

    /**
     * Adds without notifying; the periodic refresh shows the new row. Collections.sort is stable,
     * so devices with equal names keep their insertion order, and getName must be non-null for the
     * comparator.
     */
    private void addItem(ScannedDevice device){
        Timber.d("mData add %s", device.getName());
        items.add(device);
        // keep the list sorted by device name
        Collections.sort(items, BY_NAME_COMPARATOR);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<ScannedDevice> getItems() {
        return items;
    }

    /**
     * Returns null instead of throwing for a position outside 0..size-1, such as the -1 a
     * RecyclerView reports for a row no longer in the adapter.
     */
    public ScannedDevice getItemAt(int position) {

        return (position < 0 || position >= items.size()) ? null : items.get(position);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScannedDevice device = items.get(position);


        // Bootloader rows get a red title and ANT id and a Restore button; the ANT id and image
        // come from the known device if set, else from a non-empty saved ANT id with the scanned
        // name, else from the scanned device itself.
        if (device.isBootloader()) {

            holder.title.setTextColor(ResourcesCompat.getColor(context.getResources(), android.R.color.holo_red_dark, null));
            holder.title.setText(R.string.scan_bootloader_string);
            // device ANT ID
            holder.antId.setTextColor(ResourcesCompat.getColor(context.getResources(), android.R.color.holo_red_dark, null));

            // Button is the Restore button
            holder.btn.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.device_button_update_background, null));
            holder.btn.setText(R.string.scan_device_restore_button_title);

            if (device.getKnownDevice() != null) {
                holder.antId.setText(device.getKnownDevice().getAntId());
                holder.image.setImageResource(getPedalImageRes(device.getKnownDevice().getDeviceName()));

                Timber.i("scannedPeripheral.getMKnownBeProDevice().getDeviceName() -> %s", device.getKnownDevice().getDeviceName());

            } else if (Utils.checkNotNullNotEmpty(device.getSavedAntId())){
                holder.antId.setText(device.getSavedAntId());
                holder.image.setImageResource(getPedalImageRes(device.getName()));

                Timber.i("scannedPeripheral.getName() -> %s", device.getName());

            } else {
                bindDeviceInfo(holder, device);
            }

        } else { // No bootloader

            // Each branch sets title, colors and button, because recycled holders would otherwise
            // keep the last row's bootloader styling.
            holder.title.setText(R.string.device_antid);

            // The title is black
            holder.title.setTextColor(ResourcesCompat.getColor(context.getResources(), android.R.color.black, null));

            // device ANT ID
            holder.antId.setTextColor(ResourcesCompat.getColor(context.getResources(), android.R.color.black, null));

            // Button is the Connect button
            holder.btn.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.device_button_connect_background, null));
            holder.btn.setText(R.string.scan_device_connect_button_title);

            bindDeviceInfo(holder, device);

        }

        // Device.rssiToSignalLevel turns the signal strength into the number of rectangles
        // SignalProgress draws.
        holder.signalProgress.setRectangleAmount(Device.rssiToSignalLevel(device.getRssi()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_device_list_item, parent, false);
        view.setOnClickListener(viewClickListener);

        return new ViewHolder(view);
    }


    /**
     * Unlike addOrUpdate this notifies the RecyclerView at once for just that row; position must
     * be within 0..size-1.
     */
    public void removeItem(int position) {
        Timber.d("mData remove %s", items.get(position).getName());
        items.remove(position);
        notifyItemRemoved(position);

    }

    public void setOnItemClickListener(ScanResultsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.activity_device_list_item_image)
        ImageView image;

        @BindView(R.id.activity_device_list_item_title)
        AppCompatTextView title;

        @BindView(R.id.activity_device_list_item_ant_id)
        AppCompatTextView antId;

        @BindView(R.id.activity_device_list_item_btn)
        TextView btn;

        @BindView(R.id.activity_device_list_item_signal)
        SignalProgress signalProgress;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public void finalize() {
       stopRefreshing();
    }

    /**
     * Linear scan by address: the first match is replaced in place and the method returns; with no
     * match the device is appended and the list re-sorted. E.g. two results from one address leave
     * a single row holding the later one.
     */
    public void addOrUpdate(ScannedDevice device) {

        for (int i = 0; i<items.size(); i++) {
            if (replaceIfSameAddress(i, device))
                return;
        }

        addItem(device);

    }


    public interface ScanResultsItemClickListener {
        void onItemClick(View v);
    }

    /**
     * Plain String.compareTo, so the order is case-sensitive, with uppercase before lowercase.
     */
    static private final Comparator<ScannedDevice> BY_NAME_COMPARATOR = (ScannedDevice first, ScannedDevice second)
            -> first.getName().compareTo(second.getName());
}
