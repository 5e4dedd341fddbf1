package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import org.junit.Test;

public class FileSystemCacheTest {

    private static FileSystemCache open(Settings settings) {
        FileSystemCache cache = new FileSystemCache(settings);
        // An array, so the anonymous callback can set it.
        final boolean[] proceeded = new boolean[1];
        new InitCacheStep(cache).run(new Callback() {
            public void proceed() {
                proceeded[0] = true;
            }
        });
        // The cache step must let start-up go on.
        assertTrue(proceeded[0]);
        return cache;
    }

    @Test
    public void cachedEntryIsReadBackAfterReopening() throws Exception {
        Phone.start(new String[0]);
        File dir = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/cache");
        // Empties and removes the folder so the first rebuild meets a missing one.
        for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
            f.delete();
        }
        dir.delete();
        Settings settings = new Settings();
        settings.put("fileconn.dir.cache", "file:///c/cache/");
        try {
            new FileSystemCache(settings).rebuildIndex(); // a missing folder is not made
            fail();
        } catch (IllegalArgumentException e) {
            assertFalse(dir.exists());
        }
        dir.mkdirs();
        String url = "http://127.0.0.1:8080/vrs/STN1/Nokia6233/block1.xml";
        MetaData meta = new MetaData(url);
        meta.put("LAST-MODIFIED", "Tue, 01 Jan 2008 10:00:00 GMT");
        FileStore writer = open(settings);
        // Reading to the end passes the 3000 bytes and the metadata to the writer.
        InputStream in = new CachingInputStream(meta, new ByteArrayInputStream(new byte[3000]), writer);
        while (in.read() != -1) {
        }
        in.close();
        writer.rebuildIndex(); // rebuilding the index again keeps what it holds

        FileStore cache = open(settings);
        assertTrue(cache.exists(url));
        MetaData back = cache.open(url);
        // Header names match without regard to case: stored as LAST-MODIFIED, read as
        // Last-Modified.
        assertEquals("Tue, 01 Jan 2008 10:00:00 GMT", back.get("Last-Modified"));
        InputStream body = cache.openInputStream(back);
        int n = 0;
        while (body.read() != -1) {
            n++;
        }
        body.close();
        assertEquals(3000, n);
    }
}
