// Stand-in for DJI MSDK v5 (simulated aircraft; the real SDK needs the device).
package dji.v5.common.video.channel;

public enum VideoChannelType { PRIMARY_STREAM_CHANNEL }
