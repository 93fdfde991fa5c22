/*
 * Shows a paged news carousel after a loading view. Once the activity exists, a runnable is posted
 * to run four seconds later. It builds NUM_VIEWS placeholder Noticia items with texts "Noticia 0"
 * to "Noticia 4", hides the loading layout, shows the pager and the circle indicator, and binds
 * MyPagerAdapter. onDestroyView removes the pending runnable so it cannot touch views that no
 * longer exist.
 */
package br.gov.sp.procon.ranking.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.model.Noticia;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ControleNoticiasFragment extends Fragment {
    /**
     * Number of placeholder pages built: 5, indexed 0 to 4.
     */
    private static int NUM_VIEWS = 5;
    private PagerAdapter adapterViewPager;
    private ViewPager vpPager;
    private LinearLayout linearLayoutLoading;
    private Handler handler;
    private Runnable runnable;
    private CirclePageIndicator mIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_main, container, false);
        linearLayoutLoading = (LinearLayout) view.findViewById(R.id.linearLayoutLoading);
        vpPager = (ViewPager) view.findViewById(R.id.pager);
        // The pager and indicator stay hidden until the delayed runnable swaps them in for the
        // loading layout.
        vpPager.setVisibility(View.GONE);

        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setVisibility(View.GONE);



        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                List<Noticia> tweets = new ArrayList<Noticia>();

                for (int i = 0; i < NUM_VIEWS; i++) {
                    Noticia tweet = new Noticia();
                    tweet.setText("Noticia " + i);
                    tweets.add(tweet);
                }
                linearLayoutLoading.setVisibility(View.GONE);
                vpPager.setVisibility(View.VISIBLE);
                mIndicator.setVisibility(View.VISIBLE);

                adapterViewPager = new MyPagerAdapter(tweets);
                vpPager.setAdapter(adapterViewPager);

                // Attach PageIndicator to ViewPager.
                mIndicator.setViewPager(vpPager);
            }
        };
        // The delay is 4000 ms, so the loading view shows for about four seconds.
        handler.postDelayed(runnable, 4000);
    }

    @Override
    public void onDestroyView() {
        // The handler is null if the view is destroyed before onActivityCreated ran.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroyView();
    }

    private class MyPagerAdapter extends PagerAdapter {

        List<Noticia> tweets;

        public MyPagerAdapter(List<Noticia> tweets) {
            this.tweets = tweets;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            // One page for each item in the list given to the constructor.
            return tweets.size();
        }

        // This method creates, initializes, and then adds the View to the container
        @Override
        public Object instantiateItem(View container, int position) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // Each page gets its own inflated layout with no parent; it is added to the pager
            // below.
            View view = inflater.inflate(R.layout.noticias, null);

            TextView tweetTxt = (TextView) view.findViewById(R.id.txtNoticia);
            tweetTxt.setTextColor(getResources().getColor(R.color.black));
            // The page shows the item's toString(), not a text field read directly.
            tweetTxt.setText(tweets.get(position).toString());

            ((ViewPager) container).addView(view, 0);


            // The inflated page itself is the key object; isViewFromObject compares against it.
            return view;

        }

        /**
         * The cast requires the root of the noticias layout to be a LinearLayout; any other root
         * type makes destroyItem and isViewFromObject throw ClassCastException.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Reference comparison: a page matches only the exact view object instantiateItem
            // returned.
            return view == ((LinearLayout) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state, so restoreState has nothing to
            // read.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
