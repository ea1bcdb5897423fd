// Stand-in for Crashlytics' FileStore (renamed library class): its directories.
package crashfiles;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CrashFileStore {
    public Object rootDir;
    public Object reportsDir;
    public Object priorityReportsDir;
    public Object nativeReportsDir;

    /** A null listing reads as empty. */
    public static List<File> safeList(File[] files) {
        return files == null ? Collections.<File>emptyList() : Arrays.asList(files);
    }
}
