// Stand-in for ActiveAndroid (not served here): opens the app's SQLite database; tables are made per model on first use.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteOpenHelper helper;
    private static final Set<Class<?>> created = new HashSet<>();

    private ActiveAndroid() {}

    public static synchronized void initialize(Configuration configuration) {
        if (helper != null) {
            helper.close();
        }
        created.clear();
        helper = new SQLiteOpenHelper(configuration.context, configuration.databaseName, null,
                configuration.databaseVersion) {
            // No tables are made when the database is created, unlike ActiveAndroid, which makes
            // every model's table then; database() makes each one on first use instead.
            @Override public void onCreate(SQLiteDatabase db) {}

            // Runs no migration scripts, unlike ActiveAndroid, which applies its SQL migrations on
            // upgrade.
            @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
    }

    /** The database, with the table of the given model made if it is not there yet. */
    static synchronized SQLiteDatabase database(Class<? extends Model> type) {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (created.add(type)) {
            db.execSQL(createTable(type));
            for (Field field : columns(type)) {
                Column column = field.getAnnotation(Column.class);
                if (column.index()) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS " + tableName(type) + "_" + column.name()
                            + " ON " + tableName(type) + "(" + column.name() + ")");
                }
            }
        }
        return db;
    }

    static String tableName(Class<?> type) {
        return type.getAnnotation(Table.class).name();
    }

    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String createTable(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        List<String> groups = new ArrayList<>();
        for (Field field : columns(type)) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(sqlType(field.getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict());
            }
            for (int i = 0; i < column.uniqueGroups().length; i++) {
                String action = i < column.onUniqueConflicts().length ? column.onUniqueConflicts()[i].name() : "FAIL";
                groups.add("UNIQUE (" + column.name() + ") ON CONFLICT " + action);
            }
        }
        for (String group : groups) {
            sql.append(", ").append(group);
        }
        return sql.append(")").toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return " INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return " REAL";
        }
        return " TEXT";
    }
}
