/*
 * Shows the signed-in user's page: nickname, signature, member number and a circular avatar, plus
 * menu rows that open other screens. The profile field is shared with GetUserTask, CreateUserTask
 * and the click listeners. onCreateView binds the profile when present or starts GetUserTask,
 * whose onPostExecute calls bindProfile. The avatar comes from a local file keyed by the account
 * id or, failing that, from the image loader via AvatarLoadListener.
 */
package com.dorvoza.home;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorvoza.DorvoZaApplication;
import com.dorvoza.R;
import com.dorvoza.callback.UriCallback;
import com.dorvoza.model.Registration;
import com.dorvoza.util.AppUtils;
import com.dorvoza.util.Md5Util;

public class UserFragment extends Fragment {
    static final String TAG = UserFragment.class.getName();
    /**
     * Shared by the listeners in this package, for toasts and shared preferences.
     */
    static DorvoZaApplication app = DorvoZaApplication.getInstance();
    private LinearLayout portraitLayout;
    private TextView nickName;
    private TextView sign;
    private TextView integral;
    private TextView bangNum;
    private TableRow integralLayout;
    private TextView walletLayout;
    private TextView inviteLayout;
    private TextView settingLayout;
    private TextView vipHomeLayout;
    private TextView helpLayout;
    ImageView portrait;
    private ImageView vipRedPoint;
    private LinearLayout errorLayout;
    private TextView errorText;
    private UriCallback listener;
    /**
     * Null until a task loads or creates it; EditProfileClickListener refuses to open the editor
     * while it is null.
     */
    Registration profile;
    /**
     * Avatar as loaded, kept so bindProfile can redraw it without touching the file or the
     * network.
     */
    Bitmap avatarBitmap;
    private boolean needProfileFetch = false;
    /**
     * Set by onActivityResult and consumed once in onResume.
     */
    private boolean returnedFromEdit = false;
    private View.OnClickListener portraitClick = new EditProfileClickListener(this);
    private View.OnClickListener menuClick = new UserMenuClickListener(this);

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    /**
     * Reads the avatar from a local file named by the MD5 hex of the user name, cached at 120x120;
     * only on a miss does it load from portraitUrl as the source, and AvatarLoadListener then saves
     * it under the same name. Does nothing when portraitUrl is null or empty.
     */
    final void loadAvatar(String portraitUrl) {
        // The file name comes from the MD5 hex of DorvoZaApplication.accountId, the same name
        // AvatarLoadListener writes to.
        if (portraitUrl != null && !"".equals(portraitUrl)) {
            Bitmap bitmap = AppUtils.loadBitmap(Md5Util.toHexString(Md5Util.md5(DorvoZaApplication.accountId.getBytes())), 120, 120);
            if (bitmap != null) {
                avatarBitmap = bitmap;
                portrait.setImageBitmap(AppUtils.toCircleBitmap(bitmap));
            } else {
                ImageLoader.getInstance().loadImage(portraitUrl, new AvatarLoadListener(this));
            }
        }
    }

    /**
     * Requires profile and the views from onCreateView to be set. An empty nickname falls back to
     * the account id. An id that is null or the literal string "null" shows only the member-number
     * label; otherwise the id is appended, e.g. the label followed by 1024.
     */
    final void bindProfile() {
        if (profile.nickName == null || "".equals(profile.nickName)) {
            nickName.setText(DorvoZaApplication.accountId);
        } else {
            nickName.setText(profile.nickName);
        }

        sign.setText(profile.sign);
        if (profile.id == null || "null".equals(profile.id)) {
            bangNum.setText(getString(R.string.kcb_vip_num));
        } else {
            bangNum.setText(getString(R.string.kcb_vip_num) + profile.id);
        }

        // A bitmap already held is reused; only without one does this go to the file or the image
        // loader.
        if (avatarBitmap != null) {
            portrait.setImageBitmap(AppUtils.toCircleBitmap(avatarBitmap));
        } else {
            loadAvatar(profile.portrait);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, and 100 is the request code EditProfileClickListener uses.
        // Android calls this before onResume, which then sees the flag.
        if (resultCode == -1) {
            switch (requestCode) {
            case 100:
                returnedFromEdit = true;
                break;
            }
        }
    }

    public UserFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement UriCallback fails here with a
            // ClassCastException naming it.
            listener = (UriCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_user, container,
                false);
        portraitLayout = (LinearLayout) layoutView
                .findViewById(R.id.user_portrait_layout);
        nickName = (TextView) layoutView.findViewById(R.id.user_nick_name);
        bangNum = (TextView) layoutView.findViewById(R.id.user_bang_num);
        sign = (TextView) layoutView.findViewById(R.id.user_sign);
        integral = (TextView) layoutView.findViewById(R.id.user_integral);
        integralLayout = (TableRow) layoutView
                .findViewById(R.id.user_integral_layout);
        walletLayout = (TextView) layoutView.findViewById(R.id.user_wallet_layout);
        settingLayout = (TextView) layoutView
                .findViewById(R.id.user_setting_layout);
        inviteLayout = (TextView) layoutView
                .findViewById(R.id.user_invite_layout);
        portrait = (ImageView) layoutView.findViewById(R.id.user_portrait);
        vipHomeLayout = (TextView) layoutView
                .findViewById(R.id.user_vip_home_layout);
        helpLayout = (TextView) layoutView.findViewById(R.id.user_help_layout);
        vipRedPoint = (ImageView) layoutView.findViewById(R.id.user_vip_home_red_point);
        errorLayout = (LinearLayout) layoutView.findViewById(R.id.error_layout);
        errorText = (TextView) layoutView.findViewById(R.id.error_text);
        // All six menu rows share one listener, which picks the target screen by view id.
        integralLayout.setOnClickListener(menuClick);
        walletLayout.setOnClickListener(menuClick);
        settingLayout.setOnClickListener(menuClick);
        inviteLayout.setOnClickListener(menuClick);
        vipHomeLayout.setOnClickListener(menuClick);
        helpLayout.setOnClickListener(menuClick);
        portraitLayout.setOnClickListener(portraitClick);
        // When the view is recreated with a profile already held, the profile is bound directly
        // instead of reloaded.
        if (profile != null) {
            bindProfile();
            return layoutView;
        } else {
            new GetUserTask(this, false).execute(new Void[0]);
            return layoutView;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red point shows until app.isUnf("uvhnk") is true; UserMenuClickListener writes true
        // under that key in the "unf" preferences when the VIP home row is clicked.
        if (app.isUnf("uvhnk")) {
            vipRedPoint.setVisibility(View.GONE);
        } else {
            vipRedPoint.setVisibility(View.VISIBLE);
        }
        // With needProfileFetch set, a missing profile gets a plain load and a held one gets a
        // forced refresh; otherwise, a return from the editor forces one refresh.
        if (needProfileFetch && profile == null) {
            new GetUserTask(this, false).execute(new Void[0]);
        } else if (needProfileFetch) {
            new GetUserTask(this, true).execute(new Void[0]);
        } else if (returnedFromEdit) {
            new GetUserTask(this, true).execute(new Void[0]);
            // Cleared so later resumes do not refetch again.
            returnedFromEdit = false;
        }
    }
}
