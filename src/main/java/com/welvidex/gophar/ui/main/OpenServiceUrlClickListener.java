/*
 * Click handler that opens the client's channel service URL in CordovaActivity. The URL is passed
 * under the "web_url" extra, and the activity is started from the fragment's host activity.
 */
package com.welvidex.gophar.ui.main;

import android.content.Intent;
import android.view.View;

import com.welvidex.gophar.ui.common.CordovaActivity;

class OpenServiceUrlClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    OpenServiceUrlClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String url = fragment.getGopharClient().getChannelServiceUrl();
        Intent intent = new Intent(fragment.getActivity(), CordovaActivity.class);
        intent.putExtra("web_url", url);
        fragment.getActivity().startActivity(intent);
    }
}
