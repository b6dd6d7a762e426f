/*
 * Checks that the advertisement screen loads the ad's page in its WebView and puts the ad's name
 * in the title bar. An Advertisement pointing at a page on the local server is passed in as the
 * "home_ads" extra with sharing turned off. The texts helper gathers every text in the title bar,
 * so the check does not depend on which child holds the name.
 */
package com.welvidex.gophar.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvidex.gophar.StartHost;
import com.welvidex.gophar.ui.IndexActivity;
import com.welvidex.gophar.ui.common.TitleView;
import com.welvidex.model.Advertisement;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class AdsActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void showsTheAdsPageUnderItsName() {
        // The launcher is set up first, as the other screen tests here also do before opening a
        // screen.
        Robolectric.buildActivity(IndexActivity.class).setup();
        Advertisement ad = new Advertisement();
        ad.setAdName("合作伙伴");
        ad.setAdPath("http://127.0.0.1:" + LocalServer.port() + "/user-agreement.jsp");
        // An empty cover picture gives the screen no image to load.
        ad.setCoverPicture("");
        AdsActivity ads = Robolectric.buildActivity(AdsActivity.class,
                new Intent().putExtra("home_ads", ad).putExtra("show_share", false)).setup().get();

        // The shadow WebView records the last URL passed to it, so this checks the exact address
        // that was loaded.
        assertEquals(ad.getAdPath(), shadowOf((WebView) ads.findViewById(R.id.webView)).getLastLoadedUrl());
        TitleView title = (TitleView) ads.findViewById(R.id.title_bar);
        // The title bar is a group of views, so the name is looked for in the texts of all of them
        // together.
        assertTrue(texts(title).contains("合作伙伴"));
    }

    /**
     * Walks the tree depth first: a TextView gives its own text, a ViewGroup joins its children's
     * results with '|' after each one, and any other view gives "". A group holding "Back" and
     * "合作伙伴" gives "Back|合作伙伴|"; a TextView's own children, if any, are not visited.
     */
    private static String texts(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('|');
        return all.toString();
    }
}
