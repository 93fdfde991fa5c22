/*
 * Binds DrawerItem entries to rows of a caller-supplied layout, each row showing an icon from the
 * item's drawable id and the item's name. Recycled rows keep their views in a DrawerItemHolder
 * stored in the tag.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.AudioEnum;
import br.gov.sp.procon.ranking.model.DrawerItem;

import java.util.List;

public class AudioListAdapter extends ArrayAdapter<DrawerItem> {

    private Context mContext;
    int layoutResID;
    List<DrawerItem> drawerItemList;

    public AudioListAdapter(Context context, int layoutResourceID, List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);

        mContext = context;
        drawerItemList = listItems;
        layoutResID = layoutResourceID;
    }

    public int getCount() {
        // Row count follows the number of AudioEnum constants, not the list size. With three
        // constants, positions 0 to 2 are read, so the list must hold at least that many items.
        return AudioEnum.values().length;
    }

    public long getItemId(int position) {
        // Ids equal positions, so they are stable only while the order stays the same.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemHolder drawerHolder;
        View view = convertView;

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            drawerHolder = new DrawerItemHolder();

            // Passing parent with attachToRoot false applies the root's layout params without
            // adding the row to the list twice.
            view = inflater.inflate(layoutResID, parent, false);
            drawerHolder.itemName = (TextView) view
                    .findViewById(R.id.textView_title);
            drawerHolder.icon = (ImageView) view.findViewById(R.id.imgAudio);

            view.setTag(drawerHolder);

        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();

        }

        DrawerItem dItem = this.drawerItemList.get(position);

        // getImgResID must be a valid drawable id, or resource lookup throws.
        drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(
                dItem.getImgResID()));

        drawerHolder.itemName.setText(dItem.getItemName());

        return view;
    }

    private static class DrawerItemHolder {
        TextView itemName;
        ImageView icon;
    }
}
