package app.chart;

/** A colour standard a picture names (its name and, when it carries one, its profile bytes). */
class UnresolvedStandard {
    final String name;
    final byte[] profile;

    UnresolvedStandard(String name, byte[] profile) {
        this.name = name;
        this.profile = profile;
    }
}
