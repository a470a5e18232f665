/*
 * Lists device addresses for DeviceScanActivity, one row per address. Each row takes its name and
 * colour from the activity by position. Addresses come in through addDevice, which also registers
 * a new light with the activity, or through addDeviceSilently, which does not. openDeviceControl
 * starts a connection once a scan reports the address the user selected.
 */
package com.Valdenor.valdenor;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

class DeviceListAdapter extends BaseAdapter {
	/**
	 * Addresses are kept in insertion order. getView reads the names and colours from the activity
	 * by the same index, so a position here and in the activity's light data refers to one light.
	 */
	private ArrayList<String> items;
    private LayoutInflater inflater;
    final DeviceScanActivity activity;

    public DeviceListAdapter(DeviceScanActivity activity) {
        super();
        this.activity = activity;



        items = new ArrayList<String>();
        inflater = activity.getLayoutInflater();

	}

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..size-1.
     */
    public String getItemAt(int position) {
        return items.get(position);
    }

	/**
	 * Like the add and remove methods, this does not notify the view.
	 */
	public void clear() {
		items.clear();

	}

    /**
     * Duplicate addresses are ignored, and addLight runs only for a new one. The caller must
     * call notifyDataSetChanged.
     */
    public void addDevice(String device) {
        if (!items.contains(device)) {
            items.add(device);
            activity.addLight(device);


        }
    }

	/**
	 * Every later entry shifts down by one. For example, removing position 1 from [a, b, c] leaves
	 * [a, c], and c is now at position 1.
	 */
	public void removeItem(int position) {
		items.remove(position);
	}

	/**
	 * Same as addDevice but without calling addLight.
	 */
	public void addDeviceSilently(String device) {
		if (!items.contains(device)) {
			items.add(device);

		}
	}

    public void openDeviceControl(String device) {

        // Acts only for a listed address that is also the selected one. Resetting scanState
        // to 0 stops later scan results from triggering this again.
        if (items.contains(device) && device.equals(activity.selectedAddress)) {
            // Sets connecting before the connect call below.
            activity.scanState = 0;
            activity.connecting = true;
            final Intent intent = new Intent(activity,
                    DeviceControlActivity.class);
            intent.putExtra("DEVICE_NAME", "NEW LIGHT");
            intent.putExtra("DEVICE_ADDRESS", activity
                    .selectedAddress);
            if (activity.scanning) {
                // The scan is stopped before connecting, and scanning is kept in step so that
                // later code does not try to stop it twice.
                activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
                activity.scanning = false;
            }
            // Starts the connection attempt with scanLimit as its value, while the manual path in
            // DeviceScanClickListener uses maxRetries.
            activity.connectState = activity.scanLimit;

            activity.currentUuid = activity.selectedAddress;
            activity.leService
                    .connect(activity.currentUuid);

        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled. A new row is inflated and its views cached in a DeviceViewHolder
        // stored as the view's tag, and a recycled row gets its holder back from that tag.
        View view = convertView;
        final DeviceViewHolder viewHolder;

        if (view == null) {
            view = inflater.inflate(R.layout.listitem_device, null);
            viewHolder = new DeviceViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.device_name);
            viewHolder.deleteButton = (ImageButton) view.findViewById(R.id.deleLightButton);
            viewHolder.lightButton = (ImageButton) view.findViewById(R.id.lightImageButton);
            viewHolder.editButton = (ImageButton) view.findViewById(R.id.editLightButton);

            view.setTag(viewHolder);
        } else {
            viewHolder = (DeviceViewHolder) view.getTag();
        }
        // The listeners and tags are set on every bind because a recycled row may now stand for a
        // different position. DeviceScanClickListener parses the Integer tag back into the
        // position.
        viewHolder.deleteButton.setOnClickListener(activity.deviceClickListener);//删除灯管
        viewHolder.deleteButton.setTag(Integer.valueOf(position));
        viewHolder.lightButton.setOnClickListener(activity.deviceClickListener);//连接灯管Button
        viewHolder.lightButton.setTag(Integer.valueOf(position));
        viewHolder.editButton.setOnClickListener(activity.deviceClickListener);//修改灯管
        viewHolder.editButton.setTag(Integer.valueOf(position));

        int red = activity.getLightRed(position);
        int green = activity.getLightGreen(position);
        int blue = activity.getLightBlue(position);
        // The activity's colour values are masked to 0–255 before Color.rgb, which covers colours
        // stored as signed bytes.
        viewHolder.lightButton.setBackgroundColor(Color.rgb(red & 255, green & 255, blue & 255));

        final String name = activity.getLightName(position);

        // A null or empty name falls back to the unknown_device string resource.
        if (name != null && name.length() > 0) {
            viewHolder.nameView.setText(name);
        }
        else {
            viewHolder.nameView.setText(R.string.unknown_device);
        }


        return view;
    }

}
