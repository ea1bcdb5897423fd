/*
 * Pairs a query writer with a query spec in mutable fields.
 */
package ads.util;

import paths.QuerySpec;

import writer.QueryWriter;

public final class QueryHolder {

    public QueryWriter writer;
    public QuerySpec querySpec;
}
