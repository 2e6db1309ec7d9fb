/*
 * Shows a list of image URLs as swipeable pages, one page per string. instantiateItem builds a
 * RelativeLayout holding a full-size image and a progress bar. It starts a Glide load of that
 * position's URL into the image, adds the layout to the container and returns the layout as the
 * page key. isViewFromObject matches views against that key, and destroyItem removes the same
 * layout. The progress bar is hidden once the load succeeds or fails.
 */
package AdapterPackage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class AdsViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> list;

    public AdsViewPagerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The key returned by instantiateItem is the page view itself, so a plain identity check
        // is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView mImageView = new ImageView(context);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        final ProgressBar progressBar =new ProgressBar(context);

        // FIT_XY stretches the bitmap to fill the view in both directions, so the aspect ratio is
        // not kept.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mImageView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(14, ViewGroup.LayoutParams.MATCH_PARENT));

       // Both callbacks return false, so Glide still handles the outcome itself: it sets the
       // drawable on success or applies its error handling on failure. The listener only hides the
       // spinner.
       Glide.with(context).load(list.get(position)).listener(new RequestListener<String, GlideDrawable>() {
           @Override
           public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
               progressBar.setVisibility(View.GONE);
               return false;
           }

           @Override
           public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                   progressBar.setVisibility(View.GONE);
               return false;
           }
       }).into(mImageView);

        relativeLayout.addView(mImageView);
        // RelativeLayout draws children in the order they are added, so the progress bar sits on
        // top of the image.
        relativeLayout.addView(progressBar);
        container.addView(relativeLayout);

        return relativeLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast relies on instantiateItem always returning a RelativeLayout as the key.
        container.removeView((RelativeLayout)object);
    }
}
