/*
 * Contact picker started for a result. initView wires up the search box and the list. initData
 * asks LoginManager for the contacts that match the search text, and the reply reaches the adapter
 * through UserEvent 25. The toolbar's right button opens an editor dialog; its text comes back
 * under REQUEST_ACCOUNT, is checked, and is sent as an add request. UserEvent 28 then triggers a
 * reload. The caller gets RESULT_CANCELED unless a contact is tapped.
 */
package com.normevex.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;
import com.normevex.R;
import com.normevex.manager.LoginManager;
import com.normevex.net.http.bean.result.friends_get_res;
import com.normevex.ottobus.event.UserEvent;
import com.normevex.ui.adapter.FriendAdapter;
import com.normevex.ui.base.BaseActivity;
import com.normevex.util.ToastUtil;
import com.normevex.util.ValidateFormatUtil;

/**
 * Contacts: lists the user's relations, searches them by keyword and adds new ones by phone number
 * or email. Tapping a contact returns it to the caller under "entity".
 */
public class FriendActivity extends BaseActivity {

    /**
     * Request code of the add-contact editor dialog, kept apart from the code the caller passes
     * in.
     */
    private static final int REQUEST_ACCOUNT = 1002;

    private EditText mEtSearch;
    private FriendAdapter adapter;

    /**
     * The caller gets the picked contact in its own onActivityResult, under the requestCode it
     * passed, as the "entity" extra.
     */
    public static void startActivity(BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, FriendActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initSupport() {
        // Set first so that leaving by back or the toolbar returns RESULT_CANCELED with no data.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_friend;
    }

    @Override
    protected void initView() {
        ultimateBar.setColorBar(ContextCompat.getColor(this, R.color.colorWhite), ContextCompat.getColor(this, R.color.colorHomeBg));
        toolbar_background.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        toolbar_back.setSelected(true);
        toolbar_title.setTextColor(getResources().getColor(R.color.colorBlack));
        toolbar_right.setTextColor(getResources().getColor(R.color.colorPrimary));
        setTitle(R.string.friend_title);
        setRight(true, getString(R.string.friend_add));

        mEtSearch = findViewById(R.id.friend_search);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action reloads; typing alone does not.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    initData();
                    return true;
                }
                return false;
            }
        });

        RecyclerView recyclerView = findViewById(R.id.friend_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendAdapter(this);
        adapter.setListener(new FriendAdapter.FriendAdapterListener() {
            @Override
            public void onItemClick(int pos, friends_get_res.FriendBean f) {
                Intent intent = new Intent();
                // putExtra accepts the bean only because FriendBean is Serializable or Parcelable;
                // the caller reads it back under "entity".
                intent.putExtra("entity", f);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(int pos, friends_get_res.FriendBean f) {

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // An empty keyword lists every contact; the list arrives as UserEvent 25.
        LoginManager.getManager().getFriendList(mEtSearch.getText().toString());
    }

    @Override
    protected void updataData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right:
                // The dialog returns the typed text as the "VALUE" extra, which onActivityResult
                // reads under REQUEST_ACCOUNT.
                _Dialog.showEditorDialog(this, getString(R.string.friend_add_title), getString(R.string.validate_contact), "", R.color.toolbarBackColorDar2, REQUEST_ACCOUNT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ACCOUNT) {
            // Spaces are stripped first, so a number typed in groups is checked and sent as one
            // string.
            String account = data.getStringExtra("VALUE").replace(" ", "");
            if (!ValidateFormatUtil.isMobileOrEmail(account)) {
                ToastUtil.getManager().showShort(getString(R.string.validate_contact_error));
                return;
            }
            // A contact is added by account; userEnum names the kind of account. The result comes
            // back as UserEvent 28 (added) or 27.
            LoginManager.getManager().addFriend(new friends_get_res.AddFriendBean(
                    ValidateFormatUtil.isMobile(account) ? "PHONE" : "EMAIL", account, 0, 0));
        }
    }

    @Subscribe
    public void UserEvent(UserEvent event) {
        // Codes other than 25 and 28 are ignored here, including 27.
        switch (event.getCode()) {
            case 25:
                adapter.setData(event.getFriends().records);
                break;
            case 28:
                // The reload uses the current search text, so a new contact shows only if it
                // matches the keyword.
                initData();
                break;
        }
    }
}
