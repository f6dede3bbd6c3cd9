/*
 * List adapter that shows the owning dialog's item texts, one text row per entry. It reads the
 * dialog's list on every call, so later setItems changes show up once the list redraws.
 */
package com.uc.searchbox.commonui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc.searchbox.R;

public class SingleSelectAdapter extends BaseAdapter {
    /**
     * Source of the texts; its itemTexts list is read on every call.
     */
    final SingleSelectDialog dialog;

    protected LayoutInflater mInflater;
    
    public SingleSelectAdapter(SingleSelectDialog dialog) {
        super();
        this.dialog = dialog;
        mInflater = LayoutInflater.from(dialog.mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so the list shows nothing.
        return dialog.itemTexts == null ? 0 : dialog.itemTexts.size();
    }

    @Override
    public Object getItem(int position) {
        return dialog.itemTexts == null ? null : dialog.itemTexts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart and clicks are identified by
        // position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // New rows are inflated once and tagged with a ViewHolder; recycled rows reuse the tag and
        // skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Passing the parent with false gives the row its layout params without attaching it,
            // since the list attaches rows itself.
            convertView = mInflater.inflate(
                    R.layout.list_item_text, parent, false);
            
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.text.setText((String)getItem(position));
        return convertView;
    }
}
