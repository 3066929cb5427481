/*
 * Abstract executable query on top of Model; its factory hands out Query objects ready for a first
 * execution.
 */
package interfaces.ui;

import java.io.IOException;

import model.Model;
import model.Query;

public abstract class AbstractQuery extends Model {
public static AbstractQuery getQuery() {
    Query query = new Query();
    // Every query is flagged as new and placed at stack position zero before it is returned.
    query.newQuery = true;
    query.positionInStack = 0;
    return query;
}

public abstract void execute(AbstractQueryVector constrains) throws IOException;
}
