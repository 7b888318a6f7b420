package com.dorvoza.home;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvoza.R;
import com.dorvoza.util.cache.AppDatabase;

/**
 * Messages tab: system, road and private rows; the system and private rows show the unread count
 * and the latest message, and each row opens its list.
 */
public class MessageFragment extends Fragment {
    private static final String ACCOUNT_KEY = "accountKey";
    private static final String TOKEN_KEY = "accessTokenKey";

    public TextView publicMessageText;
    public TextView privateMessageText;
    private TextView publicCountText;
    private TextView privateCountText;
    /**
     * One listener serves all three rows.
     */
    private View.OnClickListener fmClickListener = new FmClickListener(this);

    public static MessageFragment newInstance(String account, String accessToken) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ACCOUNT_KEY, account);
        args.putString(TOKEN_KEY, accessToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        view.findViewById(R.id.fm_system).setOnClickListener(fmClickListener);
        view.findViewById(R.id.fm_road).setOnClickListener(fmClickListener);
        view.findViewById(R.id.fm_private).setOnClickListener(fmClickListener);
        publicMessageText = (TextView) view.findViewById(R.id.fm_system_content);
        privateMessageText = (TextView) view.findViewById(R.id.fm_private_content);
        publicCountText = (TextView) view.findViewById(R.id.fm_system_count);
        privateCountText = (TextView) view.findViewById(R.id.fm_private_count);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The store is opened per account, so the account argument from newInstance must be set.
        AppDatabase db = AppDatabase.getInstance(getArguments().getString(ACCOUNT_KEY));
        // Counts and latest texts are read again on every resume, so changes made while the tab
        // was hidden show on return; the road row gets neither.
        setMessageCount(db.countUnreadMessages("channel.public"), FmType.PUBLIC);
        setMessageCount(db.countUnreadMessages("channel.private"), FmType.PRIVATE);
        publicMessageText.setText(db.loadLatestMessage("channel.public"));
        privateMessageText.setText(db.loadLatestMessage("channel.private"));
    }

    /** A count of 0 hides the row's badge. */
    public void setMessageCount(int count, FmType type) {
        TextView countText = type == FmType.PUBLIC ? publicCountText : privateCountText;
        // Before onCreateView has run, the views are null and the call does nothing.
        if (countText == null) {
            return;
        }
        countText.setText(String.valueOf(count));
        // GONE rather than INVISIBLE, so the badge takes no space; a negative count also hides it.
        countText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
