// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.manager.datacenter.media;

public class PullMediaFileListParam {
    final int count;
    final MediaFileFilter filter;

    private PullMediaFileListParam(int count, MediaFileFilter filter) {
        this.count = count;
        this.filter = filter;
    }

    public static class Builder {
        private int count = -1;
        private MediaFileFilter filter = MediaFileFilter.ALL;

        /** At most this many files, newest first; -1 for all. */
        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder filter(MediaFileFilter filter) {
            this.filter = filter;
            return this;
        }

        public PullMediaFileListParam build() {
            return new PullMediaFileListParam(count, filter);
        }
    }
}
