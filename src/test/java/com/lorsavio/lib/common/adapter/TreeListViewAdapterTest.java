package com.lorsavio.lib.common.adapter;

import static org.junit.Assert.assertEquals;

import com.lorsavio.lib.tool.bean.tree.Node;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The department tree's nodes and rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TreeListViewAdapterTest {

    @Test
    public void aClonedNodeIsACopy() {
        Node node = new Node("5", "张三", "0");
        assertEquals(node, node.clone());
    }
}
