/*
 * Opens a web page for a tapped home slideshow ad. It reads the Invoice that LoadAdTask stored in
 * the slide's bundle and passes its action, title and image to WebActivity.
 */
package com.dorvoza.home;

import android.content.Intent;

import cn.lightsky.infiniteindicator.b.a_2;
import cn.lightsky.infiniteindicator.b.f;

import com.dorvoza.WebActivity;
import com.dorvoza.model.Invoice;

final class AdClickListener implements f {

    final HomeFragment homeFragment;

    AdClickListener(HomeFragment fragment) {
        homeFragment = fragment;
    }

    @Override
    public final void a(final a_2 clickItem) {

        // Taps are ignored when e is null or is one of the "default1"/"default2" labels that
        // LoadAdTask uses for padding slides.
        if ("default1".equals(clickItem.e) || "default2".equals(clickItem.e)
                || clickItem.e == null) {
            return;
        }
        Invoice ad = (Invoice) clickItem.b.getSerializable("home_ad_content_key");
        // A slide whose bundle holds no ad under "home_ad_content_key" opens nothing.
        if (ad == null) {
            return;
        }
        Intent intent = new Intent(homeFragment.getActivity(), WebActivity.class);
        intent.putExtra("webContentKey", ad.action);
        intent.putExtra("webTitleKey", ad.title);
        intent.putExtra("webIconKey", ad.image);
        homeFragment.startActivity(intent);
    }
}
