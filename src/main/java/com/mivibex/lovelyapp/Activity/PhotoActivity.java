/*
 * Shows one item's images as a swipeable, pinch-zoomable gallery. onCreate loads the Item by the
 * id extra from the DataBase, then builds a SamplePagerAdapter whose pages each get a
 * PhotoViewAttacher stored under their position. The page listener uses that map to reset the zoom
 * of the page being left and updates a "position / count" indicator. parentInit runs last, with
 * only the close icon and the slide-down exit.
 */
package com.mivibex.lovelyapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.Item;
import com.mivibex.lovelyapp.R;
import com.mivibex.lovelyapp.Utils.HackyViewPager;
import com.mivibex.lovelyapp.Utils.Keys;
import com.mivibex.lovelyapp.Utils.Shop;
import com.mivibex.lovelyapp.Utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoActivity extends ParentActivity {

    private Item item;
    private DataBase db;
    private HackyViewPager viewPager;
    private Picasso picasso;
    private Drawable placeHolderDrawaple;
    private LinearLayout llIndicator;
    private TextView tvIndicatorCount;
    private TextView tvIndicatorSlash;
    private TextView tvIndicatorPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);

        db = new DataBase(this);

        Intent intent = getIntent();
        // The id extra defaults to 0 when absent; item must be set before the adapter is created,
        // because SamplePagerAdapter's field initializer reads item.getImages().
        item = db.getItem(intent.getIntExtra(Utils.EXTRA_ID_ITEM, 0));

        picasso = Picasso.with(this);
        // The logo file becomes the drawable shown both while a page loads and when loading fails.
        placeHolderDrawaple = Drawable.createFromPath(Shop.logoFile.getPath());
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        final SamplePagerAdapter samplePagerAdapter = new SamplePagerAdapter(this);
        viewPager.setAdapter(samplePagerAdapter);
        llIndicator = (LinearLayout) findViewById(R.id.llIndicator);
        tvIndicatorCount = (TextView) findViewById(R.id.tvIndicatorCount);
        tvIndicatorPosition = (TextView) findViewById(R.id.tvIndicatorPosition);
        tvIndicatorSlash = (TextView) findViewById(R.id.tvIndicatorSlash);

        llIndicator.getBackground().setColorFilter(Color.parseColor(Shop.thirdColor), PorterDuff.Mode.SRC_ATOP);
        // Alpha 204 of 255 gives the indicator background 80 percent opacity.
        llIndicator.getBackground().setAlpha(204);

        tvIndicatorPosition.setTextColor(Color.parseColor(Shop.textColor));
        tvIndicatorCount.setTextColor(Color.parseColor(Shop.textColor));
        tvIndicatorSlash.setTextColor(Color.parseColor(Shop.textColor));

        tvIndicatorCount.setText(String.valueOf(samplePagerAdapter.getCount()));
        // getCurrentItem is 0 right after setAdapter, so the indicator starts at 1; positions are
        // shown 1-based, e.g. page index 2 shows as 3.
        tvIndicatorPosition.setText(String.valueOf(viewPager.getCurrentItem() + 1));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int lastPosition = 0;

            // Resets the zoom of the previously shown page
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Looks up the attacher by page index; instantiateItem stores each page's attacher
                // under its position.
                samplePagerAdapter.attacherArrayList.get(lastPosition).setScale(1.0f);
                // lastPosition now names the page under the scroll, so the next callback resets
                // that page's zoom.
                lastPosition = position;
            }

            @Override
            public void onPageSelected(int position) {


                tvIndicatorPosition.setText(String.valueOf(position + 1));

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // false hides the basket, true shows the close icon, and 2 makes back slide the screen
        // down.
        parentInit(false, true, 2);
    }


    /**
     * Creates one zoomable page per image name of item; attacherArrayList maps page position to
     * that page's attacher so the activity can reset its zoom.
     */
    public class SamplePagerAdapter extends PagerAdapter {

        public SparseArray<PhotoViewAttacher> attacherArrayList = new SparseArray<>();
        private final ArrayList<String> imageNames = item.getImages();
        private ImageView photoView;
        private PhotoViewAttacher mAttacher;
        private Context context;

        public SamplePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The page count is the size of the image list read when the adapter was created.
            return imageNames.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pager_zoom, container, false);
            photoView = (ImageView) view.findViewById(R.id.ivImage);
            // photoView and mAttacher are overwritten for every new page, so pageAttacher keeps
            // this page's attacher for the load callback.
            mAttacher = new PhotoViewAttacher(photoView);
            attacherArrayList.put(position, mAttacher);
            final PhotoViewAttacher pageAttacher = mAttacher;
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            Callback callback = new Callback() {
                @Override
                public void onSuccess() {

                    progressBar.setVisibility(View.GONE);
                    // update makes the attacher recompute its matrix for the drawable now in the
                    // view; it also runs on error, since the placeholder is shown then.
                    pageAttacher.update();


                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    pageAttacher.update();

                }
            };

            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(Shop.mainColor), PorterDuff.Mode.SRC_ATOP);
            // The image path combines Keys.selectedItem with the image name at this position.
            String path = Utils.getImagePath(Keys.selectedItem, item.getImages().get(position));
            picasso.load(path).placeholder(placeHolderDrawaple).error(placeHolderDrawaple).into(photoView, callback);


            // The page fills the container; the returned view is the key object that
            // isViewFromObject and destroyItem receive.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; its attacher stays in attacherArrayList until the page is
            // made again.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, so an identity comparison is enough.
            return view == object;
        }

    }


}
