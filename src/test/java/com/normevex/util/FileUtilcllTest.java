/*
 * Checks, under Robolectric, that the two asset loaders fill the place and device-mapping tables
 * in the shape later queries expect. The place test loads twice, then counts distinct provinces,
 * the cities of one province and the districts of one city with groupBy, and finally all rows. The
 * mapping test looks each listed code up by its two-letter category and checks that an unlisted
 * code is absent.
 */
package com.normevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.normevex.db.table.AreaPlaceTable;
import com.normevex.db.table.AreaPlaceTable_Table;
import com.normevex.db.table.DeviceMapping;
import com.normevex.db.table.DeviceMapping_Table;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The lookup tables X2Application.initBeforeStart fills from assets, read the way the app reads
 * them: SettingManager.readAreaPlaces's drill-down and ScannerActivity's device type check.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilcllTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // DBFlow has to be initialised for this application before any loader writes or any Select
        // reads.
        FlowManager.init(app);
    }

    @Test
    public void placeTableHoldsProvinceCityDistrictRows() {
        FileUtilcll.readPlaceJsonFromAssets(app);
        // Loading a second time tests that loading repeats without adding rows; if rows were
        // appended, the total below would double from 32 to 64.
        FileUtilcll.readPlaceJsonFromAssets(app);

        // Grouping by province gives one row per distinct province, so this counts provinces, not
        // rows.
        List<AreaPlaceTable> places = new Select().from(AreaPlaceTable.class).groupBy(AreaPlaceTable_Table.place).queryList();
        assertEquals(5, places.size());
        List<AreaPlaceTable> cities = new Select().from(AreaPlaceTable.class)
                .where(AreaPlaceTable_Table.place.is("广东省")).groupBy(AreaPlaceTable_Table.city).queryList();
        assertEquals(2, cities.size());
        List<AreaPlaceTable> areas = new Select().from(AreaPlaceTable.class)
                .where(AreaPlaceTable_Table.place.is("广东省"), AreaPlaceTable_Table.city.is("深圳市")).groupBy(AreaPlaceTable_Table.area).queryList();
        assertEquals(4, areas.size());
        // A second start adds nothing: 8 cities of 4 districts each.
        assertEquals(32, new Select().from(AreaPlaceTable.class).queryList().size());
    }

    @Test
    public void deviceMappingKnowsTheCodesTheControlPanelsHandle() {
        FileUtilcll.readDeviceCategoryJsonFromAssets(app);

        for (String code : new String[]{"AB002", "AC001", "AC013", "AD005", "AJ004", "AK012", "AM007", "AM013",
                "AQ001", "AR002", "AY002", "BA002", "BB001", "BC001", "BD003", "BE008"}) {
            // The category column holds the code's first two characters; for example, "AC013" is
            // looked up with category "AC".
            assertNotNull(code, new Select().from(DeviceMapping.class)
                    .where(DeviceMapping_Table.category.is(code.substring(0, 2)), DeviceMapping_Table.code.is(code)).querySingle());
        }
        // The category exists but the code does not, so a lookup that matched on category alone
        // would fail here.
        assertNull(new Select().from(DeviceMapping.class)
                .where(DeviceMapping_Table.category.is("AC"), DeviceMapping_Table.code.is("AC099")).querySingle());
    }
}
