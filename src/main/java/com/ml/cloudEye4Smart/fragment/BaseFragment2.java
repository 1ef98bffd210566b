/*
 * Gives the main-screen fragments a shared base: the host activity is kept at attach time,
 * subclasses must answer handleMessage and onBackPressed, and the helpers run transactions on this
 * fragment's own child FragmentManager. Each transaction is committed with
 * commitAllowingStateLoss, so it still goes through after state is saved, but it can be lost when
 * that state is later restored.
 */
package com.ml.cloudEye4Smart.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

/**
 * Base of the main-screen fragments: keeps the host activity, takes messages and adds or removes
 * child fragments in its own containers.
 */
public abstract class BaseFragment2 extends Fragment implements Handler.Callback {

    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity stays null until attach; the cast throws ClassCastException if the host
        // context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public abstract boolean handleMessage(Message msg);

    public abstract boolean onBackPressed();

    protected void addFragment(Fragment fragment, int containerViewId, String tag) {
        getChildFragmentManager().beginTransaction().add(containerViewId, fragment, tag).commitAllowingStateLoss();
    }

    protected void addFragment(Fragment fragment, int containerViewId, String tag, int enterAnim, int exitAnim) {
        getChildFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                .add(containerViewId, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Animation ids of 0 mean no animation; a null fragment is skipped, so callers may pass a
     * lookup result unchecked.
     */
    protected void removeFragment(Fragment fragment, int enterAnim, int exitAnim) {
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim)
                    .remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * findFragmentById yields at most one fragment for that container (null if none), so only one
     * child goes; removeListFragment clears every child whose id matches.
     */
    protected void removeFragment(int containerViewId) {
        removeFragment(getFragment(containerViewId), 0, 0);
    }

    protected void removeListFragment(int containerViewId) {
        // Commits are scheduled rather than run at once, so removing inside the loop does not
        // change the list being walked; null entries in getFragments() are skipped.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null && fragment.getId() == containerViewId) {
                removeFragment(fragment, 0, 0);
            }
        }
    }

    protected Fragment getFragment(int containerViewId) {
        return getChildFragmentManager().findFragmentById(containerViewId);
    }
}
