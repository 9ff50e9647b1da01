/*
 * Shows the about screen: sets its layout, titles the toolbar from the aboutUs string, and writes
 * a fixed version text into version_tv.
 */
package com.lorvovex.youhui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvovex.youhui.R;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
      onCreateToolbar(getString(R.string.aboutUs));
      TextView version_tv = findViewById(R.id.version_tv);
        version_tv.setText("2.3.2");
    }
}
