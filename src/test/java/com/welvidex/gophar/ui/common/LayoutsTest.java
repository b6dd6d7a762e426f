/*
 * Inflates and drives the layouts, views and dialogs whose code casts found views or resources to
 * fixed types. A layout change that breaks one of those casts then fails here rather than in the
 * running app. One test covers them all in turn under a plain Application and Activity.
 */
package com.welvidex.gophar.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvidex.gophar.ui.mycenter.PromotionDialog;
import com.welvidex.widget.LoadView;
import com.welvidex.zunyiyun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    @Test
    public void viewsAndScreensFindTheirViewsWithTheCastTypes() {
        // A bare Activity serves as the context for the views and as the inflater's source.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);

        // The first commit's activity, views and dialogs, through their own code.
        assertTrue(Robolectric.buildActivity(PushActivity.class).setup().get().isFinishing());
        // Built with a null AttributeSet; the title setters are then run with null listeners.
        TitleView title = new TitleView(activity, null);
        title.setTitleWithLeftImage("医生详情", null);
        title.setTitleNoBackWithRightText("left", "right", null);
        new LoadView(activity).startLoad();
        // The boolean and the name feed the dialog's text, which is checked below by its prefix.
        PromotionDialog promotion = new PromotionDialog(activity, true, "张三");
        promotion.show();
        assertTrue(((TextView) promotion.findViewById(R.id.text)).getText().toString().startsWith("张三推广成功"));

        // A RefreshLayout screen: the list sits inside the refresh layout, which adds its footer to it.
        View history = inflater.inflate(R.layout.consult_history_activity, null);
        RefreshLayout refresh = (RefreshLayout) history.findViewById(R.id.pulltorefresh);
        // init must run before the footer count is checked; the list holds one footer after it.
        refresh.init();
        assertEquals(1, ((ListView) history.findViewById(R.id.listView)).getFooterViewsCount());

        // DoctorDetailActivity's tab host takes tab1/tab2 as tab contents.
        View detail = inflater.inflate(R.layout.doctor_detail_activity, null);
        TabHost tabHost = (TabHost) detail.findViewById(R.id.tabhost);
        // setup must come before addTab, which needs the tab widget and the content view already
        // found.
        tabHost.setup();
        // Inflated straight into the tab content view so that R.id.LinearLayout01 can be found
        // there as the tab's content.
        View tab1 = inflater.inflate(R.layout.tab1, tabHost.getTabContentView());
        View tabTitle = inflater.inflate(R.layout.custtabhost, null);
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tabTitle).setContent(R.id.LinearLayout01));
        assertTrue(tab1.findViewById(R.id.summaryList) instanceof ListView);
        // The indicator's text id comes from the cordova module's R, not the app's.
        assertTrue(tabTitle.findViewById(com.welvidex.cordova.R.id.text) instanceof TextView);

        // UserArchivesActivity checks the blood-type dialog's radio buttons by position.
        RadioGroup blood = (RadioGroup) inflater.inflate(R.layout.information_blood_type_dialog, null)
                .findViewById(R.id.radio_group);
        // Index 6 is the seventh button; its id must be radio_99 for a lookup by position to land
        // on it.
        assertEquals(R.id.radio_99, ((RadioButton) blood.getChildAt(6)).getId());

        // Resources the code casts or parses.
        assertTrue(activity.getResources().getDrawable(R.drawable.voice_play) instanceof AnimationDrawable);
        assertTrue(activity.getResources().getDrawable(R.drawable.icon_share_logo) instanceof BitmapDrawable);
        // The formatted string must parse as a plain number: 5.46 is shown as "5.5", so the format
        // keeps one decimal and adds nothing around it.
        assertEquals(5.5, Double.parseDouble(activity.getString(R.string.gls_vale, 5.46f)), 1e-9);
    }
}
