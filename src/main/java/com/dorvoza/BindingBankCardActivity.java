/*
 * Collects a card owner, a card number typed twice and a chosen bank, then hands them to an
 * AddBankCardTask through the bankCardInfo field. onCreate looks up the views, sets up the bank
 * list RecyclerView and attaches listener objects that were built at field initialisation with
 * this activity. The static helpers take the activity as an argument, so those listeners and the
 * task can reach its package-private views. bindingLayout holds the bank list and showBankList
 * shows or hides it. submitBankCard reads the edit fields, so it can only run after onCreate has
 * set them.
 */
package com.dorvoza;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvoza.base.BaseActivity;
import com.dorvoza.model.AddressDetails;

import java.util.List;

/**
 * Form for binding a bank card. Input is checked in the order owner, card number, repeated number,
 * then equality, and only the first failing check shows a toast. If no bank has been chosen after
 * that, the bank chooser is opened instead of submitting.
 */
public class BindingBankCardActivity extends BaseActivity {
    static final String TAG = BindingBankCardActivity.class.getName();
    /**
     * Replaced by a new object on each accepted submit, so it holds only the latest card; null
     * until the first one.
     */
    AddressDetails bankCardInfo;
    private ImageButton backButton;
    private Button confirmButton;
    private RecyclerView recyclerView;
    private Button cancelButton;

    ProgressBar progressBar;

    TextView chooseBankText;
    EditText ownerEdit;
    EditText numEdit;
    EditText numAgainEdit;
    // layout for querying bank list
    RelativeLayout bindingLayout;

    BankListAdapter adapter;
    List cardList;
    /**
     * Checked for null by submitBankCard; no code in this class assigns it, so it has to be set
     * from outside through this package-private field.
     */
    String selectedBank;

    /**
     * These listeners are made before onCreate has found any view, so they may touch views only
     * when a click arrives.
     */
    private View.OnClickListener backListener = new BindingBackClickListener(this);
    private View.OnClickListener confirmListener = new BindingSubmitClickListener(this);
    private View.OnClickListener chooseBankListener = new BindingClickListener(this);
    private BankItemClickListener adapterCallback = new BankChooseListener(this);

    // validates the input and starts binding the bank card
    static void submitBankCard(BindingBankCardActivity activity) {
        // Trimming makes input of only spaces count as empty: "  " becomes "" and triggers the
        // empty-owner toast.
        String owner = activity.ownerEdit.getText().toString().trim();
        String cardNum = activity.numEdit.getText().toString().trim();
        String cardNumAgain = activity.numAgainEdit.getText().toString().trim();
        if ("".equals(owner)) {
            application.showToast(activity.getString(R.string.owner_can_not_empty));
        } else if ("".equals(cardNum)) {
            application.showToast(activity.getString(R.string.bank_num_can_not_empty));
        } else if ("".equals(cardNumAgain)) {
            application.showToast(activity.getString(R.string.bank_num_again_can_not_empty));
        } else if (!cardNum.equals(cardNumAgain)) {
            application.showToast(activity.getString(R.string.two_bank_card_num_is_different));
        } else if (activity.selectedBank == null) {
            // performClick runs the handler attached to chooseBankText in onCreate, just as a real
            // tap would. Nothing typed is stored, so a later submit reads the fields again.
            activity.chooseBankText.performClick();
        } else {
            // A fresh object per submit keeps values from an earlier attempt out of this one.
            activity.bankCardInfo = new AddressDetails();
            activity.bankCardInfo.cardNumber = cardNum;
            // A bank has been chosen at this point, so selectedBank is not null here.
            activity.bankCardInfo.bank = activity.selectedBank;
            activity.bankCardInfo.owner = owner;
            // The task is given the activity itself, so bankCardInfo must be filled in before
            // execute() is called.
            new AddBankCardTask(activity, (byte) 0).execute();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden list layout takes no space in the screen.
     */
    static void showBankList(BindingBankCardActivity activity, boolean visible) {
        if (visible) {
            activity.bindingLayout.setVisibility(View.VISIBLE);
        } else {
            activity.bindingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * showError and showTaskError both forward to BaseActivity.showError with true and behave the
     * same.
     */
    static void showError(BindingBankCardActivity activity, String message) {
        activity.showError(true, message);
    }

    static void setProgressVisible(BindingBankCardActivity activity, boolean visible) {
        if (visible) {
            activity.progressBar.setVisibility(View.VISIBLE);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

    static void showTaskError(BindingBankCardActivity activity, String message) {
        activity.showError(true, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_bank_card);

        backButton = (ImageButton) findViewById(R.id.binding_bank_card_back);
        chooseBankText = (TextView) findViewById(R.id.binding_bank_card_choose_bank);
        ownerEdit = (EditText) findViewById(R.id.binding_bank_card_owner);
        numEdit = (EditText) findViewById(R.id.binding_bank_card_num);
        numAgainEdit = (EditText) findViewById(R.id.binding_bank_card_num_again);
        confirmButton = (Button) findViewById(R.id.binding_bank_card_confirm);
        progressBar = (ProgressBar) findViewById(R.id.binding_bank_card_progress);

        // query bank-list
        bindingLayout = (RelativeLayout) findViewById(R.id.binding_layout);
        cancelButton = (Button) findViewById(R.id.binding_cancel);
        recyclerView = (RecyclerView) findViewById(R.id.binding_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that item changes do not change its own size, so it can skip a full
        // relayout when the list changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BankListAdapter(this, this, adapterCallback);
        recyclerView.setAdapter(adapter);

        //set click listener
        backButton.setOnClickListener(backListener);
        confirmButton.setOnClickListener(confirmListener);
        // The bank text and the cancel button share one listener, so any change to it affects both
        // views.
        chooseBankText.setOnClickListener(chooseBankListener);
        cancelButton.setOnClickListener(chooseBankListener);

        bindErrorViews();


    }


}
