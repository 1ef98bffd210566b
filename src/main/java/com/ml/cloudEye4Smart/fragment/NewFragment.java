/*
 * Fragment holding the live-view control bar: most buttons first check that the host MainActivity2
 * reports a nonzero current handle, then write a prompt to the top TextView and either forward a
 * Message with a numeric what code to the activity's handleMessage or toggle a child panel in the
 * R.id.fragment_new_show_full container. Replies come back through this fragment's handleMessage,
 * which updates the prompt, redraws the icons with refreshView, or opens the color, light or smart
 * panel from the message's payload. hideView posts MSG_HIDE_VIEW to the inner MyHandler, which
 * clears the prompt five seconds later, and onPause clears it at once. Every cast of mActivity to
 * MainActivity2 throws ClassCastException if the host is another activity.
 */
package com.ml.cloudEye4Smart.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.activity2.MainActivity2;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.model.DeviceRecord;
import com.ml.cloudEye4Smart.model.GetColorRes;
import com.ml.cloudEye4Smart.presenter.MainActivityPersenter;
import com.ml.cloudEye4Smart.presenter.NullPersenterFragmentPersenter;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.FragmentCheckUtil;
import com.ml.cloudEye4Smart.views.VideoViewLayout;

import java.util.ArrayList;

/**
 * The presenter is NullPersenterFragmentPersenter. mActivity, getFragment, addFragment,
 * removeFragment and removeListFragment are inherited, and they are what every panel toggle below
 * is built on.
 */
public class NewFragment extends BasePresenterFragment<NullPersenterFragmentPersenter> implements View.OnClickListener {
	public static final String TAG = "NewFragment";

	/**
	 * The only what code MyHandler acts on; hideView queues it with a 5000 ms delay to blank the
	 * prompt.
	 */
	public static final int MSG_HIDE_VIEW = 0x6f;

	@Override
	public NullPersenterFragmentPersenter creatPersenter() {
		return new NullPersenterFragmentPersenter();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * 滑动的layout
	 */
	RelativeLayout mPullImageView;

	/**
	 * 录像
	 */
	LinearLayout mRecordLayout;
	/**
	 * 抓拍
	 */
	LinearLayout mCaptureLayout;
	/**
	 * 对讲
	 */
	LinearLayout mTalkLayout;
	/**
	 * 声音
	 */
	LinearLayout mAudioLayout;
	/**
	 * 码流
	 */
	LinearLayout mStreamTypeLayout;
	/**
	 * 码流id
	 */
	TextView mStreamTypeTextView;
	/**
	 * 分屏id
	 */
	TextView mSpitScreenTextView;
	/**
	 * 分屏
	 */
	LinearLayout mSpitScreenLayout;
	/**
	 * 录像回放
	 */
	LinearLayout mReplayLayout;
	/**
	 * 云台
	 */
	LinearLayout mPtzLayout;
	/**
	 * 颜色
	 */
	LinearLayout mColorLayout;
	/**
	 * 横竖屏
	 */
	LinearLayout mTolandLayout;
	/**
	 * 智能
	 */
	LinearLayout mSmartLayout;
	/**
	 * 人脸收集
	 */
	LinearLayout mFaceCollectLayout;
	/**
	 * 灯
	 */
	LinearLayout mLightLayout;
	/**
	 * 顶部开关提示
	 */
	TextView mThostTextView;

	/**
	 * 码流imageview
	 */
	ImageView mStreamTypeImageView;
	/**
	 * 分屏imageview
	 */
	ImageView mSpitScreenImageView;
	/**
	 * 对讲imageview
	 */
	ImageView mTalkImageView;
	/**
	 * 声音imageview
	 */
	ImageView mAudioImageView;
	/**
	 * 录像imageview
	 */
	ImageView mRecordImageView;
	/**
	 * 颜色fragment
	 */
	private NewColorFragment mNewColorFragment;
	/**
	 * light fragment
	 */
	private NewLightFragment mNewLightFragment;
	/**
	 * PTZ and split-screen panels are created once and reused across toggles, while the smart,
	 * color and light panels get a new instance each time they are opened.
	 */
	private NewPtzFragment mNewPtzFragment;
	private NewSmartFragment mNewSmartFragment;
	private SpilScreenFragment mSpilScreenFragment;

	/**
	 * Clears the prompt at once instead of waiting for the delayed clear, and drops the panels
	 * held in the full-screen container through removeListFragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mThostTextView.setText("");
		removeListFragment(R.id.fragment_new_show_full);
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// With a null root, the layout_* attributes on the layout's root view are not applied from
		// a parent, and the view is not attached here; the fragment framework attaches the
		// returned view.
		View view = inflater.inflate(R.layout.fragment_new, null);
		mPullImageView = (RelativeLayout) view.findViewById(R.id.fragment_new_pull);
		mRecordLayout = (LinearLayout) view.findViewById(R.id.fragment_new_record);
		mCaptureLayout = (LinearLayout) view.findViewById(R.id.fragment_new_capture);
		mTalkLayout = (LinearLayout) view.findViewById(R.id.fragment_new_talk);
		mAudioLayout = (LinearLayout) view.findViewById(R.id.fragment_new_audio);
		mStreamTypeLayout = (LinearLayout) view.findViewById(R.id.fragment_new_streamtype);
		mSpitScreenLayout = (LinearLayout) view.findViewById(R.id.fragment_new_spitscreen);
		mReplayLayout = (LinearLayout) view.findViewById(R.id.fragment_new_replay);
		mPtzLayout = (LinearLayout) view.findViewById(R.id.fragment_new_ptz);
		mColorLayout = (LinearLayout) view.findViewById(R.id.fragment_new_color);
		mTolandLayout = (LinearLayout) view.findViewById(R.id.fragment_new_toland);
		mSmartLayout = (LinearLayout) view.findViewById(R.id.fragment_new_smart);
		mFaceCollectLayout = (LinearLayout) view.findViewById(R.id.fragment_new_facecollect);
		mLightLayout = (LinearLayout) view.findViewById(R.id.fragment_new_light);
		mThostTextView = (TextView) view.findViewById(R.id.fragment_new_thost);
		mStreamTypeImageView = (ImageView) view.findViewById(R.id.fragment_new_streamtype_iv);
		mSpitScreenImageView = (ImageView) view.findViewById(R.id.fragment_new_spitscreen_iv);
		mStreamTypeTextView = (TextView) view.findViewById(R.id.fragment_new_streamtype_tv);
		mSpitScreenTextView = (TextView) view.findViewById(R.id.fragment_new_spitscreen_tv);
		mTalkImageView = (ImageView) view.findViewById(R.id.fragment_new_talk_iv);
		mAudioImageView = (ImageView) view.findViewById(R.id.fragment_new_audio_iv);
		mRecordImageView = (ImageView) view.findViewById(R.id.fragment_new_record_iv);

		// All 14 clickable areas share this fragment as listener, so onClick dispatches on the
		// view id.
		mPullImageView.setOnClickListener(this);
		mRecordLayout.setOnClickListener(this);
		mCaptureLayout.setOnClickListener(this);
		mTalkLayout.setOnClickListener(this);
		mAudioLayout.setOnClickListener(this);
		mStreamTypeLayout.setOnClickListener(this);
		mSpitScreenLayout.setOnClickListener(this);
		mReplayLayout.setOnClickListener(this);
		mPtzLayout.setOnClickListener(this);
		mColorLayout.setOnClickListener(this);
		mTolandLayout.setOnClickListener(this);
		mSmartLayout.setOnClickListener(this);
		mFaceCollectLayout.setOnClickListener(this);
		mLightLayout.setOnClickListener(this);
		// Runs before the view is returned so the stream, audio, talk and record icons match the
		// current VideoViewLayout's state from the first frame.
		refreshView();
		return view;
	}

	@Override
	public void onClick(View v) {
		VideoViewLayout curVideoViewLayout = null;
		switch (v.getId()) {
			// The pull handle only asks a MainContentFragment parent to add its operation
			// fragment; it sets no prompt and does not restart the clear timer.
			case R.id.fragment_new_pull:
				Fragment fragment = getParentFragment();
				if (fragment instanceof MainContentFragment) {
					((MainContentFragment) fragment).addOperationFragment();
				}
				break;
			case R.id.fragment_new_record:
				// hideView comes before the handle check, so the offline prompt written on return
				// is also cleared after five seconds.
				hideView();
				if (((MainActivity2) mActivity).getCurHandle() == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
					return;
				}
				curVideoViewLayout = ((MainActivity2) mActivity).getCurVideoViewLayout();
				if (curVideoViewLayout != null) {
					// The prompt and icon are picked from the state before the toggle: a true
					// record flag means recording is running, so the plain new_record icon and the
					// stop prompt are shown, and then onRecord flips the state. Unlike talk and
					// audio, refreshView is not called afterwards.
					if (curVideoViewLayout.getRecordFlag()) {
						//暂停录像
						mThostTextView.setText(R.string.string_new_thost2);
						mRecordImageView.setBackgroundResource(R.mipmap.new_record);
					} else {
						//开始录像
						mThostTextView.setText(R.string.string_new_thost1);
						mRecordImageView.setBackgroundResource(R.mipmap.new_record2);
					}
					((MainActivity2) mActivity).onRecord();
				}
				break;
			case R.id.fragment_new_capture:
				hideView();
				if (((MainActivity2) mActivity).getCurHandle() == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
					return;
				}
				((MainActivity2) mActivity).onCaptureJpeg();
				break;
			case R.id.fragment_new_talk:
				hideView();
				if (((MainActivity2) mActivity).getCurHandle() == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
					return;
				}
				curVideoViewLayout = ((MainActivity2) mActivity).getCurVideoViewLayout();
				if (curVideoViewLayout != null) {
					// A true talk flag shows the idle new_talk icon ahead of the toggle;
					// refreshView then redraws every icon from the layout's flags as they read
					// once the activity has handled the message.
					if (curVideoViewLayout.getTalk()) {
						mThostTextView.setText(R.string.string_new_thost6);
						mTalkImageView.setBackgroundResource(R.mipmap.new_talk);
					} else {
						mThostTextView.setText(R.string.string_new_thost5);
						mTalkImageView.setBackgroundResource(R.mipmap.new_talk2);
					}
					((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458778));
					refreshView();
				}
				break;
			case R.id.fragment_new_audio:
				hideView();
				if (((MainActivity2) mActivity).getCurHandle() == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
					return;
				}
				curVideoViewLayout = ((MainActivity2) mActivity).getCurVideoViewLayout();
				if (curVideoViewLayout != null) {
					// Audio follows the same order as talk: the icon is set from the pre-toggle
					// flag, the message goes to the activity, then refreshView redraws from the
					// flags.
					if (curVideoViewLayout.getPlayAudio()) {
						mThostTextView.setText(R.string.string_new_thost8);
						mAudioImageView.setBackgroundResource(R.mipmap.new_audio);
					} else {
						mThostTextView.setText(R.string.string_new_thost7);
						mAudioImageView.setBackgroundResource(R.mipmap.new_audio2);
					}
					((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458777));
					refreshView();
				}
				break;
			case R.id.fragment_new_streamtype:
				hideView();
				if (((MainActivity2) mActivity).getCurHandle() == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
					return;
				}
				// switchStreamType only sends a request when the current type is 1 or 2;
				// refreshView then redraws from whatever type the layout reports right after.
				switchStreamType();
				refreshView();
				break;
			// No handle check here, because showSpilScreenV2 makes its own offline and
			// channel-count checks.
			case R.id.fragment_new_spitscreen:
				hideView();
				showSpilScreenV2();
				refreshView();
				break;
			// Replay and face collection forward their message without checking the handle, so
			// they are sent even when the device reports offline.
			case R.id.fragment_new_replay:
				hideView();
				((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458756));
				break;
			case R.id.fragment_new_ptz:
				hideView();
				if (((MainActivity2) mActivity).getCurHandle() == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
					return;
				}
				mThostTextView.setText(R.string.string_new_thost13);
				((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458774, 1, 0));
				showPTZFragment();
				break;
			case R.id.fragment_new_color:
				hideView();
				if (((MainActivity2) mActivity).getCurHandle() == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
					return;
				}
				mThostTextView.setText(R.string.string_new_thost14);
				((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458772));
				break;
			// Orientation change neither restarts the clear timer nor changes the prompt.
			case R.id.fragment_new_toland:
				((MainActivity2) mActivity).orientationChange();
				break;
			case R.id.fragment_new_smart:
				hideView();
				if (((MainActivity2) mActivity).getCurHandle() == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
					return;
				}
				mThostTextView.setText(R.string.string_new_thost15);
				((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458789));
				break;
			case R.id.fragment_new_facecollect:
				hideView();
				((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458768));
				break;
			case R.id.fragment_new_light:
				hideView();
				if (((MainActivity2) mActivity).getCurHandle() == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
					return;
				}
				mThostTextView.setText(R.string.string_new_thost16);
				((MainActivity2) mActivity).handleMessage(Message.obtain(null, 38));
				break;
			default:
				break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message that arrives after the fragment is detached is ignored before any view is
		// touched; every path returns false.
		if (!isAdded()) {
			return false;
		}
		String lightdata = null;
		ArrayList<String> arrayList = null;
		Bundle data = null;
		switch (msg.what) {
			case 785:
				mThostTextView.setText(R.string.capture_succeed);
				break;
			case 786:
				mThostTextView.setText(R.string.capture_failed);
				break;
			case 458779:
				refreshView();
				removeListFragment(R.id.fragment_new_show_full);
				break;
			case 882:
				// Sets msg.obj as the prompt text and starts the five-second clear; obj is cast to
				// String and must be one.
				mThostTextView.setText((String)msg.obj);
				hideView();
				break;
			case 458773:
				showColorFragment((GetColorRes) msg.obj);
				break;
			case 458791:
				// Message.getData never returns null, so data is safe to read; either string may
				// still be null, and showLightFragment handles that.
				data = msg.getData();
				lightdata = data.getString("light");
				arrayList = data.getStringArrayList("lightsupport");
				showLightFragment(arrayList, lightdata);
				break;
			case 458764:
				refreshView();
				break;
			//智能设置
			case 458789:
				// Acts as a toggle: if the full-screen container already shows a NewSmartFragment
				// it is removed, otherwise a new one is added; unlike split screen, other panels
				// in the container are not cleared first.
				Fragment fragment = getFragment(R.id.fragment_new_show_full);
				if (fragment instanceof NewSmartFragment) {
					removeFragment(mNewSmartFragment, R.anim.slide_down_in, R.anim.slide_down_out);
				} else {
					mNewSmartFragment = new NewSmartFragment();
					if (!mNewSmartFragment.isAdded()) {
						addFragment(mNewSmartFragment, R.id.fragment_new_show_full, "NewSmartFragment", R.anim.slide_down_in, R.anim.slide_down_out);
					}
				}
				break;
		}
		return false;

	}

	/**
	 * 5秒后清空顶部提示
	 */
	public void hideView() {
		// Cancelling every pending message first restarts the timer, so taps at 0 s and 3 s clear
		// the prompt at 8 s, not at 5 s.
		mMyHandler.removeCallbacksAndMessages(null);
		mMyHandler.sendEmptyMessageDelayed(MSG_HIDE_VIEW, 5000);
	}

	public View getThostTextView() {
		return mThostTextView;
	}

	/**
	 * 刷新界面
	 */
	public void refreshView() {
		// Stream type 1 is drawn as high definition; 2 and any other value fall back to standard.
		// With no current layout, only the stream icon and label are reset and the other three
		// icons keep their last drawing.
		VideoViewLayout curVideoViewLayout = ((MainActivity2) mActivity).getCurVideoViewLayout();
		if (curVideoViewLayout != null) {
			//码流
			int curStreamType = curVideoViewLayout.getStreamType();
			if (curStreamType == 1) {
				mStreamTypeImageView.setBackgroundResource(R.mipmap.new_streamtype2);
				mStreamTypeTextView.setText(R.string.hight_stream);
			} else if (curStreamType == 2) {
				mStreamTypeImageView.setBackgroundResource(R.mipmap.new_streamtype);
				mStreamTypeTextView.setText(R.string.standard_stream);
			} else {
				mStreamTypeImageView.setBackgroundResource(R.mipmap.new_streamtype);
				mStreamTypeTextView.setText(R.string.standard_stream);
			}
			//声音
			if (curVideoViewLayout.getPlayAudio()) {
				mAudioImageView.setBackgroundResource(R.mipmap.new_audio2);
			} else {
				mAudioImageView.setBackgroundResource(R.mipmap.new_audio);
			}
			//对讲
			if (curVideoViewLayout.getTalk()) {
				mTalkImageView.setBackgroundResource(R.mipmap.new_talk2);
			} else {
				mTalkImageView.setBackgroundResource(R.mipmap.new_talk);
			}
			//录像
			if (curVideoViewLayout.getRecordFlag()) {
				mRecordImageView.setBackgroundResource(R.mipmap.new_record2);
			} else {
				mRecordImageView.setBackgroundResource(R.mipmap.new_record);
			}
		} else {
			//码流
			mStreamTypeImageView.setBackgroundResource(R.mipmap.new_streamtype);
			mStreamTypeTextView.setText(R.string.standard_stream);
		}
	}

	/**
	 * Created with the no-argument Handler constructor during field initialization, so it runs on
	 * the Looper of the thread that builds the fragment.
	 */
	MyHandler mMyHandler = new MyHandler();

	public class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ignores every what code except MSG_HIDE_VIEW.
			switch (msg.what) {
				case MSG_HIDE_VIEW:
					mThostTextView.setText("");
					break;
			}
		}
	}

	/**
	 * 切换分屏
	 */
	public void showSpilScreen() {
		// Does nothing when the current UID has no device record; a single-channel device gets a
		// refusal prompt. At split count 1 it sets mPreSplitScreenNum to 2, enables double click
		// and switches the activity to FOUR_SCREEN; at 1 and at 2 it forwards the selected index,
		// element 1 of getNowSelectVideoIndex, only when it lies in 0..15, so index 16 or -1 is
		// never sent.
		DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(((MainActivity2) mActivity).getCurDevUid());
		if (deviceRecord != null) {
			if (deviceRecord.getChanNum() == 1) {
				mThostTextView.setText(R.string.dev_channum_is_one_cannot_switch);
			} else {
				if (CloudEyeAPP.mSplitScreenNum == 1) {
					mThostTextView.setText(R.string.string_new_thost12);
					CloudEyeAPP.mPreSplitScreenNum = 2;
					((MainActivity2) mActivity).setDoubleClick(true);
					((MainActivity2) mActivity).setOnlyNowShowVideoNumModel(MainActivityPersenter.SpliScreen.FOUR_SCREEN);
					//当前选中的播放控件
					int nowSelectIndex = ((MainActivity2) mActivity).getNowSelectVideoIndex()[1];
					if (nowSelectIndex >= 0 && nowSelectIndex < 16) {
						((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458763, nowSelectIndex, 0));
					}
				} else //如果当前时四分屏，切换成单分屏
				if (CloudEyeAPP.mSplitScreenNum == 2) {
					mThostTextView.setText(R.string.string_new_thost11);
					//当前选中的播放控件
					int nowSelectIndex = ((MainActivity2) mActivity).getNowSelectVideoIndex()[1];
					if (nowSelectIndex >= 0 && nowSelectIndex < 16) {
						((MainActivity2) mActivity).handleMessage(Message.obtain(null, 458763, nowSelectIndex, 0));
					}
				}
			}
		}
	}

	/**
	 * 显示分屏fragment
	 */
	public void showSpilScreenV2() {
		// Checks run in this order: missing device record (no prompt at all), zero handle, one
		// channel, then the panel toggle.
		DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(((MainActivity2) mActivity).getCurDevUid());
		if (deviceRecord != null) {
			if (((MainActivity2) mActivity).getCurHandle() == 0) {
				mThostTextView.setText(R.string.dev_offline_try_again_later);
			} else if (deviceRecord.getChanNum() == 1) {
				mThostTextView.setText(R.string.dev_channum_is_one_cannot_switch);
			} else {
				//显示或移除分屏切换fragment
				mThostTextView.setText(R.string.string_new_thost17);
				Fragment fragment = getFragment(R.id.fragment_new_show_full);
				if (fragment instanceof SpilScreenFragment) {
					removeFragment(mSpilScreenFragment, R.anim.slide_down_in, R.anim.slide_down_out);
				} else {
					// Other panels are removed before the split-screen panel is added, so it is
					// shown alone in the container; the cached instance is reused and only added
					// if not already attached.
					removeListFragment(R.id.fragment_new_show_full);
					if (mSpilScreenFragment == null) {
						mSpilScreenFragment = new SpilScreenFragment();
					}
					if (!mSpilScreenFragment.isAdded()) {
						addFragment(mSpilScreenFragment, R.id.fragment_new_show_full, "SpilScreenFragment", R.anim.slide_down_in, R.anim.slide_down_out);
					}
				}

			}
		}
	}

	/**
	 * 切换码流
	 */
	public void switchStreamType() {
		// Sends what code 16 with the localized target label as obj: type 1 requests standard,
		// type 2 requests high. Any other type, such as 0, sends nothing and leaves the prompt
		// unchanged.
		VideoViewLayout curVideoViewLayout = ((MainActivity2) mActivity).getCurVideoViewLayout();
		if (curVideoViewLayout != null) {
			int curStreamType = curVideoViewLayout.getStreamType();
			if (curStreamType == 1) {
				mThostTextView.setText(R.string.string_new_thost10);
				//切换标清
				((MainActivity2) mActivity).handleMessage(Message.obtain(null, 16, getString(R.string.standard_stream)));
			} else if (curStreamType == 2) {
				mThostTextView.setText(R.string.string_new_thost9);
				//切换高清
				((MainActivity2) mActivity).handleMessage(Message.obtain(null, 16, getString(R.string.hight_stream)));
			}
		}
	}

	/**
	 * 显示PTZFragment
	 */
	public void showPTZFragment() {
		// Panel checks, in order: split count 1 or a double-click single view, a current layout
		// with a valid channel, stream type not 0, a non-empty device UID, a nonzero user id for
		// that UID. Only when all pass and the panel is not already added is it shown; a second
		// tap does not close it, which is left to closePTZFragment.
		if (mNewPtzFragment == null) {
			mNewPtzFragment = new NewPtzFragment();
		}
		//单分屏或双击放大时才显示云台
		if (CloudEyeAPP.mSplitScreenNum == 1 || ((MainActivity2) mActivity).getDoubleClickSingleView()) {
			//当前选中的播放控件
			VideoViewLayout curVideoViewLayout = ((MainActivity2) mActivity).getCurVideoViewLayout();
			//65535 表示无效通道
			if (curVideoViewLayout != null && curVideoViewLayout.getChannel() != 65535) {
				if (curVideoViewLayout.getStreamType() == 0) {
					mThostTextView.setText(R.string.invalid_streamtype);
				} else if (TextUtils.isEmpty(((MainActivity2) mActivity).getCurDevUid())) {
					mThostTextView.setText(R.string.dev_uid_cannot_null);
				} else if (CloudEyeAPP.getUserId(((MainActivity2) mActivity).getCurDevUid()) == 0) {
					mThostTextView.setText(R.string.dev_offline_try_again_later);
				} else if (!mNewPtzFragment.isAdded()) {
					addFragment(mNewPtzFragment, R.id.fragment_new_show_full, "NewPtzFragment", R.anim.slide_down_in, R.anim.slide_down_out);
				}
			} else {
				mThostTextView.setText(R.string.invalid_channel);
			}

		} else {
			//提示切换为单分屏
			mThostTextView.setText(R.string.please_change_to_one_screen);
		}
	}

	/**
	 * 移除PTZ fragment
	 */
	public void closePTZFragment(){
		// Removal happens only when checkFragmentIsAdd reports the panel as added, which lets
		// outside callers invoke this at any time.
		if (FragmentCheckUtil.checkFragmentIsAdd(mNewPtzFragment)) {
			removeFragment(mNewPtzFragment, R.anim.slide_down_in, R.anim.slide_down_out);
		}
	}

	/**
	 * 显示灯fragment
	 */
	private void showLightFragment(ArrayList<String> lists, String lightdata) {
		// Toggle: if a light panel is showing it is removed without animation through the id-only
		// removeFragment; otherwise a new panel is built.
		Fragment fragment = getFragment(R.id.fragment_new_show_full);
		if (fragment instanceof NewLightFragment) {
			removeFragment(R.id.fragment_new_show_full);
		} else {
			if (mNewLightFragment != null) {
				mNewLightFragment = null;
			}
			mNewLightFragment = new NewLightFragment();
			DeviceRecord deviceRecord = CloudEyeAPP.getDeviceDB().getDeviceRecordByUid(((MainActivity2) mActivity).getCurDevUid());
			// With no device record the panel is given a channel count of 0.
			int chanNum = 0;
			if (deviceRecord != null) {
				chanNum = deviceRecord.getChanNum();
			}

			// The panel opens only when both the support list and the light string are present; an
			// empty string counts as missing and leads to the failure toast.
			if (lists != null && !TextUtils.isEmpty(lightdata)) {
				mNewLightFragment.initData(lists, lightdata, chanNum);
				if (!mNewLightFragment.isAdded()) {
					addFragment(mNewLightFragment, R.id.fragment_new_show_full, "NewLightFragment", R.anim.slide_down_in, R.anim.slide_down_out);
				}
			} else {
				AppUtil.showToast(getString(R.string.color_show_failed));
			}
		}
	}

	public void closeLightFragment(){
		// Same guarded removal as closePTZFragment, using the slide-down animations.
		if (FragmentCheckUtil.checkFragmentIsAdd(mNewLightFragment)) {
			removeFragment(mNewLightFragment, R.anim.slide_down_in, R.anim.slide_down_out);
		}
	}

	/**
	 * 显示颜色fragment
	 */
	private void showColorFragment(GetColorRes colorRes) {
		Fragment fragment = getFragment(R.id.fragment_new_show_full);
		// Toggle: a color panel already in the container is removed; otherwise a new one is built
		// from the reply.
		if (fragment instanceof NewColorFragment) {
			//移除颜色fragment
			removeFragment(mNewColorFragment, R.anim.slide_down_in, R.anim.slide_down_out);
		} else {
			if (mNewColorFragment != null) {
				mNewColorFragment = null;
			}
			//显示新颜色fragment
			mNewColorFragment = new NewColorFragment();
			// Brightness, contrast, saturation and hue are taken from the reply body; a null reply
			// or body shows the failure toast and returns, so no panel is added.
			if (colorRes != null && colorRes.getBody() != null) {
				mNewColorFragment.initArgument(colorRes.getBody().getBrightness(), colorRes.getBody().getContrast(),
						colorRes.getBody().getSaturation(), colorRes.getBody().getHue());
			} else {
				AppUtil.showToast(getString(R.string.color_show_failed));
				return;
			}
			if (!mNewColorFragment.isAdded()) {
				addFragment(mNewColorFragment, R.id.fragment_new_show_full, "NewColorFragment", R.anim.slide_down_in, R.anim.slide_down_out);
			}
		}
	}

}
