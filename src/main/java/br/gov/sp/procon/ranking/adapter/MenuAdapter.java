/*
 * Backs a grid menu where each cell shows an image resource and a title taken from a MenuItem. The
 * image height comes from setItemHeight, which rebuilds the shared layout parameters and redraws
 * the grid, and getView applies those parameters to each cell's image. setNumColumns only stores a
 * value that getNumColumns reads back.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.MenuItem;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
    private static final String PREF = "PREFERENCES";
    private static final String VERSION_KEY = "version";

    private List<MenuItem> listMenuItens;
    private LinearLayout.LayoutParams mImageViewLayoutParams;
    private LayoutInflater mInflater;
    /**
     * Stays 0 until setItemHeight is called; until then the image parameters are fill-parent in
     * both directions.
     */
    private int mItemHeight = 0;
    private int mNumColumns = 0;

    public MenuAdapter(Context c, List<MenuItem> listMenuItens) {
        this.listMenuItens = listMenuItens;
            mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mImageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    @Override
    public int getCount() {
        return listMenuItens.size();
    }

    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    public void setItemHeight(int height) {
        // Returning early on an unchanged height skips rebuilding the parameters and redrawing
        // every cell; otherwise new parameters of fill-parent width and the given height are made.
        // For example, calling setItemHeight(200) twice redraws only once.
        if (height == mItemHeight) {
            return;
        }
        mItemHeight = height;
        mImageViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, mItemHeight);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MenuItem, just as getItemId does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;

        // No holder is used, so both child views are looked up by id on every bind, and a single
        // parameters object is shared by the images of all cells.
        if (convertView == null) {
            v = mInflater.inflate(R.layout.menu_row_grid, null);
        } else {
            v = convertView;
        }

        ImageView image = (ImageView)v.findViewById(R.id.item_imagem);
        TextView text = (TextView)v.findViewById(R.id.item_text);

        image.setLayoutParams(mImageViewLayoutParams);

        if (image.getLayoutParams().height != mItemHeight) {
            image.setLayoutParams(mImageViewLayoutParams);
        }

        image.setImageResource(listMenuItens.get(position).getImage());
        text.setText(listMenuItens.get(position).getTitle());

        return v;
    }
}
