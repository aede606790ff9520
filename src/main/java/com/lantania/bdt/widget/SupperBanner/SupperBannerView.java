/*
 * Shows a paged image carousel that loops over a large virtual page count and advances every
 * LOOP_INTERVAL ms on a main-thread handler. Clicks, selections, scroll progress and image-load
 * requests are all reported as real image indexes. setImageUrls rebuilds the adapter, jumps to a
 * start page that maps to image 0 and starts the timer. pause, resume, dragging and detaching all
 * stop or restart the same loopTask, and each removes any pending copy before posting, so at most
 * one stays queued. Only URLs are stored here; ImageLoadListener.loadImage fills each ImageView.
 */
package com.lantania.bdt.widget.SupperBanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：无限循环自动翻页；可设置每页宽度（两侧露出相邻页）、页间距和相邻页缩放比例
 */
public class SupperBannerView extends FrameLayout {

    private static final int LOOP_INTERVAL = 3000;
    /**
     * 循环时的虚拟页数
     */
    private static final int LOOP_COUNT = 10000;

    private final ViewPager viewPager;
    private final List<String> imageUrls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ItemClickListener itemClickListener;
    private ImageLoadListener imageLoadListener;
    private PagerScrolledListener pagerScrolledListener;
    /**
     * When true, canLoop is false and the adapter shows at most one page. Set it before
     * setImageUrls, which uses canLoop to decide whether to jump to the middle start page.
     */
    private boolean singleImage;
    /**
     * pause()后为false，resume()后为true
     */
    private boolean looping = true;
    /**
     * Scale of pages one or more positions away from the centre; transformPage reads it.
     */
    private float clipPercent = 1.0f;

    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself only while both checks hold. Once either fails, the chain
            // stops until resume, setImageUrls or the pager going idle posts it again.
            if (looping && canLoop()) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, LOOP_INTERVAL);
            }
        }
    };

    public SupperBannerView(Context context) {
        this(context, null);
    }

    public SupperBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping is turned off on both this layout and the pager so neighbouring pages can be
        // drawn outside a narrowed pager. The offscreen limit of 2 keeps two pages on each side
        // created.
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pagerScrolledListener != null && imageUrls.size() > 0) {
                    pagerScrolledListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (imageLoadListener != null && imageUrls.size() > 0) {
                    imageLoadListener.onPageSelected(toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 手指拖动时暂停自动翻页，松开后重新计时
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    handler.removeCallbacks(loopTask);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && looping) {
                    // While looping, reaching idle after a drag or an automatic smooth scroll
                    // replaces the copy loopTask just queued. The next step therefore comes a full
                    // LOOP_INTERVAL after the page settled.
                    handler.removeCallbacks(loopTask);
                    handler.postDelayed(loopTask, LOOP_INTERVAL);
                }
            }
        });
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale grows linearly from clipPercent at one page away to 1 at the centre. With
                // clipPercent 0.8, a page at position 0.5 gets 0.8 + 0.2 × 0.5 = 0.9.
                float scale = Math.abs(position) >= 1 ? clipPercent
                        : clipPercent + (1 - clipPercent) * (1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    private boolean canLoop() {
        return !singleImage && imageUrls.size() > 1;
    }

    private int toRealPosition(int position) {
        // Maps a virtual page to an image index, e.g. page 4998 with 3 images gives 0. It needs a
        // non-empty list; both page listeners check the size before calling it.
        return position % imageUrls.size();
    }

    /**
     * 每页的宽度，小于控件宽度时两侧露出相邻页
     */
    public void setClipWidth(int clipWidth) {
        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
        // Narrowing the pager and centring it leaves equal strips on both sides where the
        // neighbouring pages show.
        params.width = clipWidth;
        params.gravity = Gravity.CENTER;
        viewPager.setLayoutParams(params);
    }

    /**
     * 页与页之间的间距
     */
    public void setClipSpace(int clipSpace) {
        viewPager.setPageMargin(clipSpace);
    }

    /**
     * 相邻页相对当前页的缩放比例，1.0为不缩放
     */
    public void setClipPercent(float clipPercent) {
        // Takes effect the next time the pager calls transformPage.
        this.clipPercent = clipPercent;
    }

    /**
     * 只有一张图时不循环、不自动翻页
     */
    public void setSingleImage(boolean singleImage) {
        this.singleImage = singleImage;
    }

    public void setImageUrls(List<String> urls) {
        handler.removeCallbacks(loopTask);
        imageUrls.clear();
        // The URLs are copied into the banner's own list.
        imageUrls.addAll(urls);
        viewPager.setAdapter(new BannerAdapter());
        if (canLoop()) {
            // 从中间开始，保证两个方向都能滑动，且对应第0张
            int start = LOOP_COUNT / 2 - (LOOP_COUNT / 2) % imageUrls.size();
            // With 3 images: 5000 - 5000 % 3 = 5000 - 2 = 4998. That page maps to image 0 and
            // leaves about 5000 pages to scroll in each direction.
            viewPager.setCurrentItem(start, false);
        }
        // Posts even when canLoop is false; loopTask then checks and does nothing.
        if (looping) {
            handler.postDelayed(loopTask, LOOP_INTERVAL);
        }
    }

    /**
     * 暂停自动翻页
     */
    public void pause() {
        looping = false;
        handler.removeCallbacks(loopTask);
    }

    /**
     * 恢复自动翻页
     */
    public void resume() {
        looping = true;
        handler.removeCallbacks(loopTask);
        handler.postDelayed(loopTask, LOOP_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(loopTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 两侧露出的区域也交给ViewPager处理滑动
        if (viewPager.getWidth() < getWidth()) {
            // Shifts the event into the pager's coordinates and sends it straight there, so drags
            // that start on the exposed side strips still move the pager. The event object itself
            // is modified.
            ev.offsetLocation(-viewPager.getLeft(), -viewPager.getTop());
            return viewPager.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImageLoadListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    public void setPagerScrolledListener(PagerScrolledListener pagerScrolledListener) {
        this.pagerScrolledListener = pagerScrolledListener;
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (canLoop()) {
                // While looping, the count is the fixed virtual count whatever the number of
                // images.
                return LOOP_COUNT;
            }
            // Single-image mode shows one page, or none for an empty list. Otherwise there is one
            // page per image and no wrap-around.
            return singleImage ? Math.min(1, imageUrls.size()) : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The ImageView returned by instantiateItem is itself the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // realPosition is fixed when the page is created, so the click listener and loadImage
            // both get the image index rather than the virtual page.
            final int realPosition = toRealPosition(position);
            // A new ImageView is made for each instantiated page and removed in destroyItem; views
            // are not reused.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, realPosition);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoadListener != null) {
                imageLoadListener.loadImage(imageView, realPosition);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface ImageLoadListener {
        /**
         * 切换到第position张
         */
        void onPageSelected(int position);

        /**
         * 给第position张的ImageView加载图片
         */
        void loadImage(ImageView view, int position);
    }

    public interface PagerScrolledListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }
}
