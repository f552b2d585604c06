/*
 * Backs a list view of Wi-Fi network names, one string per row, using the caller's own list, so
 * edits from either side show once the view is refreshed.
 */
package com.example.s16rgbcontrolui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private TextView tv_ssid;
    private List<String> list_ssid = new ArrayList<String>();
    private Context context;
    private String oldssid;

    /**
     * Keeps the caller's list itself, not a copy; the field's initial ArrayList is discarded.
     */
    public WifiListAdapter(Context context, List<String> list_ssid) {
        this.list_ssid = list_ssid;
        this.context = context;
        layoutInflater = LayoutInflater
                .from(context);
    }

    @Override
    public int getCount() {
        return list_ssid.size();
    }

    @Override
    public Object getItem(int position) {
        return list_ssid.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getSsid(int position) {
        return list_ssid.get(position);
    }

    /**
     * @param ssid
     *            已连接wifi名字
     */
    public void UpdateConnectStates(String ssid) {
        // Removes only the first exact match; if the name is absent nothing is removed and the
        // list grows by one. The view is not notified here.
        list_ssid.remove(ssid);
        list_ssid.add(0, ssid + "(ÒÑÁ¬½Ó)");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates only when no recycled row is offered; a reused row just gets its text reset
            // below.
            convertView = layoutInflater.inflate(R.layout.server_item, null);
        }

        tv_ssid = (TextView) convertView.findViewById(R.id.tv_ssid);

        tv_ssid.setText(list_ssid.get(position));

        return convertView;
    }

}
