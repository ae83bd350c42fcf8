/*
 * Shows notifications as rows of a title and a date-time string, one row per DeviceLocation in the
 * list given to the constructor; the adapter reads the list but never changes it.
 */
package com.zallalor.emergencyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallalor.emergencyapp.R;
import com.zallalor.emergencyapp.model.DeviceLocation;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {
	Context context;
	List<DeviceLocation> notifications;

	public NotificationListAdapter(Context cntxt,
			List<DeviceLocation> notifications) {
		this.context = cntxt;
		this.notifications = notifications;
	}

	@Override
	public int getCount() {
		return notifications.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the DeviceLocation itself, while the id below is just the row index.
		return notifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and ignores convertView, so nothing from a previous row
		// carries over.
		convertView = inflator.inflate(R.layout.notification_list_layout, null);

		TextView dateTime = (TextView) convertView
				.findViewById(R.id.textViewNotificationListDateTIme);
		TextView title = (TextView) convertView
				.findViewById(R.id.textViewNotificationListName);
		
		title.setText(notifications.get(position).getTitle());
		dateTime.setText(notifications.get(position).getDateTime());

		return convertView;

	}

}
