/*
 * Shows a titled HTML text (agreements, exam-method guides) as scrollable plain text.
 */
package com.belvenia.drugcare.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.belvenia.drugcare.R;
import com.belvenia.drugcare.base.BaseActivity;

public class TextActivity extends BaseActivity {

    @BindView(R.id.tv_text_content)
    TextView tvContent;

    /**
     * Both extras are read back by init under the same keys, "title" and "content".
     */
    public static void toActivity(Context context, String title, String content) {
        Intent intent = new Intent(context, TextActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_text;
    }

    @Override
    protected void init() {
        // titleBar is not declared here and is used as already bound by the time init runs.
        titleBar.setCenterTitle(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        // A missing content extra shows empty text. Html.fromHtml turns the markup into styled
        // spans, so a plain TextView can show it without a WebView.
        tvContent.setText(Html.fromHtml(content == null ? "" : content));
    }
}
