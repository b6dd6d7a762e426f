/*
 * Follows a doctor search from the directory. The search icon starts SearchActivity with type 1. A
 * search action on the typed text starts SearchResultActivity. Once the result screen's searchTask
 * clears, it must hold the single matching doctor. Each intent captured with Doctors.next is
 * reopened as the next screen, so extras pass along exactly as the app set them.
 */
package com.welvidex.gophar.ui.consult;

import static com.welvidex.gophar.StartHost.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welvidex.model.DoctorSummary;
import com.welvidex.gophar.StartHost;
import com.welvidex.zunyiyun.R;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = StartHost.class)
public class SearchActivityTest {

    @After
    public void stopServer() {
        LocalServer.stop();
    }

    @Test
    public void theDirectorysSearchFindsADoctorByName() throws Exception {
        Doctors.start(false);
        ConsultDoctorActivity directory = Doctors.open(ConsultDoctorActivity.class, new Intent());
        directory.findViewById(R.id.iconSearch).performClick();
        Intent search = Doctors.next();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("type", 0));

        SearchActivity screen = Doctors.open(SearchActivity.class, search);
        EditText edit = (EditText) screen.findViewById(R.id.editSearch);
        edit.setText("Zhang");
        // onEditorAction is called directly with IME_ACTION_SEARCH and no key event, the same path
        // a keyboard's search key takes.
        screen.onEditorAction(edit, EditorInfo.IME_ACTION_SEARCH, null);
        Intent results = Doctors.next();
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());

        SearchResultActivity found = Doctors.open(SearchResultActivity.class, results);
        assertTrue(settleUntil(() -> found.searchTask == null, 20));
        // The typed text matches one stored doctor, so exactly one row is expected and its name is
        // checked.
        assertEquals(1, found.resultAdapter.getCount());
        assertEquals("Dr Zhang Wei", ((DoctorSummary) found.resultAdapter.getItem(0)).getFullName());
    }
}
