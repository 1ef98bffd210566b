/*
 * Each popup lives in a public static field. An init method builds it, list choosers through
 * initListWindow and the rest directly, and all of them through newWindow. The matching show
 * method then displays it, so init must run before show. Because init hands back a window that is
 * already showing, calling init again while the popup is open keeps the old list, text or bitmap,
 * and the old handler.
 */
package com.ml.cloudEye4Smart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.adapter.SwitchTimeZoneAdapter;

import java.util.List;

/**
 * The popups of the portrait screens: choosers (a tapped row sends Message what with Bundle int key =
 * row index to the handler, then closes), a text popup and the QR-code popup. An init keeps a window
 * that is showing, so the caller's toggle can close it.
 */
public class Popup4PortraitUtil {
    /**
     * Each field stays null until its init method has run.
     */
    public static PopupWindow mLocalConfigWindow;
    public static PopupWindow mSwitchRecordWindow;
    public static PopupWindow mSwitchTimeWindow;
    public static PopupWindow mSwitchTimeZoneWindow;
    public static PopupWindow mTextWindow;
    public static PopupWindow mShowEWMWindow;

    public static void initLocalConfigWindow(Context context, Handler handler, List<String> list, String curText,
                                             String title, int width, int height, String key, int what) {
        // curText picks the checked row by its position in the list. If curText is not in the
        // list, indexOf gives -1 and no row is checked.
        mLocalConfigWindow = initListWindow(mLocalConfigWindow, context, handler,
                new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, list),
                title, list.indexOf(curText), width, height, key, what);
    }

    public static void initSwitchRecordWindow(Context context, Handler handler, List<String> list,
                                              int width, int height, String key, int what) {
        // Passing no title and -1 gives a plain list with no row marked.
        mSwitchRecordWindow = initListWindow(mSwitchRecordWindow, context, handler,
                new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list),
                null, -1, width, height, key, what);
    }

    public static void initSwitchTimeWindow(Context context, Handler handler, List<String> list,
                                            int width, int height, String key, int what) {
        mSwitchTimeWindow = initListWindow(mSwitchTimeWindow, context, handler,
                new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, list),
                null, -1, width, height, key, what);
    }

    public static void initSwitchTimeZoneWindow(Context context, Handler handler, List<String> list,
                                                int width, int height, String key, int what) {
        // SwitchTimeZoneAdapter draws the rows, but taps still go through the listener that
        // initListWindow sets.
        mSwitchTimeZoneWindow = initListWindow(mSwitchTimeZoneWindow, context, handler,
                new SwitchTimeZoneAdapter(context, list), null, -1, width, height, key, what);
    }

    public static void initTextWindow(Context context, String caption, String value) {
        // While the text popup is open, a new caption and value are not applied.
        if (mTextWindow != null && mTextWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.popup_text, null);
        ((TextView) view.findViewById(R.id.popup_text_caption)).setText(caption);
        ((TextView) view.findViewById(R.id.popup_text_value)).setText(value);
        // The width is three quarters of the screen, for example 810 px on a 1080 px screen. The
        // -2 is WRAP_CONTENT, so the height fits the text.
        mTextWindow = newWindow(view, ScreenUtil.getSrceenWidth(context) * 3 / 4, -2);
    }

    /** width/height -1 = MATCH_PARENT; the bitmap may be null. */
    public static void initmShowEWMWindow(Context context, int width, int height, Bitmap bitmap) {
        if (mShowEWMWindow != null && mShowEWMWindow.isShowing()) {
            return;
        }
        // The cast requires the root of the inflated layout to be the ImageView itself.
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(R.layout.popup_ewm, null);
        view.setImageBitmap(bitmap);
        mShowEWMWindow = newWindow(view, width, height);
    }

    /**
     * This needs initLocalConfigWindow to have run first, or the field is still null. The window
     * opens centred on the anchor's window.
     */
    public static void showLocalConfigWindow(View anchor) {
        mLocalConfigWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public static void showSwitchRecordWindow(View anchor) {
        // Unlike the other popups, this one drops down under the anchor instead of opening
        // centred.
        mSwitchRecordWindow.showAsDropDown(anchor);
    }

    public static void showSwitchTimeWindow(View anchor) {
        mSwitchTimeWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public static void showSwitchTimeZoneWindow(View anchor) {
        mSwitchTimeZoneWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public static void showTextWindow(View anchor) {
        mTextWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public static void showEWMWindow(View anchor) {
        mShowEWMWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    private static PopupWindow initListWindow(PopupWindow window, Context context, final Handler handler,
                                              ListAdapter adapter, String title, int checked, int width,
                                              int height, final String key, final int what) {
        // In this case the adapter that the caller has just built is dropped.
        if (window != null && window.isShowing()) {
            return window;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.popup_list, null);
        TextView titleView = (TextView) view.findViewById(R.id.popup_list_title);
        // A null title hides the title row, so the list starts at the top.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ListView listView = (ListView) view.findViewById(R.id.popup_list_lv);
        listView.setAdapter(adapter);
        // Only initLocalConfigWindow can pass a row index of 0 or more. The others pass -1 and
        // keep the list's default choice mode.
        if (checked >= 0) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // setItemChecked has no effect unless a choice mode is set, which is why the mode is
            // set first.
            listView.setItemChecked(checked, true);
        }
        // The window is built before the listener is set so that the listener can dismiss this
        // same window.
        final PopupWindow popupWindow = newWindow(view, width, height);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Message.obtain makes handler the target, and sendMessage queues the message on
                // that handler's thread.
                Message msg = Message.obtain(handler, what);
                Bundle bundle = new Bundle();
                // position is the row index within the adapter. For example, tapping the third row
                // sends 2.
                bundle.putInt(key, position);
                msg.setData(bundle);
                handler.sendMessage(msg);
                // The window closes after every tap, so choosing again needs a new init and show.
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    private static PopupWindow newWindow(View view, int width, int height) {
        // Passing true makes the popup focusable, so the back key and touches go to it first.
        PopupWindow popupWindow = new PopupWindow(view, width, height, true);
        // With a background set and outside touches enabled, a tap outside the popup closes it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}
