/*
 * List adapter over the result dialog's data. The row count and the items come from recentList,
 * while each row shows the matching itemList entry as its title and the recentList entry as its
 * detail. Rows reuse a view holder kept in the view's tag, and each bound row gets a click
 * listener that carries its position.
 */
package com.oblaren.gfc.WGSearchGAO;

import com.oblaren.winguo.hybrid4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class ResultAdapter extends BaseAdapter {
    /*package*/ final ResultDialog dialog;

    ResultAdapter(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return dialog.recentList.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.recentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResultViewHolder holder;

        if (convertView == null) {
            holder = new ResultViewHolder(this);
            convertView = LayoutInflater.from(dialog.getContext()).inflate(
                    R.layout.result_dialog_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.detailView = (TextView) convertView.findViewById(R.id.item_detail);
            convertView.setTag(holder);
        }

        // Update elements content.
        holder = (ResultViewHolder) convertView.getTag();
        holder.titleView.setText(dialog.itemList.get(position));
        holder.detailView.setText(dialog.recentList.get(position));

        // A fresh listener is set on every bind because a recycled row can now stand at a
        // different position.
        convertView.setOnClickListener(new ResultItemClickListener(this, position));
        return convertView;
    }
}
