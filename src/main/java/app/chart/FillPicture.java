package app.chart;

/**
 * The picture of a picture fill: its kind (4: a picture that names a colour standard), its bytes
 * and the colour standard (or null).
 */
class FillPicture {
    final int type;
    final byte[] data;
    final UnresolvedStandard standard;

    FillPicture(int type, byte[] data, UnresolvedStandard standard) {
        this.type = type;
        this.data = data;
        this.standard = standard;
    }

    int getType() {
        return type;
    }

    /** The picture's details (the picture itself). */
    FillPicture getDetails() {
        return this;
    }

    UnresolvedStandard getStandard() {
        return standard;
    }
}
