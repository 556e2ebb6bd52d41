package com.abc.activity.kaoping;

import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Routine evaluations: the school's items per grade, a grade's per class, a class's per student, one student's records. */
@RunWith(RobolectricTestRunner.class)
public class RoutineEvaluationTest {
    /** Taps the link of the result text that holds the words. */
    static void link(AppDriver d, String words) {
        TextView tv = (TextView) d.view(R.id.TextView);
        Spanned sp = (Spanned) tv.getText();
        for (ClickableSpan span : sp.getSpans(0, sp.length(), ClickableSpan.class))
            if (sp.subSequence(sp.getSpanStart(span), sp.getSpanEnd(span)).toString().contains(words)) {
                span.onClick(tv);
                return;
            }
        throw new AssertionError("no link " + words + " in " + tv.getText());
    }

    static void november(AppDriver d) {
        d.type(R.id.showDate1, "2026-11-01");
        d.type(R.id.showDate2, "2026-11-30");
        d.click("查询");
        d.settle(2000);
    }

    @Test
    public void schoolToGradeToClassToStudent() throws Exception {
        AppDriver d = new AppDriver();
        Teacher.as("wanglei");
        d.startAction("com.abc.activity.kaoping.KaoPing");
        d.click("考评查询");
        d.waitFor(KaoPing_Query.class);
        november(d);
        System.out.println(d.screen());
        link(d, "高一");
        d.waitFor(KaoPing_Grade.class);
        d.settle(2000);
        System.out.println(d.screen());
        link(d, "高一(1)班");
        d.waitFor(KaoPing_Class.class);
        d.settle(2000);
        System.out.println(d.screen());
        link(d, "张伟");
        d.waitFor(KaoPingHui_Stu_Detail.class);
        d.settle(2000);
        System.out.println(d.screen());
    }
}
