/*
 * Click handler that opens a channel's URL in CordovaActivity through the "web_url" extra.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welvidex.gophar.ui.common.CordovaActivity;
import com.welvidex.model.ChannelInfo;

class OpenUrlClickListener implements View.OnClickListener {
    final ChannelInfo info;
    final HomeFragment fragment;

    OpenUrlClickListener(HomeFragment fragment, ChannelInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        String url = info.getUrl();
        // A null or empty channel URL falls back to the client's channel service URL, the same
        // page that OpenServiceUrlClickListener opens.
        if (TextUtils.isEmpty(url)) {
            url = fragment.getGopharClient().getChannelServiceUrl();
        }

        Intent intent = new Intent(fragment.getActivity(), CordovaActivity.class);
        intent.putExtra("web_url", url);
        fragment.getActivity().startActivity(intent);
    }
}
