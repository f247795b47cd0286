package io.antmedia.android.broadcaster;

/**
 * Stand-in for the live-broadcast library's broadcaster: the camera and the RTMP server are a device
 * and a server that are not here. It keeps the URL it would publish to and whether it is publishing.
 */
public class LiveVideoBroadcaster {

    private String rtmpUrl;
    private boolean connected;

    public boolean startBroadcasting(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
        connected = true;
        return true;
    }

    public void stopBroadcasting() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }
}
