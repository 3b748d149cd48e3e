/*
 * Holds the hint text and progress bar of the list's load-more row and exposes two layout values
 * of its inflated content view. The bottom margin is what the list grows while the user pulls up
 * and then animates back. The height is set to zero or wrap_content to hide or show the row.
 */
package com.torvonix.ui.ZListView.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvonix.R;

/**
 * Load-more footer of ZListView. Its bottom margin is the distance the list is pulled up, and
 * hide() gives it zero height so a list without load-more has no blank row.
 */
public class ZListViewFooter extends LinearLayout
{
    public final static int STATE_NORMAL  = 0;
    public final static int STATE_READY   = 1;
    public final static int STATE_LOADING = 2;

    private static final String HINT_NORMAL = "查看更多";
    private static final String HINT_READY  = "松开载入更多";

    private View     mContentView;
    private View     mProgressBar;
    private TextView mHintView;

    public ZListViewFooter(Context context)
    {
        super(context);
        // Inflated without a parent, so explicit params are given to make the row fill the width
        // and wrap its height.
        LinearLayout moreView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout._xlistview_footer, null);
        addView(moreView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    /**
     * STATE_LOADING shows the progress bar and STATE_READY the release hint; any other value shows
     * the normal hint.
     */
    public void setState(int state)
    {
        if (state == STATE_LOADING)
        {
            // INVISIBLE rather than GONE keeps both views' space, so the row does not change size
            // between states.
            mHintView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else
        {
            mHintView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            mHintView.setText(state == STATE_READY ? HINT_READY : HINT_NORMAL);
        }
    }

    public void setBottomMargin(int height)
    {
        // A negative margin is ignored and the old one kept, so pulling back past zero stops at
        // the last non-negative value.
        if (height < 0)
            return;
        // The cast holds only while the content view's parent in the layout is a LinearLayout;
        // getBottomMargin, hide and show rely on the same cast.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin()
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    public void hide()
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    public void show()
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
