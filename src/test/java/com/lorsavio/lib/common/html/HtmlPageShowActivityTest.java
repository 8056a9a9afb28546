package com.lorsavio.lib.common.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.lorsavio.base.AbstractBasicApplication;
import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.database.util.DbHelper;
import com.lorsavio.database.util.DbMgr;
import com.lorsavio.lib.common.html.plugin.MobileMethod_Database;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import db.DbAdapter;

/** J129: a training question page, opened as the training list opens it, uses the legacy page objects. */
@RunWith(RobolectricTestRunner.class)
public class HtmlPageShowActivityTest {

    @After
    public void closeDatabase() {
        DbHelper.closeInstance();
    }

    @Test
    public void questionPageKeepsItsAnswersInTheLocalDatabase() throws Exception {
        AbstractBasicApplication.app = RuntimeEnvironment.getApplication();
        DbMgr.INSTANCE.init(new DbAdapter());
        DataInfo info = new DataInfo();
        Map<String, String> param = new HashMap<>();
        param.put("pathtype", "inner");
        param.put("pathinfo", "html_res/train/train/bj_mobile_question.html");
        param.put(HtmlPageShowActivity.QUESTION_ID_KEY, "Q1");
        info.setMap(param);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlPageShowActivity.class)
                .putExtra("title", "安全培训").putExtra("param", info);
        HtmlPageShowActivity screen = Robolectric.buildActivity(HtmlPageShowActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/html_res/train/train/bj_mobile_question.html", shadowOf(screen.webView).getLastLoadedUrl());

        MobileMethod_Database database = (MobileMethod_Database) shadowOf(screen.webView).getJavascriptInterface("mobile_database");
        assertTrue(database.execSql("create table if not exists exam_answer (question text, answer text)", null));
        assertTrue(database.execSql("insert into exam_answer values (?, ?)", new String[]{"Q1", "B"}));
        String rows = database.execQuery("select answer from exam_answer where question = ?", new String[]{"Q1"});
        assertEquals("B", JSON.parseArray(rows).getJSONObject(0).getString("answer"));
        // the page is shipped, and reads its questions and answers through mobile_database
        String page = new String(screen.getAssets().open("html_res/train/train/bj_mobile_question.html").readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("mobile_database.execQuery(\"select question, answer from exam_answer\""));
    }
}
