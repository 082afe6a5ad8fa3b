package app.image.codec;

/**
 * The playback state of a metafile: the device context that drawing records read and change.
 */
public class GraphicsState {
    private final DeviceContext deviceContext = new DeviceContext();

    public DeviceContext getDeviceContext() {
        return deviceContext;
    }

    public DeviceContext getContext() {
        return getDeviceContext();
    }
}
