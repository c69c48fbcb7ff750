// Stand-in for ActiveAndroid (not served here): a row of a model's table, written by save().
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;

public abstract class Model {
    private Long id;

    public final Long getId() {
        return id;
    }

    /** Inserts the row, or updates it once it has an id; unique conflicts resolve as the columns say. */
    public final Long save() {
        SQLiteDatabase db = ActiveAndroid.database(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columns(getClass())) {
                String name = field.getAnnotation(com.activeandroid.annotation.Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else {
                    // Values other than null and Boolean are stored as their text, with none of
                    // ActiveAndroid's type serializers or related-model ids.
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = ActiveAndroid.tableName(getClass());
        if (id == null) {
            // insertOrThrow throws when an insert fails, such as on a FAIL unique conflict, where
            // ActiveAndroid's save calls insert, which returns -1.
            id = db.insertOrThrow(table, null, values);
        } else {
            db.update(table, values, "Id = ?", new String[] {id.toString()});
        }
        return id;
    }

    /** Used by Select: the first row matching the clause, or null. */
    public static <T extends Model> T first(Class<T> type, String where, String[] arguments) {
        try (Cursor cursor = ActiveAndroid.database(type).query(ActiveAndroid.tableName(type), null, where,
                arguments, null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T row = type.getDeclaredConstructor().newInstance();
            ((Model) row).load(cursor);
            return row;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(Cursor cursor) throws IllegalAccessException {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : ActiveAndroid.columns(getClass())) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(com.activeandroid.annotation.Column.class).name());
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) field.set(this, null);
            } else if (type == String.class) {
                field.set(this, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(this, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(this, cursor.getLong(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(this, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(this, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(this, cursor.getDouble(index));
            }
        }
    }
}
