// Stand-in for LitePal 1.x's DataSupport: base class of the app's stored models, a small working
// replacement over android.database.sqlite. The database name, version and mapped classes come
// from assets/litepal.xml; a model's table is named after its class, its columns after its
// non-static, non-transient fields of the types the app's models use (String, int, long, double,
// Date), plus an auto "id" column kept in the model's own "id" field (int or long). Values always
// travel as bound SQL arguments.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class DataSupport {
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    // ---------------------------------------------------------------- instance API

    /** Inserts this object, or updates its row when it has been saved before. */
    public synchronized boolean save() {
        // Whether the object was saved before is read from the model's own id field. LitePal
        // instead tracks this in DataSupport's own baseObjId. A reflection failure here throws a
        // RuntimeException, whereas LitePal's save() catches its errors and returns false.
        long id = rowId(this);
        if (id > 0 && update(id) > 0) {
            return true;
        }
        long newId = db().insert(table(getClass()), null, values(this));
        if (newId == -1) {
            return false;
        }
        setRowId(this, newId);
        return true;
    }

    /** Writes this object's fields into the row with the given id; returns the rows changed. */
    public synchronized int update(long id) {
        // Every stored field is written, zeros and nulls included. LitePal's update(id) skips
        // fields still at their default value unless setToDefault names them.
        int n = db().update(table(getClass()), values(this), "id = ?", new String[]{String.valueOf(id)});
        if (n > 0) {
            setRowId(this, id);
        }
        return n;
    }

    // ---------------------------------------------------------------- static API

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, "id", null);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery().where(conditions);
    }

    public static ClusterQuery limit(int value) {
        return new ClusterQuery().limit(value);
    }

    /** Deletes rows matching conditions[0] with the rest as its arguments (all rows if none). */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        String where = null;
        String[] args = null;
        if (conditions != null && conditions.length > 0) {
            where = conditions[0];
            args = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }
        return db().delete(table(modelClass), where, args);
    }

    public static synchronized int delete(Class<?> modelClass, long id) {
        return db().delete(table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static synchronized <T extends DataSupport> void saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T model : collection) {
                model.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // ---------------------------------------------------------------- engine

    static synchronized <T> List<T> query(Class<T> modelClass, String where, String[] args,
                                          String order, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor c = db().query(table(modelClass), null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                for (Field f : fields(modelClass)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0) {
                        f.set(model, read(c, i, f.getType()));
                    }
                }
                setRowId(model, c.getLong(c.getColumnIndexOrThrow("id")));
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    static synchronized SQLiteDatabase db() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            // A new application (e.g. the next test) gets its own database.
            helperContext = context;
            String[] name = {"litepal", "1"};
            List<String> mapped = new ArrayList<>();
            readConfig(context, name, mapped);
            String db = name[0].endsWith(".db") ? name[0] : name[0] + ".db";
            helper = new SQLiteOpenHelper(context, db, null, Integer.parseInt(name[1])) {
                @Override
                public void onCreate(SQLiteDatabase d) {
                    for (String cls : mapped) {
                        d.execSQL(createSql(load(cls)));
                    }
                }

                // Nothing is migrated here. LitePal alters the mapped tables when the version in
                // litepal.xml rises.
                @Override
                public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
                    // Each application starts with a fresh database: never an older version.
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The table of a model class (litepal.xml maps every model, so its table exists). */
    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    private static void readConfig(Context context, String[] name, List<String> mapped) {
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(p.getName())) {
                    name[0] = p.getAttributeValue(null, "value").trim();
                } else if ("version".equals(p.getName())) {
                    name[1] = p.getAttributeValue(null, "value").trim();
                } else if ("mapping".equals(p.getName())) {
                    mapped.add(p.getAttributeValue(null, "class").trim());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("cannot read assets/litepal.xml", e);
        }
    }

    private static Class<?> load(String cls) {
        try {
            return Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static String createSql(Class<?> modelClass) {
        StringBuilder sb = new StringBuilder("CREATE TABLE " + modelClass.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(modelClass)) {
            Class<?> t = f.getType();
            String type = t == String.class ? "TEXT" : t == double.class ? "REAL" : "INTEGER";
            sb.append(", ").append(f.getName()).append(' ').append(type);
        }
        return sb.append(')').toString();
    }

    /** Stored fields: declared below DataSupport, non-static, non-transient, of a stored type. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Only the five types accepted by simple() are stored here. A boolean, float,
                // wrapper or associated-model field is skipped without error, whereas LitePal maps
                // those too.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || "id".equalsIgnoreCase(f.getName()) || !simple(f.getType())) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean simple(Class<?> t) {
        return t == String.class || t == int.class || t == long.class || t == double.class || t == Date.class;
    }

    private static ContentValues values(Object model) {
        ContentValues v = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object o = f.get(model);
                String k = f.getName();
                if (o == null) {
                    v.putNull(k);
                } else if (o instanceof Date) {
                    v.put(k, ((Date) o).getTime());
                } else if (o instanceof String) {
                    v.put(k, (String) o);
                } else if (o instanceof Double) {
                    v.put(k, (Double) o);
                } else {
                    v.put(k, ((Number) o).longValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return v;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (c.isNull(i)) {
            return t.isPrimitive() ? numberOf(t, 0) : null;
        }
        if (t == String.class) return c.getString(i);
        if (t == Date.class) return new Date(c.getLong(i));
        if (t == double.class) return c.getDouble(i);
        return numberOf(t, c.getLong(i));
    }

    private static Object numberOf(Class<?> t, long n) {
        if (t == int.class) return (int) n;
        if (t == double.class) return (double) n;
        return n;
    }

    /** The model's own "id" field (int or long; every model of the app has one). */
    private static Field idField(Class<?> modelClass) throws NoSuchFieldException {
        Field f = modelClass.getDeclaredField("id");
        f.setAccessible(true);
        return f;
    }

    private static long rowId(Object model) {
        try {
            return ((Number) idField(model.getClass()).get(model)).longValue();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setRowId(Object model, long id) {
        try {
            Field f = idField(model.getClass());
            f.set(model, numberOf(f.getType(), id));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Builds a model with its no-arg constructor, or the shortest one fed default values. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> k : modelClass.getDeclaredConstructors()) {
            if (best == null || k.getParameterCount() < best.getParameterCount()) {
                best = k;
            }
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = types[i].isPrimitive() ? numberOf(types[i], 0) : null;
        }
        best.setAccessible(true);
        return (T) best.newInstance(args);
    }
}
