// Stand-in for the maker's base library (com.viterbi.common, not served): a plain privacy policy / user agreement screen built in code.
package com.viterbi.common.baseUi;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class UserPrivacyOrAgreementActivity extends AppCompatActivity {
    public enum PRIVACY { privacy, agreement }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView t = new TextView(this);
        t.setPadding(48, 48, 48, 48);
        t.setText(PRIVACY.agreement.name().equals(getIntent().getStringExtra("type")) ? "用户协议" : "隐私政策");
        setContentView(t);
    }
}
