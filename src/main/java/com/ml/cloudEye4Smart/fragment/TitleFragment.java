/*
 * Hosts a content fragment under a title bar whose left image, centre text and right text are set
 * before the view is built. setInitTitle and setContentFragment must be called before
 * onCreateView, because initView reads those fields once and adds the content fragment into the
 * title_content container. Clicks on the left image or right text go to the content fragment only
 * when it is added and implements TitleClick. The bar height is one twelfth of the screen height,
 * set on creation and again by resetView in portrait, and setShowHideTitleLayout and resetView
 * switch the bar's visibility.
 */
package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.presenter.TitleFragmentPersenter;
import com.ml.cloudEye4Smart.utils.ScreenUtil;

/**
 * 带TITLE 的框架
 */

public class TitleFragment extends BasePresenterFragment<TitleFragmentPersenter> implements View.OnClickListener{

    public static final String TAG = "TitleFragment";


    /**
     * 左边ImagView想要显示的ID资源   默认为0 默认不显示左边ImageView
     */
    private int mLeftImageId = 0;
    /**
     * 右边ImagView想要显示的ID资源   默认为0
     */
    private int mRightImageId = 0;

    /**
     * title 居中文字
     */
    private String mTitleText = "";

    /**
     * title 右边文字
     */
    private String mRightText = "";

    /**
     * title  TitleLayout
     */
    private RelativeLayout mTitleLayoutTitle;
    /**
     * title     TitleLeft menu_Image
     */
    private ImageView mTitleLeftIm;

    /**
     * title     TitleRight menu_Image
     */
    private TextView mTitleRightIm;

    /**
     * title     TitleCenterText
     */
    private TextView mTitleCenterText;

    /**
     * Fragment shown below the bar. It receives the forwarded title clicks, and when it is a
     * MainContentFragment, resetView tells it to show or hide its placeholder.
     */
    private BaseFragment2 mContentFragment;

    private String mContentFragmentTag;

    @Override
    public TitleFragmentPersenter creatPersenter() {
        return new TitleFragmentPersenter();
    }

    /**
     * Returns false for every message without acting on it.
     */
    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }
    /**
     * Only stores the values, which initView applies once, so calling this after the view exists
     * does not change the bar on screen. A leftId of 0 hides the left image.
     */
    public void setInitTitle(int leftId, String titleText, String rightText){
        mLeftImageId = leftId;
        mRightText = rightText;
        mTitleText = titleText;
    }

    /**
     * Must be called before onCreateView, since initView passes this fragment and tag to
     * addFragment.
     */
    public void setContentFragment(BaseFragment2 fragment,String tag){
        this.mContentFragment = fragment;
        mContentFragmentTag = tag;
    }
    /**
     * 根据标志显示或者隐藏TitleLayout
     * @param flag  false   隐藏， else 显示
     */
    public void setShowHideTitleLayout(boolean flag){
        // Does nothing while detached or before onCreateView has bound the layout. Comparing with
        // the current visibility avoids calling setVisibility when the state already matches.
        if(isAdded() && mTitleLayoutTitle != null ){
            int visiablity = mTitleLayoutTitle.getVisibility();
            if(flag){
                if(visiablity != View.VISIBLE){
                    mTitleLayoutTitle.setVisibility(View.VISIBLE);
                }
            }else{
                if(visiablity != View.GONE){
                    mTitleLayoutTitle.setVisibility(View.GONE);
                }
            }

        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_title_layout, null);
        mTitleLayoutTitle = (RelativeLayout) v.findViewById(R.id.title_layout_title);
        int srceenHeight = ScreenUtil.getSrceenHeightv2(mActivity);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTitleLayoutTitle.getLayoutParams();
        // Integer division truncates, so a 1920-pixel-high screen gives a 160-pixel bar and a
        // 1000-pixel screen gives 83.
        lp.height = srceenHeight/ 12;
        mTitleLayoutTitle.setLayoutParams(lp);
        mTitleLeftIm = (ImageView) v.findViewById(R.id.title_left_im);
        mTitleRightIm = (TextView) v.findViewById(R.id.title_right_im);
        mTitleCenterText = (TextView) v.findViewById(R.id.title_center_text);
        // initView needs the three views bound above, so it must run after these lookups.
        initView();
        return v;
    }

    private void initView() {
        // Resource id 0 is the "no image" case, so the view is hidden instead of given a
        // background.
        if(mLeftImageId == 0){
            mTitleLeftIm.setVisibility(View.GONE);
        }else {
            mTitleLeftIm.setBackgroundResource(mLeftImageId);
        }

        mTitleRightIm.setText(mRightText);
        mTitleCenterText.setText(mTitleText);
        // Listeners are attached even when the left image is hidden.
        mTitleLeftIm.setOnClickListener(this);
        mTitleRightIm.setOnClickListener(this);
        // Runs on every view creation, so the content fragment is added again each time
        // onCreateView runs.
        addFragment(mContentFragment, R.id.title_content, mContentFragmentTag);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.title_left_im :
                // The click is dropped when no content fragment is set, it is not added, or it
                // does not implement TitleClick.
                if(mContentFragment != null && mContentFragment.isAdded() && mContentFragment instanceof  TitleClick){
                    ((TitleClick)mContentFragment).titleLeftClick();
                }
                break;
            case R.id.title_right_im :

                if(mContentFragment != null && mContentFragment.isAdded() && mContentFragment instanceof  TitleClick){
                    ((TitleClick)mContentFragment).titleRightClick();
                }
                break;
        }
    }

    /**
     * Shows (portrait) or hides (landscape) the title bar and keeps the placeholder inside a
     * MainContentFragment in step with it. It assumes the view has already been created.
     */
    public void resetView(boolean isPortrait){
        if(isPortrait){
            int srceenHeight = ScreenUtil.getSrceenHeightv2(mActivity);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mTitleLayoutTitle.getLayoutParams();
            // Recomputed from the current screen height, using the same one-twelfth rule as
            // onCreateView.
            lp.height = srceenHeight/ 12;
            mTitleLayoutTitle.setLayoutParams(lp);
            mTitleLayoutTitle.setVisibility(View.VISIBLE);
            if(mContentFragment instanceof  MainContentFragment){
                ((MainContentFragment)mContentFragment).setTitlePlaceholderLayoutShowHide(View.VISIBLE);
            }
        }else {
            // In landscape the bar is removed from layout entirely, not just made invisible.
            mTitleLayoutTitle.setVisibility(View.GONE);
            if(mContentFragment instanceof  MainContentFragment){
                ((MainContentFragment)mContentFragment).setTitlePlaceholderLayoutShowHide(View.GONE);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
