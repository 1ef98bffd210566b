package com.ml.cloudEye4Smart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ml.cloudEye4Smart.BaseActivity;
import com.ml.cloudEye4Smart.R;

/**
 * Device Wi-Fi setup screen (from the main screen's title, on Wi-Fi): nothing in the app defines
 * more than opening it, and it is given no extras, so it shows its title.
 */
public class DevWifiConfigActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.plain_title)).setText(R.string.login_dev_wifi_config);
        findViewById(R.id.plain_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
