/*
 * Collects user feedback with an optional email and sends it to the server. A text watcher on the
 * feedback box caps its length as the user types, counting each char whose UTF-8 form is three
 * bytes as two units and any other char as one, up to 300 units. On submit the input is checked on
 * the UI thread, then the request runs on a pool thread and its result is posted back through the
 * submit button, where a toast is shown and, on success, the screen closes.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.settings;

import android.app.Activity;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.pages.BaseActivity;
import android.decorate.gallery.jiajuol.com.pages.views.HeadView;
import android.decorate.gallery.jiajuol.com.pages.views.ToastView;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

public class SuggestionActivity extends BaseActivity {

    private HeadView mHeadView;
    private EditText et_email, et_suggestion;
    private Button btn_submit_suggestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        setStatusBar(R.color.color_headbackground);
        initParams();
        initViews();
        initEvents();
    }

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SuggestionActivity.class);
        activity.startActivity(intent);
    }

    private void initParams() {
    }

    private void initHead() {
        JLog.v(TAG, "initHead");
        mHeadView = (HeadView)findViewById(R.id.head_view);
        mHeadView.setBackgroundResource(R.color.color_headbackground);

        mHeadView.setTitle(getString(R.string.suggestion));
        mHeadView.setLeftBtn(R.mipmap.back_gray, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeadView.setRightOneBtnGone();
        mHeadView.setRightTwoBtnGone();
    }

    private void initViews() {
        initHead();
        et_email = (EditText) findViewById(R.id.et_email);
        et_suggestion = (EditText) findViewById(R.id.et_suggestion);
        et_suggestion.addTextChangedListener(new SuggestTextWatcher());
        btn_submit_suggestion = (Button) findViewById(R.id.btn_submit_suggestion);
    }

    private void initEvents() {
        btn_submit_suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSubmitSuggestion();
            }
        });
    }

    private void doSubmitSuggestion() {
        // The email is optional: its format is checked only when it is not blank, so an empty
        // email field passes and the feedback text is checked next.
        if(StringUtils.isNotBlank(et_email.getText().toString()) && !LoginUtil.isEmailValid(et_email.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.email_format_invalid));
        } else if(StringUtils.isBlank(et_suggestion.getText().toString())) {
            ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.input_suggestion_tip));
        } else {
            // The network call runs off the UI thread; the fields are read again inside the task,
            // so they hold whatever text is there when the task runs.
            ThreadPool.getMultipleThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    String suggestionContent = et_suggestion.getText().toString();
                    String email = et_email.getText().toString();
                    RequestParams params = new RequestParams();
                    params.put("message", suggestionContent);
                    params.put("email", email);
                    Boolean result = MineBiz.getInstance(getApplicationContext()).submitSuggestion(params);
                    // On success the screen closes after the toast; on failure it stays open with
                    // the text kept, so it can be sent again.
                    if(result) {
                        // View.post runs the runnable on the UI thread, so the toast and finish
                        // happen there rather than on the pool thread.
                        btn_submit_suggestion.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.suggest_success));
                                finish();
                            }
                        });
                    } else {
                        btn_submit_suggestion.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.suggest_false));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * An inner, non-static class, so it can reach et_suggestion and the activity's context when it
     * trims the text.
     */
    class SuggestTextWatcher implements TextWatcher {

        private String temp;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The limit applies to the text as it now is, not as it was before this change.
            temp = editable.toString();
            if (!StringUtils.isEmpty(temp)) {
                String limitSubstring = getLimitSubstring(temp);
                // Only text over the limit comes back shorter, so the toast and reset happen only
                // then. setText fires this watcher again, but the shortened text is within the
                // limit, so the second pass leaves it alone.
                if (!StringUtils.isEmpty(limitSubstring) && !limitSubstring.equals(temp)) {
                    ToastView.showAutoDismiss(getApplicationContext(), getString(R.string.suggest_word_number_too_large));
                    et_suggestion.setText(limitSubstring);
                    // Puts the cursor at the end of the kept text after setText has replaced the
                    // content.
                    et_suggestion.setSelection(limitSubstring.length());
                }
            }
        }

        /**
         * 截取字数
         */
        private String getLimitSubstring(String inputStr) {
            // Walks the string one char at a time, adding 2 units for a char whose UTF-8 form is 3
            // bytes and 1 otherwise, and stops at the first char that pushes the total past 300.
            int orignLen = inputStr.length();
            int resultLen = 0;
            String temp;
            for (int i = 0; i < orignLen; i++) {
                temp = inputStr.substring(i, i + 1);
                try {
                    // 获取一个中文的byte数为3
                    if (temp.getBytes("utf-8").length == 3) {
                        resultLen += 2;
                    } else {
                        resultLen++;
                    }
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is supported on every Java platform, so this branch is not expected to
                    // run; if it did, that char would add no units.
                    e.printStackTrace();
                }
                // The char at i is the one that crossed the limit, so it is left out. For example,
                // 150 three-byte chars total 300 and are all kept; a 151st makes 302, and the
                // result is the first 150 chars.
                if (resultLen > 300) {
                    inputStr = inputStr.substring(0, i);
                    break;
                }
            }
            // Text within the limit comes back unchanged, which afterTextChanged detects with
            // equals.
            return inputStr;
        }
    }
}
