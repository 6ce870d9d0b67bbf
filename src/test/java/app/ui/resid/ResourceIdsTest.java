/*
 * Checks that the constants in DrawableIds, LayoutIds and StringIds point at resources whose type
 * and entry name match the constant's own name, and that the string constant resolves to its
 * default text.
 */
package app.ui.resid;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void constantsNameTheirOwnResources() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals("drawable/abc_ic_star_black_16dp", typeAndName(resources, DrawableIds.abc_ic_star_black_16dp));
        assertEquals("layout/abc_screen_toolbar", typeAndName(resources, LayoutIds.abc_screen_toolbar));
        assertEquals("string/abc_search_hint", typeAndName(resources, StringIds.abc_search_hint));
        assertEquals("Search…", resources.getString(StringIds.abc_search_hint));
    }

    /**
     * Joins the type and entry name as "type/name", for example "layout/abc_screen_toolbar".
     */
    private static String typeAndName(Resources resources, int id) {
        return resources.getResourceTypeName(id) + "/" + resources.getResourceEntryName(id);
    }
}
