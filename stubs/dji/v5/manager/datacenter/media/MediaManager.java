// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.datacenter.media;

import dji.sdk.keyvalue.value.camera.CameraStorageLocation;
import dji.v5.common.callback.CommonCallbacks;
import dji.v5.sim.SimAircraft;
import dji.v5.sim.SimError;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * Lists the files of the simulated SD card (the folder SimAircraft.sdcard(), with its subfolders;
 * the internal storage is empty). Pulling the list sets the list state to UP_TO_DATE, telling the
 * listeners, before the callback is answered.
 */
public class MediaManager {
    private static final MediaManager INSTANCE = new MediaManager();

    private final List<MediaFileListStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private volatile MediaFileListState state = MediaFileListState.IDLE;
    private volatile MediaFileListData listData = new MediaFileListData(List.of());
    private volatile CameraStorageLocation location = CameraStorageLocation.SDCARD;

    private MediaManager() {
        SimAircraft.register(new SimAircraft.Part() {
            @Override
            public void reset() {
                stateListeners.clear();
                state = MediaFileListState.IDLE;
                listData = new MediaFileListData(List.of());
                location = CameraStorageLocation.SDCARD;
            }
        });
    }

    public static MediaManager getInstance() {
        return INSTANCE;
    }

    public void enable(CommonCallbacks.CompletionCallback callback) {
        switchTo(true, callback);
    }

    public void disable(CommonCallbacks.CompletionCallback callback) {
        switchTo(false, callback);
    }

    private void switchTo(boolean on, CommonCallbacks.CompletionCallback callback) {
        if (!SimAircraft.isConnected()) {
            callback.onFailure(SimError.NOT_CONNECTED);
            return;
        }
        if (!on) {
            setState(MediaFileListState.IDLE);
        }
        callback.onSuccess();
    }

    public void setMediaFileDataSource(MediaFileListDataSource source) {
        location = source.location;
    }

    public void pullMediaFileListFromCamera(PullMediaFileListParam param, CommonCallbacks.CompletionCallback callback) {
        File card = SimAircraft.sdcard();
        if (!SimAircraft.isConnected() || card == null) {
            callback.onFailure(card == null ? SimError.NO_SD_CARD : SimError.NOT_CONNECTED);
            return;
        }
        List<MediaFile> files = location == CameraStorageLocation.SDCARD ? list(card.toPath(), param) : List.of();
        listData = new MediaFileListData(files);
        setState(MediaFileListState.UP_TO_DATE);
        callback.onSuccess();
    }

    /**
     * This body is empty here because pullMediaFileListFromCamera finishes all its work before it
     * returns; in the DJI SDK this call stops a pull that is still in progress.
     */
    public void stopPullMediaFileListFromCamera() {
    }

    public MediaFileListData getMediaFileListData() {
        return listData;
    }

    public void addMediaFileListStateListener(MediaFileListStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeMediaFileListStateListener(MediaFileListStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * The body is empty in this stub; the DJI SDK removes the given listener from those told of
     * playback changes.
     */
    public void removeVideoPlayStateListener(VideoPlayStateListener listener) {
    }

    private void setState(MediaFileListState newState) {
        if (state != newState) {
            state = newState;
            for (MediaFileListStateListener listener : stateListeners) {
                listener.onUpdate(newState);
            }
        }
    }

    private static List<MediaFile> list(Path card, PullMediaFileListParam param) {
        try (Stream<Path> paths = Files.walk(card)) {
            return paths.map(Path::toFile)
                    .filter(f -> f.isFile() && (param.filter == MediaFileFilter.ALL || isPhoto(f)))
                    .sorted(Comparator.comparingLong(File::lastModified).reversed())
                    .limit(param.count < 0 ? Long.MAX_VALUE : param.count)
                    .map(MediaFile::new)
                    .toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean isPhoto(File f) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".dng") || name.endsWith(".png");
    }
}
