/*
 * Checks the feedback screen end to end by reading the FeedBack table back after a click on send.
 * It also checks that the problems page shows its answer text.
 */
package com.zentetro.han.floatcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.zentetro.han.floatcenter.view.WenTi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;

import cn.bmob.v3.Tables;

@RunWith(RobolectricTestRunner.class)
public class FreeBackActivityTest {

    @Test
    public void feedbackIsSavedToTheBackend() throws Exception {
        FreeBackActivity screen = Robolectric.buildActivity(FreeBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.freeback_content)).setText("中心太小了");
        screen.findViewById(R.id.freeback_send).performClick();
        // Rows are read right after the click, so the test expects the save to have finished
        // within the click.
        JsonArray rows = Tables.rows(screen, "FeedBack");
        assertEquals(1, rows.size());
        assertEquals("中心太小了", rows.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(screen.getString(R.string.freeback_sent), ShadowToast.getTextOfLatestToast());
        // isFinishing shows that the success callback ran finish().
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FreeBackActivity screen = Robolectric.buildActivity(FreeBackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.freeback_content)).setText("  ");
        screen.findViewById(R.id.freeback_send).performClick();
        // Whitespace-only text saves no row, shows the empty-text toast and keeps the screen open.
        assertEquals(0, Tables.rows(screen, "FeedBack").size());
        assertEquals(screen.getString(R.string.freeback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void problemsPageShowsItsAnswers() {
        WenTi page = Robolectric.buildActivity(WenTi.class).setup().get();
        // Passes if the answer text contains the word 悬浮窗 anywhere.
        assertTrue(((TextView) page.findViewById(R.id.wenti_content)).getText().toString().contains("悬浮窗"));
    }
}
