// Stand-in for androidx.loader's LoaderManagerImpl.LoaderViewModel (renamed library class): the
// loader records by id.
package loaders;

import app.handlers.ModelProvider;

public class LoaderViewModel {
    /** A sparse array of records (SparseArrayCompat's fields). */
    public static class Records {
        public int size;
        public int[] keys = new int[0];
        public Object[] values = new Object[0];
    }

    public static final ModelProvider.Factory FACTORY = new ModelProvider.Factory() {
        @Override
        public Object create(Class<?> modelClass) {
            return new LoaderViewModel();
        }
    };

    public final Records records = new Records();
}
