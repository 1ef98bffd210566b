/*
 * Shows an about screen whose title is the app name and version, with a list of update-log entries
 * taken from a string array chosen by the system language. All view setup happens in init, which
 * onCreate calls after setContentView so the views exist. onPause writes the app log through
 * AppUtil.saveLog.
 */
package com.ml.cloudEye4Smart.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;
import com.ml.cloudEye4Smart.application.CloudEyeAPP;
import com.ml.cloudEye4Smart.utils.AppUtil;
import com.ml.cloudEye4Smart.utils.ConstUtil;

import java.util.ArrayList;
import java.util.List;

public class AboutLogActivity extends BaseActivity {

    ListView mShowLogListView;
    ImageView mBaceImageView;
    TextView mTitleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_log);
        init();
    }

    /**
     * Binds the views, makes the back image close the activity and fills the list. It must run
     * after setContentView, because findViewById returns null before the layout is set.
     */
    public void init(){
        mTitleTextView = (TextView)findViewById(R.id.about_log_title);
        mShowLogListView = (ListView) findViewById(R.id.about_lv);
        mBaceImageView = (ImageView) findViewById(R.id.about_log_back);
        mBaceImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTextView.setText(getString(R.string.app_name)+" "+AppUtil.getVersionName(this));
        List<String> list4UpdateLogs = new ArrayList<String>();
        Resources resources4UpdateLog = getResources();
        String[] string4UpdateLogs ;
        // An exact match picks zh_updatelog or zh_tw_updatelog, and any language starting with the
        // English constant picks en_updatelog. Every other language also falls back to
        // en_updatelog, so the array is always assigned.
        if(AppUtil.getSysLanguage().equals(ConstUtil.LANGUAGE_ZH_CN))
            string4UpdateLogs = resources4UpdateLog.getStringArray(R.array.zh_updatelog);
        else if(AppUtil.getSysLanguage().startsWith(ConstUtil.LANGUAGE_EN_US))
            string4UpdateLogs = resources4UpdateLog.getStringArray(R.array.en_updatelog);
        else if(AppUtil.getSysLanguage().equals(ConstUtil.LANGUAGE_ZH_TW))
            string4UpdateLogs = resources4UpdateLog.getStringArray(R.array.zh_tw_updatelog);
        else
            string4UpdateLogs = resources4UpdateLog.getStringArray(R.array.en_updatelog);
        // Copies the entries in order into the list behind the adapter. A null array leaves the
        // list empty.
        if (string4UpdateLogs != null) {
            for (int index = 0; index < string4UpdateLogs.length; index++) {
                list4UpdateLogs.add(string4UpdateLogs[index]);
            }
        }
        mShowLogListView.setAdapter(new ArrayAdapter<String>(CloudEyeAPP.getInstance(),
                R.layout.item_textview,list4UpdateLogs));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtil.saveLog();
    }
}
