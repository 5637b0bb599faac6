/*
 * Checks the DBFlow database behind LocalDatabase under Robolectric in four ways: which tables a
 * fresh start creates and the schema version it stamps, how a user row is saved, updated and
 * deleted by its key, how an area batch is saved in one transaction before a multi-table delete
 * that spares UserSaving, and what opening over an older file does. Each test calls
 * FlowManager.init itself before it touches any model. The upgrade test first writes an old-format
 * file at the app's database path, so that init finds that file.
 */
package com.normevex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.normevex.db.table.AreaTable;
import com.normevex.db.table.AreaTable_Table;
import com.normevex.db.table.LoginTable;
import com.normevex.db.table.UserSaving;
import com.normevex.db.table.UserTable;
import com.normevex.db.table.UserTable_Table;
import com.normevex.db.table.device.DeviceAddTable;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The local database "YuOS_Database" as X2Application opens it with FlowManager.init.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {

    @Test
    public void freshStartMakesEveryTableAtVersion114() {
        // init has to come before getDatabase and before any model save, because both go through
        // the FlowManager that it sets up with the application.
        FlowManager.init(RuntimeEnvironment.getApplication());
        DatabaseWrapper db = FlowManager.getDatabase(LocalDatabase.class).getWritableDatabase();

        Set<String> tables = new HashSet<>();
        // The two NOT LIKE filters drop android_metadata and SQLite's own tables such as
        // sqlite_sequence, which leaves only the tables of the models.
        try (FlowCursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", new Object[0])) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        // This compares sets, so order does not matter, but any missing or extra table fails the
        // test: the expected set has exactly 19 names.
        assertEquals(new HashSet<>(Arrays.asList("AreaPlaceTable", "AreaTable", "DeviceAddTable", "DeviceCategoryTable",
                "DeviceMapping", "DeviceMotionTable", "DeviceTable", "GroupDeviceTable", "GroupModeTable", "GroupTable",
                "LoginTable", "MusicTable", "NotificationTable", "SceneActionTable", "SceneTable", "SceneTermTable",
                "TimingTable", "UserSaving", "UserTable")), tables);
        try (FlowCursor cursor = db.rawQuery("PRAGMA user_version", new Object[0])) {
            assertTrue(cursor.moveToFirst());
            assertEquals(114, cursor.getInt(0));
        }
    }

    @Test
    public void userIsSavedFoundUpdatedAndDeletedByItsKey() {
        FlowManager.init(RuntimeEnvironment.getApplication());
        UserTable user = new UserTable();
        user.userId = "u1";
        user.nick = "Ann";
        user.inAreaId = "0";
        user.created = 1600000000000L;
        // No row with key u1 exists yet, so save() inserts one and returns true.
        assertTrue(user.save());

        // LoginManager.readUserInfo's query.
        UserTable found = new Select().from(UserTable.class).where(UserTable_Table.userId.is("u1")).querySingle();
        assertEquals("Ann", found.nick);
        assertEquals(Long.valueOf(1600000000000L), found.created);
        // sex was never set, so its column reads back null.
        assertNull(found.sex);

        // changeInArea: the stored row is changed, not duplicated; a second save updates too.
        found.inAreaId = "a7";
        // update() succeeds because a row with this key exists. The later save() finds that row
        // and updates it rather than inserting, and the size check of 1 proves this.
        assertTrue(found.update());
        found.nick = "Anna";
        assertTrue(found.save());
        assertEquals(1, new Select().from(UserTable.class).queryList().size());
        UserTable again = new Select().from(UserTable.class).where(UserTable_Table.userId.is("u1")).querySingle();
        assertEquals("a7", again.inAreaId);
        assertEquals("Anna", again.nick);

        // After the delete, the lookup by key finds nothing. update() on a key with no row returns
        // false and does not insert, which is where it differs from save().
        assertTrue(again.delete());
        assertNull(new Select().from(UserTable.class).where(UserTable_Table.userId.is("u1")).querySingle());
        UserTable stranger = new UserTable();
        stranger.userId = "nobody";
        assertFalse(stranger.update());
    }

    @Test
    public void areaListIsSavedInOneTransactionAndLogoutKeepsOnlyTheSavedLogin() {
        FlowManager.init(RuntimeEnvironment.getApplication());
        // home leaves status unset, so it reads back null below. office sets status to 1 for the
        // count query.
        AreaTable home = new AreaTable();
        home.areaId = "a1";
        home.name = "Home";
        home.longitude = 113.25;
        AreaTable office = new AreaTable();
        office.areaId = "a2";
        office.name = "Office";
        office.status = 1;
        // AreaManager.getAreaList's batch save.
        FlowManager.getDatabase(LocalDatabase.class)
                .executeTransaction(new ProcessModelTransaction.Builder<>(new ProcessModelTransaction.ProcessModel<AreaTable>() {
                    @Override
                    public void processModel(AreaTable model, DatabaseWrapper wrapper) {
                        // Each model saves through the transaction's wrapper, so both rows are
                        // written inside the one transaction built from the list.
                        model.save(wrapper);
                    }
                }).addAll(Arrays.asList(home, office)).build());

        // executeTransaction runs on this thread before it returns, so both rows are visible
        // straight away.
        assertEquals(2, new Select().from(AreaTable.class).queryList().size());
        AreaTable read = new Select().from(AreaTable.class).where(AreaTable_Table.areaId.is("a1")).querySingle();
        // A delta of 0 works because 113.25 is exactly representable in binary and passes through
        // the REAL column unchanged.
        assertEquals(113.25, read.longitude, 0);
        assertNull(read.status);
        DatabaseWrapper db = FlowManager.getDatabase(LocalDatabase.class).getWritableDatabase();
        // For a count query, hasData compares the count with zero, so this holds only while some
        // row (office) has status 1.
        assertTrue(SQLite.selectCountOf().from(AreaTable.class).where(AreaTable_Table.status.eq(1)).hasData(db));

        LoginTable login = new LoginTable();
        login.userId = "u1";
        login.token = "t";
        assertTrue(login.save());
        UserSaving saving = new UserSaving();
        saving.userName = "ann";
        saving.passWord = "pw";
        assertTrue(saving.save());

        // LoginManager.clearLogin.
        Delete.tables(LoginTable.class, UserTable.class, AreaTable.class, DeviceAddTable.class);
        // Delete.tables just above empties these four tables and leaves UserSaving alone, so the
        // saved credentials are still readable after the logout.
        assertNull(new Select().from(LoginTable.class).querySingle());
        assertFalse(SQLite.selectCountOf().from(AreaTable.class).where(AreaTable_Table.areaId.is("a1")).hasData(db));
        assertEquals("pw", new Select().from(UserSaving.class).querySingle().passWord);
    }

    @Test
    public void upgradeFromAnOlderVersionRebuildsTheTables() {
        Application app = RuntimeEnvironment.getApplication();
        // Writes, at the path the app's database uses, a file with a two-column AreaTable holding
        // one row, then closes it so that FlowManager opens it afresh.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("YuOS_Database.db"), null);
        old.execSQL("CREATE TABLE `AreaTable`(`areaId` TEXT, `name` TEXT, PRIMARY KEY(`areaId`))");
        old.execSQL("INSERT INTO `AreaTable` VALUES ('a1', 'Home')");
        // 113 is below the 114 that a fresh start stamps, so init has to go through the upgrade
        // path.
        old.setVersion(113);
        old.close();

        FlowManager.init(app);
        AreaTable area = new AreaTable();
        area.areaId = "a2";
        area.timeZone = 8;
        assertTrue(area.save());
        // timeZone is a column the old table did not have. The save succeeding and reading back 8
        // show that the table now has the current columns.
        assertEquals(8, new Select().from(AreaTable.class).where(AreaTable_Table.areaId.is("a2")).querySingle().timeZone);
        // The old row a1 is gone: the rebuild did not carry it over.
        assertNull(new Select().from(AreaTable.class).where(AreaTable_Table.areaId.is("a1")).querySingle());
    }
}
