/*
 * Collects an account entered twice and a real name, checks them, and starts an AddZhiFuBaoTask
 * once the values are stored in zhiFuBaoInfo. onCreate looks up the views and attaches back and
 * confirm listener objects that hold this activity. The static helpers take the activity as an
 * argument so those listeners and the task can use its views and progress bar. Checks run in this
 * order: account, repeated account, equality, then real name. Only the first failing check shows a
 * toast.
 */
package com.dorvoza;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.Address2;

public class BindingZhiFuBaoActivity extends BaseActivity {
    static final String TAG = BindingBankCardActivity.class.getName();
    /**
     * Replaced by a new object on each accepted submit; null before the first.
     */
    Address2 zhiFuBaoInfo;
    private ImageButton backButton;
    private Button confirmButton;

    EditText accountEdit;
    EditText confirmAccountEdit;
    EditText realNameEdit;
    ProgressBar progressBar;

    private View.OnClickListener backListener = new BindingZhiFuBaoBackListener(this);
    private View.OnClickListener confirmListener = new BindingZhiFuBaoClickListener(this);

    // validates the input and starts binding the account
    static void submitAccount(BindingZhiFuBaoActivity activity) {
        // Trimming happens before the equality check, so "abc " and "abc" count as the same
        // account.
        String account = activity.accountEdit.getText().toString().trim();
        String confirmAccount = activity.confirmAccountEdit.getText().toString().trim();
        String realName = activity.realNameEdit.getText().toString().trim();
        if ("".equals(account)) {
            application.showToast(activity.getString(R.string.zhifubao_account_can_not_empty));
        } else if ("".equals(confirmAccount)) {
            application.showToast(activity.getString(R.string.confirm_zhifubao_account_can_not_empty));
        } else if (!account.equals(confirmAccount)) {
            application.showToast(activity.getString(R.string.two_account_is_not_same));
        } else if ("".equals(realName)) {
            application.showToast(activity.getString(R.string.zhifubao_real_name_is_empty));
        } else {
            activity.zhiFuBaoInfo = new Address2();
            activity.zhiFuBaoInfo.account = account;
            activity.zhiFuBaoInfo.name = realName;
            // zhiFuBaoInfo has to be assigned before the task starts, because the task only
            // receives the activity.
            new AddZhiFuBaoTask(activity, (byte) 0).execute();
        }
    }

    static void showError(BindingZhiFuBaoActivity activity, String message) {
        activity.showError(true, message);
    }

    static void setProgressVisible(BindingZhiFuBaoActivity activity, boolean visible) {
        // GONE removes the bar from the layout instead of leaving a blank gap.
        if (visible) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same effect as showError: both call BaseActivity.showError with true.
     */
    static void showTaskError(BindingZhiFuBaoActivity activity, String message) {
        activity.showError(true, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_zhi_fu_bao);

        backButton = (ImageButton) findViewById(R.id.binding_zhifubao_back);
        accountEdit = (EditText) findViewById(R.id.binding_zhifubao_account);
        confirmAccountEdit = (EditText) findViewById(R.id.binding_zhifubao_confirm_account);
        realNameEdit = (EditText) findViewById(R.id.binding_zhifubao_real_name);
        confirmButton = (Button) findViewById(R.id.binding_zhifubao_confirm);
        progressBar = (ProgressBar) findViewById(R.id.binding_zhifubao_progress);

        backButton.setOnClickListener(backListener);
        confirmButton.setOnClickListener(confirmListener);

        bindErrorViews();


    }


}
