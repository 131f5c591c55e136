/*
 * Takes feedback text from the user and stores it as a FeedBack row. The send button's click calls
 * send(), which refuses blank text with a toast and otherwise hands a new FeedBack to the Bmob
 * SDK's save. The save callback closes the screen after a success toast. On failure it shows the
 * SDK's message and leaves the screen and its text in place so the user can retry.
 */
package com.zentetro.han.floatcenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.listener.SaveListener;

import com.zentetro.han.floatcenter.bean.FeedBack;

/**
 * 反馈页面：把用户写的意见保存到 Bmob
 */
public class FreeBackActivity extends Activity {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_freeback);
        content = (EditText) findViewById(R.id.freeback_content);
        findViewById(R.id.freeback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String text = content.getText().toString().trim();
        // Because the text was trimmed, input of only spaces also lands here and nothing is saved.
        if (text.length() == 0) {
            Toast.makeText(this, R.string.freeback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        FeedBack feedBack = new FeedBack();
        feedBack.setContent(text);
        feedBack.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(FreeBackActivity.this, R.string.freeback_sent, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.makeText(FreeBackActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
