/*
 * A greenDAO session that owns the single PointGrammarDao. The constructor takes the DAO's config
 * from the map, gives it an identity scope, builds the DAO and registers it for PointGrammar,
 * after which getPointGrammarDao returns it.
 */
package english.grammaronline.entities;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pointGrammarDaoConfig;

    private final PointGrammarDao pointGrammarDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity scope instead of sharing the one
        // in the map. A map without a PointGrammarDao entry throws NullPointerException here.
        pointGrammarDaoConfig = daoConfigMap.get(PointGrammarDao.class).clone();
        pointGrammarDaoConfig.initIdentityScope(type);

        pointGrammarDao = new PointGrammarDao(pointGrammarDaoConfig, this);

        registerDao(PointGrammar.class, pointGrammarDao);
    }
    
    public void clear() {
        // Empties only the cached entity instances. Rows in the database are unchanged.
        pointGrammarDaoConfig.clearIdentityScope();
    }

    public PointGrammarDao getPointGrammarDao() {
        return pointGrammarDao;
    }

}
