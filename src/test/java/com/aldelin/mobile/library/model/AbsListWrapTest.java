package com.aldelin.mobile.library.model;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** clone(data, isAdd): a next page is appended, a first page replaces, an empty page marks nothing loaded. */
public class AbsListWrapTest {

    static class Names extends AbsListWrap<String> {
    }

    private static Names page(int index, boolean more, String... names) {
        Names page = new Names();
        page.setPageIndex(index);
        page.setHasMore(more);
        page.setList(new ArrayList<>(Arrays.asList(names)));
        return page;
    }

    @Test
    public void nextPagesAreAppended_firstPageReplaces_emptyPageMarksNothingLoaded() {
        Names list = new Names();
        Names first = page(1, true, "a", "b");
        list.clone(first, false);
        list.clone(page(2, false, "c"), true);
        assertEquals(Arrays.asList("a", "b", "c"), list.getList());
        assertEquals("the first page keeps its rows", Arrays.asList("a", "b"), first.getList());
        assertEquals(2, list.getPageIndex());
        assertFalse(list.hasMore());
        assertFalse(list.notLoadData());

        list.clone(page(1, false), false);
        assertEquals(0, list.size());
        assertTrue(list.notLoadData());
    }
}
