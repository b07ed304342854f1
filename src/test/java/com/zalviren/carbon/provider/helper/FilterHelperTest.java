/*
 * Stores a badge filter and a favorite flag under one component id through FilterHelper's static
 * methods. It then reads them back under that id and under another to show they are kept apart.
 * Each test uses its own ids, so one test's stored choices do not meet another's.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.Badge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A list's filter is kept per component: what one list stores doesn't change another's. */
@RunWith(RobolectricTestRunner.class)
public class FilterHelperTest {

    /**
     * Wraps one badge in a fixed-size list. FilterHelper changes the badge's notSelected flag in
     * place, which the tests read through get(0).
     */
    private static List<Badge> badge(long id, boolean notSelected) {
        Badge badge = new Badge();
        badge.setId(id);
        badge.setName("Speaker");
        badge.setNotSelected(notSelected);
        return Collections.singletonList(badge);
    }

    @Test
    public void eachComponentGetsBackItsOwnChoices() {
        // Component 801 stores badge 5 as not selected, and component 802 stores the same badge as
        // selected.
        FilterHelper.updateFilterListDependsBadgeList(badge(5, true), badge(5, false), 801);
        FilterHelper.updateFilterListDependsBadgeList(badge(5, false), badge(5, false), 802);

        List<Badge> first = badge(5, false);
        // The restore flips each fresh badge to its own component's stored value. The return
        // matches that value here: true for 801, false for 802.
        assertTrue(FilterHelper.updateBadgeListDependsFilter(first, 801));
        assertTrue(first.get(0).isNotSelected());
        List<Badge> second = badge(5, true);
        assertFalse(FilterHelper.updateBadgeListDependsFilter(second, 802));
        assertFalse(second.get(0).isNotSelected());
    }

    @Test
    public void favoritesAreOnOnlyWhereTheyWereTurnedOn() {
        FilterHelper.setFavoriteSelected(811, true);

        assertTrue(FilterHelper.checkIfFavoriteSelected(811));
        assertFalse(FilterHelper.checkIfFavoriteSelected(812));
    }
}
