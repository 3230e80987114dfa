// Stand-in for the maker's base library (com.viterbi.common, not served): a plain "about" screen built in code.
package com.viterbi.common.baseUi;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView t = new TextView(this);
        t.setPadding(48, 48, 48, 48);
        t.setText("关于我们\n\n" + getApplicationInfo().loadLabel(getPackageManager()));
        setContentView(t);
    }
}
