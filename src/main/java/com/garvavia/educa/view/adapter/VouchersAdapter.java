/*
 * Renders voucher rows from a list of maps rather than beans, one map per row, setting a
 * background resource and five text fields. getView recycles rows through a ViewHolder tag and
 * then reads each map by fixed keys.
 */
package com.garvavia.educa.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvavia.educa.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VouchersAdapter extends BaseAdapter{
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private LayoutInflater inflater;
	public VouchersAdapter(Context context,List<Map<String, Object>> list){
		inflater = LayoutInflater.from(context);
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.vouchers_item, null);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.vouchers_item_layout_bg);
			holder.price = (TextView) convertView.findViewById(R.id.vouchers_item_tv_price);
			holder.desc = (TextView) convertView.findViewById(R.id.vouchers_item_tv_desc);
			holder.start = (TextView) convertView.findViewById(R.id.vouchers_item_tv_start);
			holder.end = (TextView) convertView.findViewById(R.id.vouchers_item_tv_end);
			holder.statu = (TextView) convertView.findViewById(R.id.vouchers_item_tv_statu);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Each map must hold an Integer resource id under "color" and non-null values under
		// "price", "desc", "start", "end" and "statu". A missing key makes the unboxing cast or
		// toString throw NullPointerException, and a non-Integer color throws ClassCastException.
		holder.layout.setBackgroundResource((Integer)list.get(position).get("color"));
		// Values are shown with toString, so any type works; for example, an Integer 50 under
		// "price" displays as "50".
		holder.price.setText(list.get(position).get("price").toString());
		holder.desc.setText(list.get(position).get("desc").toString());
		holder.start.setText(list.get(position).get("start").toString());
		holder.end.setText(list.get(position).get("end").toString());
		holder.statu.setText(list.get(position).get("statu").toString());
		return convertView;
	}
	/**
	 * Caches the row's background layout and its five text views.
	 */
	private class ViewHolder{
		private RelativeLayout layout;
		private TextView price;
		private TextView desc;
		private TextView start;
		private TextView end;
		private TextView statu;
	}
}
