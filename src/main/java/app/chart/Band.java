package app.chart;


/**
 * A colour setting (kind + value + tint, e.g. kind 2 with an ARGB value) that also serves as a small
 * immutable number holder for the value helpers (withNumber, add, addWeight, ...): those return a new
 * Band and never change the one passed in.
 */
public class Band {
    /** Colour kinds as the readers set them: automatic, system index (64 on), ARGB value, palette index (0-63), theme index. */
    static final int AUTO = 0;
    static final int SYSTEM = 1;
    static final int INDEXED = 3;
    static final int ARGB = 2;
    static final int THEME = 4;

    private boolean active;
    private boolean auto;
    private boolean empty = true;
    private int kind;
    private int value;
    private double tint;
    /** Range bounds of the setting (setRange). */
    private int rangeStart;
    private int rangeEnd;
    /** Numeric payload of the value helpers. */
    private double number;
    private int count;
    private double weight;

    Band() {
    }

    Band(boolean auto) {
        this.auto = auto;
    }

    /** True for the automatic colour (the owner's default). */
    boolean isAuto() {
        return auto;
    }

    /** A band holding a colour of that kind: a set colour, so no longer the automatic one. */
    Band(boolean auto, int kind, int value) {
        this.auto = auto;
        set(kind, value);
    }

    private Band copy() {
        Band b = new Band();
        b.copyFrom(this);
        return b;
    }

    private static Band of(Band b) {
        return b == null ? new Band() : b.copy();
    }

    static Band withNumber(Band b, double number) {
        Band r = of(b);
        r.number = number;
        r.empty = false;
        return r;
    }

    static Band withInteger(Band b, int number) {
        return withNumber(b, number);
    }

    static Band add(Band b, int amount) {
        return withNumber(b, amountOf(b) + amount);
    }

    static Band add(Band b, double amount) {
        return withNumber(b, amountOf(b) + amount);
    }

    static Band addCount(Band b, int n) {
        Band r = of(b);
        r.count += n;
        r.empty = false;
        return r;
    }

    static Band addWeight(Band b, double w) {
        Band r = of(b);
        r.weight += w;
        r.empty = false;
        return r;
    }

    static double amountOf(Band b) {
        return b == null ? 0 : b.number;
    }

    static double getDouble(Band b) {
        return amountOf(b);
    }

    static int getInt(Band b) {
        return (int) amountOf(b);
    }

    static int raw(Band b) {
        return (int) Math.round(amountOf(b));
    }

    static int getLength(Band b) {
        return b == null ? 0 : b.count;
    }

    static double getWeight(Band b) {
        return b == null ? 0 : b.weight;
    }

    /** Both null, or the same setting. */
    static boolean equal(Band a, Band b, Object context) {
        return a == null ? b == null : a.sameAs(b);
    }

    /** Sets the colour; a set colour is no longer the automatic one (the readers call setAuto(true) instead). */
    void set(int kind, int value) {
        this.kind = kind;
        this.value = value;
        this.empty = false;
        this.active = true;
        this.auto = false;
    }

    void setColor(int kind, int value) {
        set(kind, value);
    }

    void setValue(int kind, int value) {
        set(kind, value);
    }

    void put(int kind, Object value) {
        if (value instanceof Number) {
            set(kind, ((Number) value).intValue());
        } else if (value instanceof Color) {
            set(ARGB, ((Color) value).toArgb());
        }
    }

    void setRange(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
    }

    void setTint(double tint) {
        this.tint = tint;
    }

    void setAuto(boolean auto) {
        this.auto = auto;
    }

    /** A colour has been set (the setting is no longer empty). */
    boolean isCustom() {
        return !empty;
    }

    int getKind() {
        return kind;
    }

    int getValue() {
        return value;
    }

    double getTint() {
        return tint;
    }

    /** The colour format of the setting: the setting itself, whose kind and value set() changes. */
    Band getFormat() {
        return this;
    }

    int kind() {
        return kind;
    }

    boolean isActive() {
        return active;
    }

    boolean isEmpty() {
        return empty;
    }

    void assign(Band other) {
        copyFrom(other);
    }

    void setColor(Band other) {
        copyFrom(other);
    }

    void copyFrom(Band other) {
        active = other.active;
        auto = other.auto;
        empty = other.empty;
        kind = other.kind;
        value = other.value;
        tint = other.tint;
        rangeStart = other.rangeStart;
        rangeEnd = other.rangeEnd;
        number = other.number;
        count = other.count;
        weight = other.weight;
    }

    void copyFrom(Band other, ResourceIdMapper mapper) {
        copyFrom(other);
    }

    /** Takes the other setting where it is set. */
    void merge(Band other, ResourceIdMapper mapper) {
        if (other != null && !other.empty) {
            copyFrom(other);
        }
    }

    boolean sameAs(Band other) {
        return other != null && other.kind == kind && other.value == value && other.tint == tint
                && other.auto == auto && other.empty == empty && other.number == number
                && other.count == count && other.weight == weight;
    }

    boolean matches(Band other) {
        return sameAs(other);
    }

    boolean differsFrom(Band other) {
        return !sameAs(other);
    }

    /**
     * The colour of the setting: an ARGB value as is, lightened (tint > 0) or darkened (tint < 0);
     * null for kinds that need the book's palette or theme.
     */
    Color resolveColor(Workbook3 book) {
        if (empty || auto) {
            return null;
        }
        if (kind == ARGB) {
            int a = value >>> 24;
            int r = applyTint((value >> 16) & 255);
            int g = applyTint((value >> 8) & 255);
            int b = applyTint(value & 255);
            return Color.create(a, r, g, b);
        }
        // A palette or theme colour needs the book whose palette or theme it names.
        if (book == null || (kind != INDEXED && kind != SYSTEM && kind != THEME)) {
            return null;
        }
        Color base = kind != THEME ? book.getBook().getPalette().getColor(value) : themeColor(book, value);
        return base == null || base.isEmpty() ? null : applyTint(base);
    }

    /** The theme's colour names by theme index: lt1, dk1, lt2, dk2, accent1-6, hlink, folHlink. */
    private static final String[] THEME_NAMES = {"lt1", "dk1", "lt2", "dk2", "accent1", "accent2", "accent3",
        "accent4", "accent5", "accent6", "hlink", "folHlink"};

    private static Color themeColor(Workbook3 book, int index) {
        return index >= 0 && index < THEME_NAMES.length ? book.getBook().getTheme().getColor(THEME_NAMES[index]) : null;
    }

    /** The colour lightened or darkened by this setting's tint. */
    Color applyTint(Color color) {
        return Color.create(color.getAlpha() & 255, applyTint(color.getRed() & 255),
                applyTint(color.getGreen() & 255), applyTint(color.getBlue() & 255));
    }

    private int applyTint(int c) {
        double v = tint < 0 ? c * (1 + tint) : c + (255 - c) * tint;
        return (int) Math.max(0, Math.min(255, Math.round(v)));
    }

    Color evaluate(Workbook3 book, Workbook2 chart) {
        return resolveColor(book);
    }

    /** The colour of the setting: same as resolveColor. */
    Color build(Workbook3 book, Workbook2 chart) {
        return resolveColor(book);
    }

    Color resolve(Workbook3 book, Workbook2 chart) {
        return resolveColor(book);
    }

    Color resolve(Workbook3 book) {
        return resolveColor(book);
    }

    /** The ARGB value of the setting's colour as the book resolves it (0 when it has none). */
    int toIndex(Workbook3 book) {
        Color c = resolveColor(book);
        return c == null ? 0 : c.toArgb();
    }

    /** The palette index of the setting (INDEXED or SYSTEM kind), else the fallback. */
    int toPaletteIndex(Object palette, int fallback, boolean exact, boolean[] matched) {
        if ((kind == INDEXED || kind == SYSTEM) && !empty) {
            if (matched != null && matched.length > 0) {
                matched[0] = true;
            }
            return value;
        }
        return fallback;
    }
}
