/*
 * Holds one chart element's fill: a mode, a primary and an alternate colour, optional bands, and a
 * FillPainter that is created only when first needed. Painting runs paintPath →
 * createFillGeometry. That step first lets resolveStyle derive a theme colour for a mode-1 fill
 * still marked needsInit. It then chooses the primary or alternate colour through shouldUseImage,
 * and either asks the painter for a ClipPainter or builds a Brush. Incoming colours enter through
 * setFillColor, which stores them directly for mode 1 and otherwise passes them through the
 * painter's modifiers unless locked. Disposal runs once, guarded by a flag.
 */
package app.chart;

import app.chart.common.util.Registry;
import app.chart.common.util.geom.Bounds;
import app.image.codec.Brush;
import app.chart.common.util.geom.ClipPainter;
import app.chart.common.util.geom.Rect;
import app.chart.common.util.geom.path.PathBuilder;

/**
 * Mode 0 paints nothing and reports empty colours, and mode 1 is a plain colour derived from the
 * theme on demand. Modes 3, 4 and 5 hand geometry to the FillPainter. Any other non-zero mode
 * paints as a plain colour but is never derived from the theme.
 */
class FillStyle implements FillTarget, GridFormat {
    /**
     * Supplies the theme colour scheme, style index, shape type, no-fill and vary-colours flags,
     * and the graphics used while resolving and painting.
     */
    private ChartModel owner;
    /**
     * Chooses the resolveStyle branch, and shouldUseImage acts only for kind 7. The source has to
     * match the kind: a RenderOptions for 6 and a CellGraphics for 7.
     */
    private int kind;
    /** The default color is resolved lazily on first use. */
    private boolean needsInit;
    /**
     * Null until getEffect or getPainter first runs; disposeResources(true) disposes it.
     */
    private FillPainter effectRenderer;
    /**
     * Starts empty. For kinds 6 and 7 a non-empty value here survives resolveStyle, which then
     * only forces its alpha to 255.
     */
    private Color primaryColor;
    /**
     * Used in place of the primary colour whenever shouldUseImage returns true.
     */
    private Color altColor;
    /**
     * Read by shouldUseImage only after setCompleted has cleared useDefault.
     */
    private boolean completed;
    /**
     * Starts at 1, so a new fill is a theme-derived plain colour; resolveStyle may lower it to 0
     * for kind 1.
     */
    private int mode;
    private Band primaryImage;
    private Band secondaryImage;
    /**
     * Makes disposeResources act once, whether it is reached from dispose or from finalize.
     */
    private boolean disposed;

    /**
     * True until setCompleted. While it is set, shouldUseImage follows the owner's vary-colours
     * flag instead of completed.
     */
    boolean useDefault;
    /** Whether the fill follows the chart-wide shading option rather than its own shaded flag. */
    boolean inheritShading = true;
    private boolean shaded;
    /** Whether a bar with a negative value is drawn in the inverted colour. */
    boolean invertIfNegative;
    private Object source;
    /**
     * When set, setFillColor ignores incoming colours for every mode except 1.
     */
    private boolean locked;

    /**
     * Leaves the painter null and both colours empty; no colour is derived until the first
     * createFillGeometry.
     */
    FillStyle(ChartModel owner, Object source, int kind) {
        this.needsInit = true;
        this.locked = false;
        this.disposed = false;

        this.owner = owner;
        this.source = source;
        this.kind = kind;
        this.primaryColor = Color.createEmpty();
        this.altColor = Color.createEmpty();
        this.completed = false;
        this.useDefault = true;
        this.mode = 1;
    }

    /**
     * Tests a series type against the ranges 6–11, 14–34 and 50–56. shouldUseImage applies it to
     * the point's series type.
     */
    private boolean isGradientKind(int kind) {
        switch (kind) {
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return true;
            default:
                switch (kind) {
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                        return true;
                    default:
                        switch (kind) {
                            case 50:
                            case 51:
                            case 52:
                            case 53:
                            case 54:
                            case 55:
                            case 56:
                                return true;
                            default:
                                return false;
                        }
                }
        }
    }

    /**
     * Recolours non-plain fills from one incoming colour. Mode 2 takes the colour as primary only
     * when the primary band is active. Mode 5 rebuilds each gradient end that has an active
     * modifier from the colour through Collision.applyModifiers and keeps the other end and the
     * angle. It resets the gradient only if at least one end changed. Mode 3 does the same for
     * each step, and other modes ignore the colour.
     */
    private void applyColorModifiers(Color color) {
        if (this.mode == 2 && this.getPrimaryImage() != null && this.getPrimaryImage().isActive()) {
            this.setPrimaryColor(color);
        } else if (this.mode == 5) {
            boolean changed = false;
            Color startColor = this.getPainter().getGradient().getStartColor();
            if (this.getPainter().getStartModifier() != null && this.getPainter().getStartModifier().isActive()) {
                Band startModifier = this.getPainter().getStartModifier();
                startColor = Collision.applyModifiers(this.getOwner().getRenderer(), color, startModifier);
                changed = true;
            }

            Color endColor = this.getPainter().getGradient().getEndColor();
            if (this.getPainter().getEndModifier() != null && this.getPainter().getEndModifier().isActive()) {
                Band endModifier = this.getPainter().getEndModifier();
                endColor = Collision.applyModifiers(this.getOwner().getRenderer(), color, endModifier);
                changed = true;
            }

            if (changed) {
                this.getPainter().setGradient(endColor, startColor, this.getPainter().getGradient().getAngle());
            }
        } else if (this.mode == 3) {
            StepList steps = this.getPainter().getGradientFill().getSteps();

            for (int i = 0; i < steps.getCount(); ++i) {
                StepEntry entry = steps.getStepEntry(i);
                if (entry.getModifier() != null && entry.getModifier().isActive()) {
                    entry.setColor(Collision.applyModifiers(this.getOwner().getRenderer(), color, entry.getModifier()));
                }
            }
        }

    }

    /**
     * Sets the primary colour from the owner's style index, with alpha forced to 255. Up to 32 it
     * takes bg1, but only when the flag is true; otherwise it returns and leaves the colour
     * untouched. 33–34 shade dk1 by 0.2, 35–40 take accent(index − 34) shaded by 0.2, and above 40
     * dk1 is shaded by 0.95. Index 37, for example, gives accent3 shaded by 0.2.
     */
    private void chooseBaseColor(boolean useDk1) {
        if (owner.getStyleIndex() <= 32) {
            if (!useDk1) {
                return;
            }

            this.primaryColor = this.owner.getTheme().getColorScheme().getColor("bg1");
        } else if (this.owner.getStyleIndex() <= 34) {
            this.primaryColor = this.owner.getTheme().getColorScheme().getColor("dk1");
            this.primaryColor = this.owner.getTheme().getColorScheme().shade(this.primaryColor, 0.2);
        } else if (this.owner.getStyleIndex() > 40) {
            this.primaryColor = this.owner.getTheme().getColorScheme().getColor("dk1");
            this.primaryColor = this.owner.getTheme().getColorScheme().shade(this.primaryColor, 0.95);
        } else {
            int accentIndex = this.owner.getStyleIndex() - 34;
            this.primaryColor = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
            this.primaryColor = this.owner.getTheme().getColorScheme().shade(this.primaryColor, 0.2);
        }

        this.primaryColor = Color.withAlpha(255, this.primaryColor);
    }

    @Override
    public void dispose() {
        // The once-only guard disposes the painter first, then Registry releases this object.
        this.disposeResources(true);
        Registry.release(this);
    }

    ChartModel getOwner() {
        return this.owner;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    void paintPath(PathBuilder path) {
        this.paintPath(path, 1.0F);
    }

    void paint(PathBuilder path) { paintPath(path); }
    void paint(PathBuilder path, float factor) { paintPath(path, factor); }

    void paintPath(PathBuilder path, float factor) {
        this.paintPath(path, factor, path);
    }

    /**
     * Builds the painter from the clip path, and the owner's graphics draw the source path with
     * it. drawFillShape then finishes the job. Mode 0 or a null path draws nothing at all.
     */
    void paintPath(PathBuilder pathSrc, float alpha, PathBuilder pathClip) {
        if (this.getMode() != 0 && pathSrc != null && pathClip != null) {
            ClipPainter clip = this.createFillGeometry(pathClip, alpha);
            this.owner.getGraphics().drawPath(clip, pathSrc);
            this.drawFillShape(clip);
        }
    }

    /**
     * Converts the bounds to a Rect in left, top, right, bottom order and paints it at full
     * factor.
     */
    void paintShape(Bounds rect) {
        this.paintRegion(new Rect(rect.getLeft(), rect.getTop(),
                rect.getRight(), rect.getBottom()));
    }

    void paintRegion(Rect rect) {
        PathBuilder path = new PathBuilder();
        path.addRect(rect);
        this.paintPath(path, 1.0F);
    }

    /**
     * For modes 3, 4 and 5 the FillPainter also paints onto the clip; for plain fills the clip is
     * only disposed, after drawPath has used it.
     */
    private void drawFillShape(ClipPainter clip) {
        if (this.usesImageFill()) {
            this.effectRenderer.paint(clip);
        } else {
            clip.dispose();
        }
    }

    @Override
    public void setPrimaryImage(Band image) {
        this.primaryImage = image;
    }

    @Override
    public void setAltColor(Color color) {
        this.altColor = color;
    }

    /**
     * Clearing useDefault here switches shouldUseImage from the owner's vary-colours flag to this
     * completed flag. Only copyFrom can set useDefault again.
     */
    @Override
    public void setCompleted(boolean completed) {
        this.completed = completed;
        this.useDefault = false;
    }

    /**
     * Plain fills match on mode, alternate and primary colour; both colours read empty in mode 0.
     * An image fill never matches a plain one, and two image fills defer to FillPainter.isSameAs,
     * which may create either painter on the way.
     */
    public boolean isSameFill(FillStyle other) {
        if (!this.usesImageFill() && !other.usesImageFill()) {
            if (this.getMode() != other.getMode()) {
                return false;
            } else if (!this.getAltColor().equals(other.getAltColor())) {
                return false;
            } else {
                return this.getPrimaryColor().equals(other.getPrimaryColor());
            }
        } else if (this.usesImageFill() != other.usesImageFill()) {
            return false;
        } else {
            return this.getPainter().isSameAs(other.getPainter());
        }
    }

    int getKind() {
        return this.kind;
    }

    boolean isShaded() {
        return this.shaded;
    }

    /**
     * An explicit value stops the fill following the chart-wide shading option.
     */
    void setShaded(boolean shaded) {
        this.shaded = shaded;
        this.inheritShading = false;
    }

    ClipPainter createFillGeometry(PathBuilder clipShape) {
        return this.createFillGeometry(clipShape, 1.0F);
    }

    /**
     * Resolves the default colour first, so a fill that is never painted keeps needsInit. For
     * plain fills the chosen colour's red, green and blue are scaled by factor and alpha is kept.
     * Factor 0.5, for example, turns alpha 255 with (200, 100, 50) into 255 with (100, 50, 25).
     */
    ClipPainter createFillGeometry(PathBuilder clipShape, float factor) {
        this.resolveStyle();
        boolean useSecond = this.shouldUseImage();

        if (this.usesImageFill()) {
            return this.effectRenderer.createPainter(clipShape, useSecond, factor);
        } else {
            Color color = this.primaryColor;
            if (useSecond) {
                color = this.altColor;
            }

            color = Color.create(color.getAlpha() & 255,
                    (int) ((color.getRed() & 255) * factor),
                    (int) ((color.getGreen() & 255) * factor),
                    (int) ((color.getBlue() & 255) * factor));
            return new Brush(color);
        }
    }

    @Override
    public void setSecondaryImage(Band image) {
        this.secondaryImage = image;
    }

    /**
     * Takes over owner, kind, colours, mode, flags, source, bands and needsInit. Painter state is
     * copied into this fill's own painter only when the other fill has one. shaded,
     * inheritShading, invertIfNegative, locked, disposed and layoutBounds keep their current
     * values.
     */
    void copyFrom(FillStyle other) {
        this.owner = other.owner;
        this.kind = other.kind;
        this.altColor = other.altColor;
        if (other.effectRenderer != null) {
            this.getPainter().copyFrom(other.effectRenderer);
        }

        this.primaryColor = other.primaryColor;
        this.mode = other.mode;
        this.completed = other.completed;
        this.useDefault = other.useDefault;
        this.source = other.source;
        this.secondaryImage = other.secondaryImage;
        this.primaryImage = other.primaryImage;
        this.needsInit = other.needsInit;
    }

    @Override
    public void setPrimaryColor(Color color) {
        this.primaryColor = color;
    }

    @Override
    public void setLocked(boolean status) {
        this.locked = status;
    }

    /**
     * Mode 1 always takes the colour as primary, even when locked. Other modes pass it to
     * applyColorModifiers only while unlocked.
     */
    void setFillColor(Color color) {
        if (this.mode == 1) {
            this.setPrimaryColor(color);
        } else if (!this.isLocked()) {
            this.applyColorModifiers(color);
        }
    }

    @Override
    public void setShared(boolean shared) {
    }

    public boolean isCompleted() {
        return this.completed;
    }

    @Override
    public FillEffect getEffect() {
        // Returns the same instance as getPainter, and whichever runs first creates it.
        if (this.effectRenderer == null) {
            this.effectRenderer = new FillPainter(this);
        }

        return this.effectRenderer;
    }

    /**
     * The disposing flag decides whether the painter is disposed, so the finalize path (false)
     * only marks the fill as disposed.
     */
    protected void disposeResources(boolean disposing) {
        if (!this.disposed) {
            if (disposing && this.effectRenderer != null) {
                this.effectRenderer.dispose();
            }

            this.disposed = true;
        }

    }

    FillPainter getPainter() {
        if (this.effectRenderer == null) {
            this.effectRenderer = new FillPainter(this);
        }

        return this.effectRenderer;
    }

    public Color getAltColor() {
        // Mode 0 returns a new empty colour instead of the stored one; the field keeps its value
        // for a later mode change.
        if (this.mode == 0) {
            return Color.createEmpty();
        } else {
            return this.altColor;
        }
    }

    @Override
    protected void finalize() {
        this.disposeResources(false);
    }

    public Color getPrimaryColor() {
        // As with getAltColor, mode 0 hides the stored colour without clearing it.
        if (this.mode == 0) {
            return Color.createEmpty();
        } else {
            return this.primaryColor;
        }
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    /** Whether the fill is a gradient: stepped (mode 3) or two-colour (mode 5). */
    boolean isGradient() {
        return this.mode == 3 || this.mode == 5;
    }

    /** The gradient part of the fill (see isGradient). */
    FillPainter getGradient() {
        return getPainter();
    }

    boolean usesImageFill() {
        // Modes 3, 4 and 5 send geometry and painting through the FillPainter; every other mode
        // uses a Brush.
        return this.mode == 3 || this.mode == 5 || this.mode == 4;
    }

    public boolean isLocked() {
        return this.locked;
    }

    boolean isInvertIfNegative() {
        return invertIfNegative;
    }

    boolean isOpaque() {
        // Painter fills are never opaque and mode 0 always is. Plain fills need an alpha above
        // 250, so 251 counts as opaque and 250 does not.
        if (this.usesImageFill()) {
            return false;
        } else if (this.mode == 0) {
            return true;
        } else {
            return (this.primaryColor.getAlpha() & 255) > 250;
        }
    }

    public Band getPrimaryImage() {
        return this.primaryImage;
    }

    /** Derives the default fill color from the owner's theme and style index. */
    void resolveStyle() {
        // Returning here for other modes leaves needsInit set, so the fill is still derived if it
        // later returns to mode 1.
        if (this.mode != 1) {
            return;
        }

        if (!this.needsInit) {
            return;
        }

        // dk1 is the base that branches shade, or keep, when they don't pick a colour of their
        // own.
        Color color = this.owner.getTheme().getColorScheme().getColor("dk1");
        int accentIndex;
        switch (this.kind) {
            case 0:
                // Style up to 32 picks bg1, 33–40 picks lt1, and above 40 keeps dk1.
                if (owner.getStyleIndex() <= 32) {
                    color = this.owner.getTheme().getColorScheme().getColor("bg1");
                } else if (owner.getStyleIndex() <= 40) {
                    color = this.owner.getTheme().getColorScheme().getColor("lt1");
                }
                break;
            case 1:
                boolean fixedShape = false;
                // Owner no-fill, or shape type 35, 36 or 44–49, switches the fill off with mode 0
                // instead of colouring it. Either way the branch returns before the common
                // assignment, so only chooseBaseColor sets the colour.
                if (this.owner.getShapeType() == 44 ||
                        this.owner.getShapeType() == 45 ||
                        this.owner.getShapeType() == 48 ||
                        this.owner.getShapeType() == 49 ||
                        this.owner.getShapeType() == 47 ||
                        this.owner.getShapeType() == 46 ||
                        this.owner.getShapeType() == 35 ||
                        this.owner.getShapeType() == 36) {
                    fixedShape = true;
                }

                if (this.owner.isNoFill() || fixedShape) {
                    this.mode = 0;
                } else {
                    this.chooseBaseColor(true);
                }
                this.needsInit = false;
                return;
            case 3:
            case 4:
                // With the flag false, chooseBaseColor leaves the primary colour as it was for
                // style indices up to 32.
                this.chooseBaseColor(false);
                this.needsInit = false;
                return;
            case 14:
                // Styles 1–32 repeat in blocks of eight. The first style of a block shades dk1 by
                // 0.25, the second by 0.05, and the other six take accent1–accent6 shaded by 0.25,
                // so style 13 gives accent3. After that, 33–40 take lt1, 41 shades dk1 by 0.25, 42
                // takes lt1 and 43–48 take shaded accents.
                if (this.owner.getStyleIndex() == 1) {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                } else if (this.owner.getStyleIndex() == 2) {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.05);
                } else if (this.owner.getStyleIndex() <= 8) {
                    accentIndex = this.owner.getStyleIndex() - 2;
                    color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                } else if (this.owner.getStyleIndex() == 9) {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                } else if (this.owner.getStyleIndex() == 10) {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.05);
                } else if (this.owner.getStyleIndex() <= 16) {
                    accentIndex = this.owner.getStyleIndex() - 10;
                    color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                } else if (this.owner.getStyleIndex() == 17) {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                } else if (this.owner.getStyleIndex() == 18) {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.05);
                } else if (this.owner.getStyleIndex() <= 24) {
                    accentIndex = this.owner.getStyleIndex() - 18;
                    color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                } else if (this.owner.getStyleIndex() == 25) {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                } else if (this.owner.getStyleIndex() == 26) {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.05);
                } else if (this.owner.getStyleIndex() <= 32) {
                    accentIndex = this.owner.getStyleIndex() - 26;
                    color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                } else if (this.owner.getStyleIndex() <= 40) {
                    color = this.owner.getTheme().getColorScheme().getColor("lt1");
                } else if (this.owner.getStyleIndex() == 41) {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                } else if (this.owner.getStyleIndex() == 42) {
                    color = this.owner.getTheme().getColorScheme().getColor("lt1");
                } else {
                    // Above 48 the fill is marked resolved without touching primaryColor.
                    if (this.owner.getStyleIndex() > 48) {
                        this.needsInit = false;
                        return;
                    }

                    accentIndex = this.owner.getStyleIndex() - 42;
                    color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.25);
                }
                break;
            case 15:
                // Follows the same block layout as kind 14 but lighter. The first style of each
                // block shades dk1 by 0.85 and the second by 0.95, and accents are tinted by 0.25
                // instead of shaded. Here 33 and 34 also follow the pattern, so 35–40 take
                // accent1–accent6; style 36, for example, gives accent2 tinted. 41 shades by 0.85,
                // 42 keeps dk1, 43–48 tint accents, and above 48 nothing changes.
                if (this.owner.getStyleIndex() != 1) {
                    if (this.owner.getStyleIndex() != 2) {
                        if (this.owner.getStyleIndex() <= 8) {
                            accentIndex = this.owner.getStyleIndex() - 2;
                            color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                            color = this.owner.getTheme().getColorScheme().tint(color, 0.25);
                        } else if (this.owner.getStyleIndex() == 9) {
                            color = this.owner.getTheme().getColorScheme().shade(color, 0.85);
                        } else if (this.owner.getStyleIndex() == 10) {
                            color = this.owner.getTheme().getColorScheme().shade(color, 0.95);
                        } else if (this.owner.getStyleIndex() <= 16) {
                            accentIndex = this.owner.getStyleIndex() - 10;
                            color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                            color = this.owner.getTheme().getColorScheme().tint(color, 0.25);
                        } else if (this.owner.getStyleIndex() == 17) {
                            color = this.owner.getTheme().getColorScheme().shade(color, 0.85);
                        } else if (this.owner.getStyleIndex() == 18) {
                            color = this.owner.getTheme().getColorScheme().shade(color, 0.95);
                        } else if (this.owner.getStyleIndex() <= 24) {
                            accentIndex = this.owner.getStyleIndex() - 18;
                            color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                            color = this.owner.getTheme().getColorScheme().tint(color, 0.25);
                        } else if (this.owner.getStyleIndex() == 25) {
                            color = this.owner.getTheme().getColorScheme().shade(color, 0.85);
                        } else if (this.owner.getStyleIndex() == 26) {
                            color = this.owner.getTheme().getColorScheme().shade(color, 0.95);
                        } else if (this.owner.getStyleIndex() <= 32) {
                            accentIndex = this.owner.getStyleIndex() - 26;
                            color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                            color = this.owner.getTheme().getColorScheme().tint(color, 0.25);
                        } else if (this.owner.getStyleIndex() == 33) {
                            color = this.owner.getTheme().getColorScheme().shade(color, 0.85);
                        } else if (this.owner.getStyleIndex() == 34) {
                            color = this.owner.getTheme().getColorScheme().shade(color, 0.95);
                        } else if (this.owner.getStyleIndex() <= 40) {
                            accentIndex = this.owner.getStyleIndex() - 34;
                            color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                            color = this.owner.getTheme().getColorScheme().tint(color, 0.25);
                        } else if (this.owner.getStyleIndex() == 41) {
                            color = this.owner.getTheme().getColorScheme().shade(color, 0.85);
                        } else if (this.owner.getStyleIndex() == 42) {
                            // style 42 keeps the unmodified dark base color
                        } else {
                            if (this.owner.getStyleIndex() > 48) {
                                this.needsInit = false;
                                return;
                            }

                            accentIndex = this.owner.getStyleIndex() - 42;
                            color = this.owner.getTheme().getColorScheme().getColor("accent" + accentIndex);
                            color = this.owner.getTheme().getColorScheme().tint(color, 0.25);
                        }
                    } else {
                        color = this.owner.getTheme().getColorScheme().shade(color, 0.95);
                    }
                } else {
                    color = this.owner.getTheme().getColorScheme().shade(color, 0.85);
                }
                break;
            // A series fill with no colour set takes its series' automatic colour; a point fill its
            // series', or its own index's when the chart varies colours by point.
            case 6:
            case 7:
                // An explicit colour only has its alpha forced to 255 below. The casts need source
                // to be a RenderOptions for kind 6 and a CellGraphics for kind 7, and otherwise
                // throw ClassCastException.
                if (!this.primaryColor.isEmpty()) {
                    color = this.primaryColor;
                } else if (this.kind == 6) {
                    color = this.owner.getTheme().getColorScheme().getColor(((RenderOptions) this.source).getParentIndex());
                } else {
                    CellGraphics point = (CellGraphics) this.source;
                    color = this.owner.getTheme().getColorScheme().getColor(
                            this.owner.isVaryColors() ? point.indexInParent() : point.getSeries().getParentIndex());
                }
                break;
            // Kinds without a branch keep whatever primary colour they already have.
            default:
                this.needsInit = false;
                return;
        }

        // Every branch that reaches here stores its colour fully opaque and marks the fill
        // resolved.
        this.primaryColor = color;
        this.primaryColor = Color.withAlpha(255, this.primaryColor);
        this.needsInit = false;
    }

    /**
     * Applies only to kind 7, whose source must then be a DataPoint. Before setCompleted it
     * follows the group's varied format, and afterwards the completed flag. Either way the group
     * type must be a gradient kind and the point filled.
     */
    boolean shouldUseImage() {
        boolean useImage = false;
        // Any kind other than 7 returns false without reading source.
        if (this.kind == 7 && !this.useDefault) {
            CellGraphics point = (CellGraphics) this.source;
            if (this.isGradientKind(point.getSeries().getType()) &&
                    this.isCompleted() && point.isFilled()) {
                useImage = true;
            }
        } else if (this.kind == 7 && this.useDefault) {
            CellGraphics point = (CellGraphics) this.source;
            if (this.isGradientKind(point.getSeries().getType()) &&
                    this.owner.isVaryColors() && point.isFilled()) {
                useImage = true;
            }
        }

        return useImage;
    }

    /** The box the fill is laid out in (TextBoxLayout.applyLayout sets it). */
    private app.chart.common.util.geom.Bounds layoutBounds;

    void setBounds(app.chart.common.util.geom.Bounds bounds) { this.layoutBounds = bounds; }

    app.chart.common.util.geom.Bounds getBounds() { return layoutBounds; }
}
