/*
 * Maps PointGrammar entities to the POINT_GRAMMAR table, whose three columns are _id, POINT and
 * CONTENT. The Properties ordinals 0 to 2 match the column order used by createTable, by the
 * 1-based bind positions in bindValues and by the cursor offsets in readEntity, so these four
 * places must change together. The AbstractDao base class drives the calls: bindValues before
 * writes, updateKeyAfterInsert after inserts, and readKey and readEntity when loading.
 */
package english.grammaronline.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "POINT_GRAMMAR".
*/
public class PointGrammarDao extends AbstractDao<PointGrammar, Long> {

    public static final String TABLENAME = "POINT_GRAMMAR";

    /**
     * Properties of entity PointGrammar.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index that the readers add to offset. Id is the primary key,
         * stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Point = new Property(1, String.class, "point", false, "POINT");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
    }


    public PointGrammarDao(DaoConfig config) {
        super(config);
    }
    
    public PointGrammarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists set to true gives CREATE TABLE IF NOT EXISTS, so calling this on an existing
        // table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_GRAMMAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"POINT\" TEXT," + // 1: point
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_GRAMMAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PointGrammar entity) {
        // Statements can be reused. Clearing first makes each null field of this entity bind as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite bind positions start at 1, so position 1 is column 0, _id.
            stmt.bindLong(1, id);
        }
 
        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(2, point);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PointGrammar entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String point = entity.getPoint();
        if (point != null) {
            stmt.bindString(2, point);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, with offset 3
        // the id is read from column 3, point from 4 and content from 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PointGrammar readEntity(Cursor cursor, int offset) {
        PointGrammar entity = new PointGrammar( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // point
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // content
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PointGrammar entity, int offset) {
        // Fills an existing instance in place, with the same offsets and null handling as the
        // method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPoint(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PointGrammar entity, long rowId) {
        // The rowid SQLite assigned is written back into the entity. For example, the first insert
        // with a null id into an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PointGrammar entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PointGrammar entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls to write changed rows back to the table.
        return true;
    }
    
}
