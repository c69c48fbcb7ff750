// Stand-in for ActiveAndroid (not served here): SELECT of one model's rows, with bound arguments.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public <T extends Model> From<T> from(Class<T> type) {
        return new From<>(type);
    }

    public static final class From<T extends Model> {
        private final Class<T> type;
        private String where;
        private String[] arguments;

        From(Class<T> type) {
            this.type = type;
        }

        public From<T> where(String clause, Object... args) {
            where = clause;
            arguments = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                arguments[i] = String.valueOf(args[i]);
            }
            return this;
        }

        /** The first matching row, or null when none matches. */
        public T executeSingle() {
            return Model.first(type, where, arguments);
        }
    }
}
