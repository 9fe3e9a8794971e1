// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.datacenter.media;

import dji.sdk.keyvalue.value.camera.DateTime;
import dji.v5.sim.SimError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

/** A file on the simulated SD card; its date is the file's modification time in local time. */
public class MediaFile {
    private static final int CHUNK = 64 * 1024;

    private final File file;

    MediaFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return file.getName();
    }

    public long getFileSize() {
        return file.length();
    }

    public DateTime getDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(file.lastModified());
        return new DateTime(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** Streams the file's bytes from offset to the listener, at once on the caller's thread. */
    public void pullOriginalMediaFileFromCamera(long offset, MediaFileDownloadListener listener) {
        long total = file.length();
        listener.onStart();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            in.skipNBytes(offset);
            byte[] buffer = new byte[CHUNK];
            long position = offset;
            for (int n; (n = in.read(buffer)) > 0; position += n) {
                listener.onRealtimeDataUpdate(Arrays.copyOf(buffer, n), position);
                listener.onProgress(total, position + n);
            }
        } catch (IOException e) {
            listener.onFailure(new SimError("DOWNLOAD_FAILED", e.toString()));
            return;
        }
        listener.onFinish();
    }
}
