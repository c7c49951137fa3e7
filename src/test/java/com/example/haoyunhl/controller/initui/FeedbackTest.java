/*
 * Submits feedback from the feedback screen and checks the toast, plus the mobile and content that
 * TicklingClass last recorded; blank text must be refused without the screen closing.
 */
package com.example.haoyunhl.controller.initui;

import com.example.haoyunhl.AppTestCase;
import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.server.TicklingClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class FeedbackTest extends AppTestCase {

    @Test
    public void feedbackIsSent() throws Exception {
        signIn("13908000011", "1");
        TicklingActivity tickling = Robolectric.buildActivity(TicklingActivity.class).setup().get();
        type(tickling, R.id.editRemark, "找货页面加载慢");
        click(tickling, R.id.nextButton);
        waitFor(tickling::isFinishing);
        assertEquals("提交用户反馈成功!", ShadowToast.getTextOfLatestToast());
        // The mobile comes from the signed-in account, not from anything typed on the screen.
        assertEquals("13908000011", TicklingClass.last().getString("mobile"));
        assertEquals("找货页面加载慢", TicklingClass.last().getString("content"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        signIn("13908000012", "1");
        TicklingActivity tickling = Robolectric.buildActivity(TicklingActivity.class).setup().get();
        // Whitespace-only text counts as empty, and the refusal is read at once without waiting.
        type(tickling, R.id.editRemark, "  ");
        click(tickling, R.id.nextButton);
        assertEquals("\"反馈内容\"不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(tickling.isFinishing());
    }
}
