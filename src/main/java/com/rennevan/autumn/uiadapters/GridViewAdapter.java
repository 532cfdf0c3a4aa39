/*
 * Supplies a grid view with one cell per FileInfo, showing a thumbnail image above the file name.
 * Cells are recycled through a ViewHolder stored in the view's tag. getCount reads the Vector size
 * directly, so the Vector must not be null.
 */
package com.rennevan.autumn.uiadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.autumn.bo.FileInfo;
import com.rennevan.cricketcompanion.ui.R;

import java.util.Vector;

public class GridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Vector<FileInfo> fileInfos=null;
	public GridViewAdapter(Context c,Vector<FileInfo> fileInfos) {
		mInflater = LayoutInflater.from(c);
		this.fileInfos=fileInfos;
	}
	public int getCount() {
		return fileInfos.size();
	}
	/**
	 * Returns the position, not the FileInfo.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_view_adapter, null);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.griditem_thumbnail);
			holder.itemTitle = (TextView) convertView.findViewById(R.id.griditem_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set an image because a recycled cell still holds the previous file's
		// bitmap. Entries without a thumbnail fall back to the app icon.
		if(fileInfos.get(position).thumbnail!=null){
			holder.thumbnail.setImageBitmap(fileInfos.get(position).thumbnail);
		}else{
			holder.thumbnail.setImageResource(R.drawable.icon);
		}
		holder.itemTitle.setText(fileInfos.get(position).file_Name);
		return convertView;
	}
	class ViewHolder { 
		ImageView thumbnail;
		TextView itemTitle;
	}
}
