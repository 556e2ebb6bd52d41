/*
 * Drives the moral-education record screen in class mode: it picks a class on a chooser screen,
 * queries, then taps record links in the listing and checks the backing store. Deleting another
 * evaluator's record must fail and leave row 3001, while deleting his own removes row 3002 and
 * drops it from the screen. tapRecord finds a record by scanning the clickable spans of one text
 * view, because the records are links inside that view rather than views of their own.
 */
package com.abc.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: 德育常规 in class mode lists a class's records; the evaluator deletes his own, not another's. */
@RunWith(RobolectricTestRunner.class)
public class ClassRecordsTest {
    @Test
    public void listsAClassThenDeletesOwnRecordOnly() throws Exception {
        AppDriver d = Oa.open("DeYuChangGui");
        // The class button opens a chooser that next follows; back returns to the query screen
        // with 高一(1)班 picked.
        d.click(R.id.clsFindBtn);
        d.next();
        d.click("高一(1)班");
        d.back();
        d.click(R.id.queryBtn);
        d.waitForText("高一(1)班 今天考评明细", 5000);
        assertTrue(d.screen(), d.screen().contains("<2026-11-05>拾金不昧,加分2 (王磊)"));

        // 刘强 made this record, so the server refuses the delete and row 3001 must stay.
        tapRecord(d, "迟到,扣分-2 (刘强)");         // 刘强's record
        d.click("是");
        d.waitForText("考评记录删除失败", 5000);
        d.click("OK");
        assertNotNull(d.server.store.first("eva_detail", "eva_id", "3001"));

        tapRecord(d, "拾金不昧");                   // his own
        d.click("是");
        assertTrue(Oa.shown("考评记录已删除"));
        assertEquals(null, d.server.store.first("eva_detail", "eva_id", "3002"));
        assertTrue(d.screen(), !d.screen().contains("拾金不昧"));
    }

    /** Taps the record link whose text holds the words. */
    private static void tapRecord(AppDriver d, String words) {
        TextView tv = (TextView) d.view(R.id.textView5);
        Spannable text = (Spannable) tv.getText();
        // Only the text inside each span is matched, so words shared by two records pick the first
        // span found.
        for (ClickableSpan s : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(s), text.getSpanEnd(s)).toString().contains(words)) {
                s.onClick(tv);
                d.settle(200);
                return;
            }
        }
        // With no match, the test fails with the whole listing so the reader sees what was shown.
        throw new AssertionError("no record " + words + " in " + text);
    }
}
