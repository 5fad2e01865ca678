package com.obvilor.qichuxing.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class PageStateManagerTest {

    @After
    public void tearDown() {
        PageStateManager.getInstance().clear();
    }

    @Test
    public void keepsOnlyTheFiftyNewestKeysAndASavedAgainKeyMovesToTheFront() {
        PageStateManager manager = PageStateManager.getInstance();
        for (int i = 0; i < 50; i++) {
            manager.savePageState("page" + i, i + 1);
        }
        manager.savePageState("page0", 7);
        manager.savePageState("page50", 51);

        assertEquals(7, manager.getPageState("page0"));
        assertEquals(0, manager.getPageState("page1"));
        assertEquals(51, manager.getPageState("page50"));
        assertEquals(0, manager.getPageState("never-saved"));
    }
}
