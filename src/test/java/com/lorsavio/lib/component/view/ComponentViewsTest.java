/*
 * Builds the library's custom views on the application context and drives them through their
 * fields and click methods, recording what each listener reports. SingleRadioView lays its choices
 * out in a FlowRadioGroup, keeps a single choice checked and is rebuilt by setData. TopBar and
 * SearchLayoutView pass clicks and text changes to their listeners. RemarkView cuts text to its
 * limit, and CommonImageView saves a loaded image under a name derived from its latest address.
 */
package com.lorsavio.lib.component.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RadioButton;

import com.lorsavio.base.bean.IdName;
import com.lorsavio.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentViewsTest {

    /**
     * The application context from Robolectric, shared by every view built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static IdName item(String id, String name) {
        IdName item = new IdName();
        item.setId(id);
        item.setName(name);
        return item;
    }

    @Test
    public void singleRadioViewReportsTheTappedChoiceAndKeepsOneChecked() {
        // SingleRadioView lays its choices in rows inside a FlowRadioGroup.
        SingleRadioView view = new SingleRadioView(context);
        final List<String> picked = new ArrayList<>();
        view.setCheckedListener(new SingleRadioView.OnCheckedListener() {
            @Override
            public void onChecked(String id) {
                picked.add(id);
            }
        });
        // Four choices at three per row fill two rows, six buttons in all.
        view.setData(Arrays.asList(item("a", "A"), item("b", "B"), item("c", "C"), item("d", "D")));
        FlowRadioGroup group = view.radioGroup;
        // Two rows of three: the last row's two free cells hold invisible placeholders.
        assertEquals(6, group.getRadioButtonCount());
        RadioButton second = group.getRadioButton(1);
        RadioButton fourth = group.getRadioButton(3);
        second.performClick();
        fourth.performClick();
        // Each tap is reported once, in order.
        assertEquals(Arrays.asList("b", "d"), picked);
        // Checking the fourth button unchecks the second, so one choice stays checked.
        assertFalse(second.isChecked());
        assertTrue(fourth.isChecked());
        assertEquals(fourth.getId(), group.getCheckedRadioButtonId());
        // A new data set drops the old buttons and the checked id.
        view.setData(Arrays.asList(item("x", "X")));
        // A single choice fills one row with no placeholders, so exactly one button is left.
        assertEquals(1, group.getRadioButtonCount());
        assertEquals(View.NO_ID, group.getCheckedRadioButtonId());
    }

    @Test
    public void topBarSendsLeftAndRightClicksToItsListener() {
        TopBar bar = new TopBar(context);
        final List<String> clicks = new ArrayList<>();
        bar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                clicks.add("left");
            }

            @Override
            public void rightBtnClick() {
                clicks.add("right");
            }
        });
        bar.setRightText("OK");
        bar.leftLayout.performClick();
        bar.rightLayout.performClick();
        assertEquals(Arrays.asList("left", "right"), clicks);
    }

    @Test
    public void searchLayoutReportsEachChangeAndClearsToEmpty() {
        SearchLayoutView search = new SearchLayoutView(context);
        final List<String> keys = new ArrayList<>();
        search.setOnSearchListener(new SearchLayoutView.OnSearchListener() {
            @Override
            public void onSearch(String key) {
                keys.add(key);
            }
        });
        search.setContent("tea");
        assertFalse(search.isContentEmpty());
        assertEquals(View.VISIBLE, search.clearView.getVisibility());
        search.clearView.performClick();
        // setContent reports "tea", and the clear button reports an empty key, giving two entries.
        assertEquals(Arrays.asList("tea", ""), keys);
        assertTrue(search.isContentEmpty());
        // The clear button hides once the text is empty.
        assertEquals(View.GONE, search.clearView.getVisibility());
    }

    @Test
    public void remarkViewCountsAgainstItsLimitAndCutsLongerText() {
        RemarkView remark = new RemarkView(context);
        remark.setMaxCount(5);
        remark.setContent("abcdefgh");
        // Eight characters against a limit of 5 leave the first five, so the counter reads 5/5.
        assertEquals("abcde", remark.getContent());
        assertEquals("5/5", remark.countView.getText().toString());
        remark.setReadOnly(true);
        // Read-only mode disables editing and hides the counter.
        assertFalse(remark.contentView.isEnabled());
        assertEquals(View.GONE, remark.countView.getVisibility());
    }

    @Test
    public void imageViewSavesARowsNewImageUnderItsOwnAddress() {
        // a list row's avatar, saved to a folder, is bound again to another person's picture
        CommonImageView view = new CommonImageView(context);
        File dir = new File(context.getCacheDir(), "head");
        dir.mkdirs();
        view.setSaveToDir(true, dir.getPath());
        view.loadImage("http://127.0.0.1:9/a.png");
        // The second load replaces the first, as when a reused row is bound to another person's
        // picture.
        view.loadImage("http://127.0.0.1:9/b.png");
        // Hands the target a bitmap, as the loader does once an image arrives.
        view.urlTarget.setResource(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // The file is named after the MD5 of the latest address, b.png, so the image is stored
        // under the address it was loaded for.
        assertTrue(new File(dir, StringUtils.md5("http://127.0.0.1:9/b.png")).exists());
    }
}
