// Stand-in for the linwg image browser's linwg.ImageBrowser (not served by any registry): a
// full-screen pager of images laid over the activity's content, loaded through ImageLoaderFactory.
package linwg;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Collections;
import java.util.List;

import linwg.strategy.ImageLoaderFactory;

public class ImageBrowser {

    private final Builder mBuilder;
    private FrameLayout mRoot;

    private ImageBrowser(Builder builder) {
        mBuilder = builder;
    }

    /** Closes the browser open over context's activity; false when there is none. */
    public static boolean onBackPressed(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            Object tag = content.getChildAt(i).getTag();
            if (tag instanceof ImageBrowser) {
                ((ImageBrowser) tag).dismiss();
                return true;
            }
        }
        return false;
    }

    public void dismiss() {
        if (mRoot != null && mRoot.getParent() != null) {
            ((ViewGroup) mRoot.getParent()).removeView(mRoot);
        }
    }

    private void show() {
        Activity activity = findActivity(mBuilder.mContext);
        final List<String> urls = mBuilder.mUrls;
        mRoot = new FrameLayout(activity);
        mRoot.setBackgroundColor(Color.BLACK);
        mRoot.setClickable(true);
        mRoot.setTag(this);

        final ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setTag(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                if (mBuilder.mLongClickListener != null) {
                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mBuilder.mLongClickListener.handlerLongClick(ImageBrowser.this, position);
                            return true;
                        }
                    });
                }
                container.addView(imageView);
                ImageLoaderFactory.get().load(imageView, urls.get(position), placeholder(position));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(mBuilder.mPosition);
        mRoot.addView(pager);

        if (urls.size() > 1) {
            final TextView indicator = new TextView(activity);
            indicator.setTextColor(Color.WHITE);
            indicator.setText((mBuilder.mPosition + 1) + "/" + urls.size());
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    indicator.setText((position + 1) + "/" + urls.size());
                }
            });
            mRoot.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }

        if (mBuilder.mDownloadListener != null) {
            ImageView download = new ImageView(activity);
            download.setImageResource(android.R.drawable.ic_menu_save);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands on the image as shown; nothing happens while it is still loading.
                    View page = pager.findViewWithTag(pager.getCurrentItem());
                    Drawable drawable = page == null ? null : ((ImageView) page).getDrawable();
                    if (drawable instanceof BitmapDrawable) {
                        mBuilder.mDownloadListener.onDownloadBtnClick(((BitmapDrawable) drawable).getBitmap());
                    }
                }
            });
            mRoot.addView(download, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }

        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The thumbnail the browser was opened from stands in while its image loads. */
    private Drawable placeholder(int position) {
        ImageView target = mBuilder.mTarget;
        if (target == null && mBuilder.mTargetParent != null) {
            View view = mBuilder.mTargetParent.findViewById(mBuilder.mImageViewId);
            target = view instanceof ImageView ? (ImageView) view : null;
        }
        if (position != mBuilder.mPosition || target == null || target.getDrawable() == null
                || target.getDrawable().getConstantState() == null) {
            return null;
        }
        return target.getDrawable().getConstantState().newDrawable();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnDownloadClickListener {
        void onDownloadBtnClick(Bitmap bitmap);
    }

    public interface OnPhotoLongClickListener {
        /** action is the position of the pressed image. */
        void handlerLongClick(ImageBrowser imageBrowser, int action);
    }

    public static class Builder {
        private final Context mContext;
        private List<String> mUrls = Collections.emptyList();
        private int mPosition;
        private ViewGroup mTargetParent;
        private int mImageViewId;
        private ImageView mTarget;
        private OnDownloadClickListener mDownloadListener;
        private OnPhotoLongClickListener mLongClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder url(String url) {
            mUrls = Collections.singletonList(url);
            return this;
        }

        public Builder urls(List<String> urls) {
            mUrls = urls;
            return this;
        }

        /** Index in the urls of the image shown first. */
        public Builder position(int position) {
            mPosition = position;
            return this;
        }

        /** Accepted as callers pass it; this browser has a single display mode, so it has no effect. */
        public Builder mode(int mode) {
            return this;
        }

        /** Parent holding the thumbnail with id imageViewId, used when no target is given. */
        public Builder targetParent(ViewGroup targetParent) {
            mTargetParent = targetParent;
            return this;
        }

        public Builder imageViewId(int imageViewId) {
            mImageViewId = imageViewId;
            return this;
        }

        /** Thumbnail the browser is opened from; its image shows while the full one loads. */
        public Builder target(ImageView target) {
            mTarget = target;
            return this;
        }

        /** With a listener, a download button hands the shown image to it. */
        public Builder setDownloadListener(OnDownloadClickListener listener) {
            mDownloadListener = listener;
            return this;
        }

        public Builder photoLongClickListener(OnPhotoLongClickListener listener) {
            mLongClickListener = listener;
            return this;
        }

        public ImageBrowser show() {
            ImageBrowser browser = new ImageBrowser(this);
            browser.show();
            return browser;
        }
    }
}
