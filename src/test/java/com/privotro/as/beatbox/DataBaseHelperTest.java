/*
 * Checks DataBaseHelper on a fresh Robolectric database. A template that is already stored is
 * refused, deleteTemplate removes every row equal to its argument, and an unknown template leaves
 * the table unchanged.
 */
package com.privotro.as.beatbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /**
     * Closes the cursor through try-with-resources once its rows are counted, so repeated counts
     * leave no cursor open.
     */
    private static int count(DataBaseHelper dbh) {
        try (Cursor c = dbh.getalldata()) {
            return c.getCount();
        }
    }

    @Test
    public void addTemplateRefusesAStoredTemplateAndDeleteTemplateRemovesEveryEqualRow() {
        DataBaseHelper dbh = new DataBaseHelper(RuntimeEnvironment.getApplication());
        assertFalse(dbh.addTemplate("<-->-<~~>"));
        for (int i = 0; i < 2; i++) {
            // The raw insert goes around addTemplate, which would refuse a duplicate, so two equal
            // rows really exist.
            dbh.getWritableDatabase().execSQL("insert into " + DataBaseHelper.TABLE_NAME + " values (?)", new Object[]{"<~>"});
        }
        // The refused addTemplate added nothing, so the two inserts on top of eight rows already
        // present make ten.
        assertEquals(10, count(dbh));
        dbh.deleteTemplate("<~>");
        assertFalse(dbh.checkifexistsinsql("<~>"));
        assertEquals(8, count(dbh));
        dbh.deleteTemplate("no such template");
        assertEquals(8, count(dbh));
    }
}
