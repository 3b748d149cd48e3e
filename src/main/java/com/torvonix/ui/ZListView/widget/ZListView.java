/*
 * Turns vertical drags at the list's ends into growth of the header's visible height or the
 * footer's bottom margin, scaled down by OFFSET_RADIO. On release past a threshold it flags a
 * refresh or a load, tells the listener, and animates the view back. One Scroller serves both
 * animations, and mScrollBack tells computeScroll which view to update on each frame. While
 * mPullRefreshing or mPullLoading is set, drags cannot overwrite the header or footer state.
 */
package com.torvonix.ui.ZListView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

import com.torvonix.R;

/**
 * ListView with pull-down refresh and pull-up (or tap) load-more. ZListViewHeader is its one
 * header row, so item clicks arrive at data index + 1; header and footer are not clickable items.
 * stopRefresh and stopLoadMore may be called at once from inside the listener's callbacks.
 */
public class ZListView extends ListView
{
    /**
     * Values of mScrollBack, choosing which view computeScroll writes the Scroller's current Y
     * into.
     */
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;

    private final static int   SCROLL_DURATION      = 400;
    // Pull-up distance (px) past which releasing loads more.
    private final static int   PULL_LOAD_MORE_DELTA = 50;
    // The finger moves this many times farther than the header or footer grows.
    private final static float OFFSET_RADIO         = 1.8f;

    /**
     * -1 means there is no previous touch position. Raw screen Y is kept so that the list's own
     * scrolling does not shift it.
     */
    private float    mLastY = -1;
    private Scroller mScroller;
    private int      mScrollBack;

    private IXListViewListener mListViewListener;

    private ZListViewHeader mHeaderView;
    /**
     * Its height is the pull distance past which a release starts a refresh, and also the height
     * the header keeps while refreshing.
     */
    private View            mHeaderViewContent;
    private boolean         mPullRefreshing = false;

    private ZListViewFooter mFooterView;
    private boolean         mEnablePullLoad = false;
    private boolean         mPullLoading    = false;

    public interface IXListViewListener
    {
        public void onRefresh();

        public void onLoadMore();
    }

    public ZListView(Context context)
    {
        super(context);
        initWithContext(context);
    }

    public ZListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initWithContext(context);
    }

    public ZListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context)
    {
        mScroller = new Scroller(context, new DecelerateInterpolator());

        mHeaderView = new ZListViewHeader(context);
        mHeaderViewContent = mHeaderView.findViewById(R.id.xlistview_header_content);
        addHeaderView(mHeaderView, null, false);

        // Load-more starts off, with the footer at zero height.
        mFooterView = new ZListViewFooter(context);
        mFooterView.hide();
        addFooterView(mFooterView, null, false);
        mFooterView.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap works only while load-more is on and no load is running, so repeated taps
                // never call onLoadMore twice.
                if (mEnablePullLoad && !mPullLoading)
                    startLoadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener l)
    {
        mListViewListener = l;
    }

    public void setPullLoadEnable(boolean enable)
    {
        mEnablePullLoad = enable;
        // Forgets any running load, so a later stopLoadMore has no effect until a new load starts.
        mPullLoading = false;
        if (enable)
        {
            mFooterView.show();
            mFooterView.setState(ZListViewFooter.STATE_NORMAL);
        } else
        {
            mFooterView.hide();
        }
    }

    public void stopRefresh()
    {
        // Has no effect when no refresh is running.
        if (mPullRefreshing)
        {
            // Cleared before resetHeaderHeight so that the header animates back to zero rather
            // than to its content height.
            mPullRefreshing = false;
            mHeaderView.setState(ZListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore()
    {
        if (mPullLoading)
        {
            mPullLoading = false;
            // The footer's margin was already animated back on release, so only the hint changes
            // here.
            mFooterView.setState(ZListViewFooter.STATE_NORMAL);
        }
    }

    private void updateHeaderHeight(float delta)
    {
        mHeaderView.setVisiableHeight((int)delta + mHeaderView.getVisiableHeight());
        // While refreshing, the REFRESHING state is kept. Otherwise READY means a release now
        // would start a refresh.
        if (!mPullRefreshing)
        {
            if (mHeaderView.getVisiableHeight() > mHeaderViewContent.getHeight())
                mHeaderView.setState(ZListViewHeader.STATE_READY);
            else
                mHeaderView.setState(ZListViewHeader.STATE_NORMAL);
        }
    }

    private void resetHeaderHeight()
    {
        int height = mHeaderView.getVisiableHeight();
        // While refreshing, the header stays open at its content height.
        int finalHeight = mPullRefreshing ? Math.min(height, mHeaderViewContent.getHeight()) : 0;
        // Skips a zero-distance animation, which would otherwise replace whatever the shared
        // Scroller is running.
        if (height == finalHeight)
            return;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta)
    {
        int height = mFooterView.getBottomMargin() + (int)delta;
        // The state follows the new value even when setBottomMargin drops it. A margin of 10 with
        // a delta of -30 gives -20, so the state is NORMAL and the margin stays 10.
        if (!mPullLoading)
        {
            if (height > PULL_LOAD_MORE_DELTA)
                mFooterView.setState(ZListViewFooter.STATE_READY);
            else
                mFooterView.setState(ZListViewFooter.STATE_NORMAL);
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight()
    {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0)
        {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore()
    {
        // Set before the callback, so a stopLoadMore called from inside onLoadMore finds it set
        // and resets the hint.
        mPullLoading = true;
        mFooterView.setState(ZListViewFooter.STATE_LOADING);
        if (mListViewListener != null)
            mListViewListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Filled before the switch, so a MOVE that arrives without a preceding DOWN gets a zero
        // delta instead of one measured from -1.
        if (mLastY == -1)
            mLastY = ev.getRawY();

        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins. At the top of the list, pulling down grows the header,
                // and once it is showing, pushing up shrinks it; a 90 px drag changes it by 50 px.
                if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0))
                {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                    && (mFooterView.getBottomMargin() > 0 || deltaY < 0))
                {
                    // At the last row, where getCount includes header and footer, pulling up grows
                    // the margin. deltaY is negated so upward motion counts as positive; 90 px up
                    // adds 50 px.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // UP or CANCEL
                mLastY = -1;
                if (mHeaderView.getVisiableHeight() > 0)
                {
                    // mPullRefreshing is set before resetHeaderHeight, so the header settles at
                    // its content height. If a stopRefresh inside onRefresh has already cleared
                    // it, the header goes to zero instead.
                    if (!mPullRefreshing && mHeaderView.getVisiableHeight() > mHeaderViewContent.getHeight())
                    {
                        mPullRefreshing = true;
                        mHeaderView.setState(ZListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null)
                            mListViewListener.onRefresh();
                    }
                    resetHeaderHeight();
                }
                if (mFooterView.getBottomMargin() > 0)
                {
                    // A release past PULL_LOAD_MORE_DELTA starts a load; either way the margin
                    // springs back to zero.
                    if (mEnablePullLoad && !mPullLoading && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA)
                        startLoadMore();
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll()
    {
        if (mScroller.computeScrollOffset())
        {
            // computeScrollOffset is true while the animation runs; postInvalidate asks for the
            // next frame, which calls computeScroll again.
            if (mScrollBack == SCROLLBACK_HEADER)
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            else
                mFooterView.setBottomMargin(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }
}
