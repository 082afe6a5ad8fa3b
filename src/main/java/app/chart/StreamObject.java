package app.chart;

/**
 * A picture fill (record 0x1066): the picture's bytes, or the frame's own fill bytes when the
 * frame has no picture.
 */
class StreamObject extends RecordBase2 {
    private FillPicture resource;

    StreamObject() {
        setRecordType(0x1066);
    }

    void setResource(FillPicture resource) {
        this.resource = resource;
        setData(resource.data == null ? null : resource.data.clone());
    }

    void setFrame(Frame frame) {
        setData(frame.data == null ? null : frame.data.clone());
    }

    int getDataLength() {
        return data == null ? 0 : data.length;
    }

    @Override
    void setData(byte[] data) {
        this.data = data;
        setLength(data == null ? 0 : data.length);
    }
}
