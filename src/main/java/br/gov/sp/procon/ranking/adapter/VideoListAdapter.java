/*
 * Lists every YouTubeEnum constant as a row with its title and a YouTube thumbnail. Each thumbnail
 * view is initialized asynchronously. On success, the loader is stored in mLoaders keyed by that
 * view and loads the video id kept in the view's tag. Recycled rows reuse the stored loader, or
 * only update the tag when no loader has arrived yet so that the pending callback loads the right
 * video. releaseLoaders frees all loaders and clears the map.
 */
package br.gov.sp.procon.ranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.enums.YouTubeEnum;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

import java.util.HashMap;
import java.util.Map;

public class VideoListAdapter extends BaseAdapter implements YouTubeThumbnailView.OnInitializedListener {

    private Context mContext;
    private Map<View, YouTubeThumbnailLoader> mLoaders;

    public VideoListAdapter(Context context) {
        mContext = context;
        mLoaders = new HashMap<View, YouTubeThumbnailLoader>();
    }

    @Override
    public int getCount() {
        // Row count and order follow the enum's constants, so position i is
        // YouTubeEnum.values()[i].
        return YouTubeEnum.values().length;
    }

    @Override
    public Object getItem(int i) {
        return YouTubeEnum.values()[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        VideoHolder holder;
        YouTubeEnum video = YouTubeEnum.values()[position];
        YouTubeThumbnailLoader loader;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.youtube_row_layout, parent, false);
            holder = new VideoHolder();
            holder.title = v.findViewById(R.id.textView_title);
            holder.title.setText(video.getTitle());
            holder.thumb = v.findViewById(R.id.imageView_thumbnail);
            holder.thumb.setTag(video.getId());
            // Starts asynchronous setup; onInitializationSuccess later reads the video id set in
            // the tag just above.
            holder.thumb.initialize("", this);
            v.setTag(holder);
        } else {
            holder = (VideoHolder) v.getTag();
            // Null while this view's initialization is still pending or after a failed loader was
            // dropped.
            loader = mLoaders.get(holder.thumb);

            if (video != null) {
                holder.title.setText(video.getTitle());
                // Clears the old bitmap so the previous video's thumbnail isn't shown while the
                // new one loads.
                holder.thumb.setImageBitmap(null);
                if (loader == null) {
                    holder.thumb.setTag(video.getId());
                } else {
                    try {
                        loader.setVideo(video.getId());
                    } catch (IllegalStateException e) {
                        mLoaders.remove(holder.thumb);
                        holder.thumb.initialize("", this);
                    }
                }
            }
        }

        return v;
    }

    /**
     * Releases every thumbnail loader; the screen that shows the list calls this when its views go.
     */
    public void releaseLoaders() {
        for (YouTubeThumbnailLoader loader : mLoaders.values()) {
            loader.release();
        }
        mLoaders.clear();
    }

    @Override
    public void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader) {
        // The loader is keyed by the view so that getView can find it through the holder's thumb.
        mLoaders.put(view, loader);
        loader.setVideo((String) view.getTag());
    }

    @Override
    public void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult loader) {
        // The failure result's text is shown as a long toast, and no loader is stored for that
        // view.
        String errorMessage = loader.toString();
        Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
    }

    static class VideoHolder {
        YouTubeThumbnailView thumb;
        TextView title;
    }
}
