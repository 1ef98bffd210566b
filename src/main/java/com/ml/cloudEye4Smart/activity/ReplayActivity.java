package com.ml.cloudEye4Smart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;

/**
 * Device playback screen (from MainActivity2's replay button): nothing in the app defines more than
 * opening it, so it shows the extras it is given (DevUid, ChanNo, StreamType).
 */
public class ReplayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.replay_title);
        ((TextView) findViewById(R.id.plain_text)).setText(getIntent().getStringExtra("DevUid") + "\nCH"
                + getIntent().getIntExtra("ChanNo", 0) + "\n"
                + getString(getIntent().getIntExtra("StreamType", 0) == 1 ? R.string.hight_stream : R.string.standard_stream));
        findViewById(R.id.plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
