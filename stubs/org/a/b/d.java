// Stand-in for the obfuscated FastDFS Java client's StorageClient1 (org.csource.fastdfs.StorageClient1, here org.a.b.d):
// the store is the folder named by the system property gophar.fastdfs.dir (default target/fastdfs); a file id
// "group1/M00/xx/yy/<name>.<ext>" is the file's path under it.
package org.a.b;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public class d {
    private final e storage;

    public d(h trackerServer, e storageServer) {
        storage = storageServer;
    }

    private static File store() {
        return new File(System.getProperty("gophar.fastdfs.dir", "target/fastdfs"));
    }

    /** @return the group and the file name within it */
    public String[] a(String localFilename, String fileExtName, Object[] metaList) throws IOException, org.a.a.b {
        if (fileExtName == null) {
            int dot = localFilename.lastIndexOf('.');
            if (dot > 0 && localFilename.length() - dot <= 7)
                fileExtName = localFilename.substring(dot + 1);
        }
        String name = UUID.randomUUID().toString().replace("-", "");
        String remote = String.format("M%02X/%s/%s/%s", storage.storePathIndex, name.substring(0, 2), name.substring(2, 4),
                name) + (fileExtName == null || fileExtName.isEmpty() ? "" : "." + fileExtName);
        File target = new File(store(), e.GROUP + "/" + remote);
        target.getParentFile().mkdirs();
        Files.copy(new File(localFilename).toPath(), target.toPath());
        return new String[]{e.GROUP, remote};
    }

    /** Deletes a stored file. @return 0 on success, 2 (ENOENT) when the store has no such file */
    public int a(String groupName, String remoteFilename) throws IOException, org.a.a.b {
        return new File(store(), groupName + "/" + remoteFilename).delete() ? 0 : 2;
    }
}
