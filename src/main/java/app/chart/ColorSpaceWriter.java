package app.chart;

/**
 * Writes a picture's colour standard inside its own begin/end pair: the profile bytes (or the
 * name's characters when there is no profile) in a picture fill continuation record (0x1066).
 * Plainest form: the slice holds only the call.
 */
class ColorSpaceWriter extends RecordBase2 {

    ColorSpaceWriter(UnresolvedStandard standard) {
        setRecordType(0x1066);
        if (standard.profile != null) {
            data = standard.profile.clone();
        } else {
            String name = standard.name == null ? "" : standard.name;
            data = new byte[2 * name.length()];
            for (int i = 0; i < name.length(); i++) {
                data[2 * i] = (byte) name.charAt(i);
                data[2 * i + 1] = (byte) (name.charAt(i) >> 8);
            }
        }
        setLength(data.length);
    }
}
