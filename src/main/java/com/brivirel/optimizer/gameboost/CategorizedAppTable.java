package com.brivirel.optimizer.gameboost;

import android.content.ContentValues;
import android.database.Cursor;

import com.brivirel.optimizer.categorization.AppCategory;

import d.a.a.b.a_2.a_3;
import d.a.a.b.a_2.b_2;
import d.a.a.b.e_2;

import java.util.Arrays;
import java.util.List;

/**
 * Maps CategorizedApp to table rows. The table name is the class's simple name, "CategorizedApp".
 */
public final class CategorizedAppTable extends e_2 {

    private static final String COL_ID = "_id";
    private static final String COL_PACKAGE_NAME = "mPackageName";
    private static final String COL_CATEGORY = "mCategory";
    private static final String COL_BOOSTED = "mBoosted";

    public CategorizedAppTable(d.a.a.b_2 connectionSource, Class dataClass) {
        super(connectionSource, dataClass);
    }

    @Override
    public final String a() {
        return CategorizedApp.class.getSimpleName();
    }

    @Override
    public final List<a_3> b() {
        // a(Cursor) reads positions 0 to 4 in this same order: id, package, category, boosted,
        // name.
        return Arrays.asList(
                new a_3(COL_ID, b_2.INTEGER),
                new a_3(COL_PACKAGE_NAME, b_2.TEXT),
                new a_3(COL_CATEGORY, b_2.TEXT),
                new a_3(COL_BOOSTED, b_2.INTEGER),
                new a_3("mAppName", b_2.JOIN)
        );
    }

    @Override
    public final Object a(Cursor cursor) {
        // mAppName at position 4 is read here, but a(Object, ContentValues) never writes it.
        CategorizedApp app = new CategorizedApp();
        app.setId(cursor.getLong(0));
        app.setPackageName(cursor.getString(1));
        // The stored text must be an exact constant name. Other text throws
        // IllegalArgumentException, and null throws NullPointerException.
        app.setCategory(AppCategory.valueOf(cursor.getString(2)));
        // Only a stored 1 reads as boosted, and any other value reads as false.
        app.setBoosted(cursor.getInt(3) == 1);
        app.setName(cursor.getString(4));

        return app;
    }

    @Override
    public final void a(Object o, ContentValues values) {
        CategorizedApp app = (CategorizedApp) o;
        // The id may be null for a row that has not yet been assigned one.
        values.put(COL_ID, app.getId());
        values.put(COL_PACKAGE_NAME, app.getPackageName());
        // The category must be non-null, because toString() is called on it.
        values.put(COL_CATEGORY, app.getCategory().toString());
        values.put(COL_BOOSTED, app.isBoosted());
    }

    @Override
    public final Long a(Object o) {
        return ((CategorizedApp) o).getId();
    }

    @Override
    public final void a(Long id, Object o) {
        CategorizedApp app = (CategorizedApp) o;
        app.setId(id);
    }
}
