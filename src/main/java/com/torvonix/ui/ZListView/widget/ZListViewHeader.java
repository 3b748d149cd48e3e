/*
 * Pull-to-refresh header for a list: an inflated container whose height the owner sets as the user
 * drags, holding an arrow, a hint text, a progress bar and a last-update time. setState moves
 * between normal, ready and refreshing. It swaps the arrow for the progress bar and rotates the
 * arrow with two 180 ms animations, chosen by the state being left. The header starts collapsed at
 * height 0; setVisiableHeight controls how much of it shows, and getVisiableHeight reads back the
 * laid-out height.
 */
package com.torvonix.ui.ZListView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvonix.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZListViewHeader extends LinearLayout
{
    private LinearLayout container;
    private ImageView    mArrowImageView;
    private TextView     mHintTextView;
    private ProgressBar  mProgressBar;
    private TextView     mUpdateTime;

    private int       mState;
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    /**
     * Duration in milliseconds of each arrow rotation.
     */
    private final int ROTATE_ANIM_DURATION = 180;

    public final static int STATE_NORMAL     = 0;
    public final static int STATE_READY      = 1;
    public final static int STATE_REFRESHING = 2;

    private static final String HINT_NORMAL    = "下拉刷新";
    private static final String HINT_READY     = "松开刷新数据";
    private static final String HINT_LOADING   = "正在刷新...";

    public ZListViewHeader(Context context)
    {
        super(context);
        initView(context);
    }

    public ZListViewHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context)
    {
        // 初始情况，设置下拉刷新view高度为0
        mState = STATE_NORMAL;
        // Zero height at the start keeps the header hidden until the owner grows it. The
        // findViewById calls below find the children because the container has been added to this
        // view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout)LayoutInflater.from(context).inflate(R.layout._xlistview_header, null);
        addView(container, lp);

        mArrowImageView = (ImageView)findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
        mUpdateTime = (TextView)findViewById(R.id.xlistview_header_time);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The shown time starts as the construction time and is refreshed on each entry into the
        // refreshing state.
        mUpdateTime.setText(sdf.format(new Date()));

        mProgressBar = (ProgressBar)findViewById(R.id.xlistview_header_progressbar);

        // The up rotation turns the arrow from 0 to -180 degrees about its center, and the down
        // rotation reverses it. setFillAfter holds the end pose after each animation, so the arrow
        // stays flipped while in the ready state.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    public void setState(int state)
    {
        // A call with the current state does nothing, so repeated calls during a drag don't
        // restart the animations.
        if (state == mState)
            return;

        if (state == STATE_REFRESHING)
        { // 显示进度
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else
        { // 显示箭头图片
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        switch (state)
        {
            case STATE_NORMAL:
                // The arrow rotates back only when leaving ready. Coming from refreshing, its
                // animation is cleared instead, so it shows unrotated.
                if (mState == STATE_READY)
                {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                }
                if (mState == STATE_REFRESHING)
                {
                    mArrowImageView.clearAnimation();
                }
                mHintTextView.setText(HINT_NORMAL);
                break;
            case STATE_READY:
                if (mState != STATE_READY)
                {
                    // Clearing first drops any leftover down rotation before the up rotation
                    // starts.
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    mHintTextView.setText(HINT_READY);
                }
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(HINT_LOADING);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                mUpdateTime.setText(sdf.format(new Date()));

                break;
            default:
        }

        // Stored last, because the switch above compares against the previous state.
        mState = state;
    }

    public void setVisiableHeight(int height)
    {
        // Negative heights clamp to 0, for example -15 becomes 0, so the container never gets a
        // negative layout height.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight()
    {
        // Returns the height from the last layout pass, which can differ from a value just passed
        // to setVisiableHeight until the next layout.
        return container.getHeight();
    }

    public void show()
    {
        container.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        // INVISIBLE still keeps the container's height in the layout; only setVisiableHeight
        // collapses it.
        container.setVisibility(View.INVISIBLE);
    }
}
