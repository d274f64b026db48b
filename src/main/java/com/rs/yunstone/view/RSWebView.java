package com.rs.yunstone.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.rs.yunstone.app.IWebFragment;

/**
 * The WebView of a web window. Native events go to the page as ls._consumeEvent(name), which
 * returns true when the page handled the event; the answer is reported to the IWebFragment that
 * holds this view through onEventConsumed(name, consumed).
 */
public class RSWebView extends WebView {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnScrollChangeListener mScrollListener;
    private IWebFragment mOwner;

    public RSWebView(Context context) {
        super(context);
    }

    public RSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RSWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangeListener listener) {
        mScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Runs a script in the page on the main thread; a leading "javascript:" is dropped.
     */
    public void performJs(String js) {
        final String script = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Offers the event (such as "onResume" or "_onBack") to the page.
     */
    public void consume(String eventName) {
        consume(eventName, null);
    }

    /**
     * Pull-down refresh: the page refreshes itself, or else the page is reloaded.
     */
    public void onRefresh() {
        consume("onRefresh", new Runnable() {
            @Override
            public void run() {
                reload();
                if (getParent() instanceof SwipeToLoadLayout) {
                    ((SwipeToLoadLayout) getParent()).setRefreshing(false);
                }
            }
        });
    }

    /**
     * Pull-up load more: the page loads its next part, or else the footer is put away.
     */
    public void onLoadMore() {
        consume("onLoadMore", new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof SwipeToLoadLayout) {
                    ((SwipeToLoadLayout) getParent()).setLoadingMore(false);
                }
            }
        });
    }

    private void consume(final String eventName, final Runnable notConsumed) {
        final String script = "(function(){try{return !!ls._consumeEvent('" + eventName + "');}catch(e){return false;}})()";
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                findOwner();
                evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        boolean consumed = "true".equals(value);
                        if (!consumed && notConsumed != null) {
                            notConsumed.run();
                        }
                        if (mOwner != null) {
                            mOwner.onEventConsumed(eventName, consumed);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findOwner();
    }

    /**
     * Remembers the fragment whose view holds this one, so that answers still reach it while the
     * view is out of the window (error page shown).
     */
    private void findOwner() {
        ViewParent parent = getParent();
        if (parent == null) {
            return;
        }
        try {
            Fragment fragment = FragmentManager.findFragment(this);
            if (fragment instanceof IWebFragment) {
                mOwner = (IWebFragment) fragment;
            }
        } catch (IllegalStateException e) {
            // not inside a fragment's view (yet)
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
