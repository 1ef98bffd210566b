package com.ml.cloudEye4Smart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;

/**
 * Local recording screen (from LocalJpegActivity): nothing in the app defines more than opening it,
 * so it shows the extras it is given (file_path4video, file_stime, file_etime).
 */
public class LocalReplayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.local_replay_title);
        ((TextView) findViewById(R.id.plain_text)).setText(getIntent().getStringExtra("file_path4video") + "\n"
                + getIntent().getStringExtra("file_stime") + "\n" + getIntent().getStringExtra("file_etime"));
        findViewById(R.id.plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
