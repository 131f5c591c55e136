/*
 * Feeds the main grid from one fixed array of string resources. Count, item and view all index
 * that array by position, and getView writes the label into a recycled or freshly inflated cell.
 */
package com.zentetro.han.floatcenter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentetro.han.floatcenter.R;

/**
 * 主页面表格的四个格子，顺序与 MyNewMain 的 onItemClick 一致：设置、反馈、问题、更新
 */
public class MyGridAdapter extends BaseAdapter {
    private static final int[] LABELS = {R.string.cell_setting, R.string.cell_freeback, R.string.cell_wenti, R.string.cell_update};
    private Context context;

    public MyGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return LABELS.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resolved text, not the resource id; position 3 gives "更新" in MyNewMainTest.
        return context.getString(LABELS[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of grid_item must be a TextView, or this cast fails; a recycled cell is reused
        // as it is and only relabelled.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
        cell.setText(LABELS[position]);
        return cell;
    }
}
