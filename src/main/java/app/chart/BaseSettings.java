package app.chart;

public class BaseSettings {
	int kind;
	boolean linked;
	ScanTarget scannable;
	protected int level=0;
	private boolean flagC=false;
	private String label=null;
	private boolean flagE=false;
	private boolean flagF=false;
	private boolean flagG=false;
	private boolean flagH=false;
	private boolean flagI=false;
	boolean enabled=true;
	String text=null;
	private FontRef font=null;
	boolean flagO=false;
	boolean flagP=false;
	/**
	 * This is a fixed mask, independent of the flag fields.
	 */
	int getFlagMask() {
		return 32768;
	}
	/** The sheet's cells are released once its records are written (a save option). */
	boolean releaseAfterWrite;
	boolean isDirty() {
		return releaseAfterWrite;
	}
	/**
	 * The level doubles as the save type that NodeFactory dispatches on.
	 */
	int getType() {
		return level;
	}

	/** What the save is written for (the pre-pass counts the formats to merge for it). */
	ScanTarget getTarget() {
		return scannable;
	}
	/**
	 * No limit unless a subclass sets one.
	 */
	int getMaxValue() {
		return Integer.MAX_VALUE;
	}
	void setLevel(int level) {
		this.level = level;
	}
	BaseSettings() {
	}
	/** The settings themselves when of the given type, else a new one with the common settings taken over. */
	static <T extends BaseSettings> T as(BaseSettings settings, Class<T> type, java.util.function.Supplier<T> make) {
		if (type.isInstance(settings))
			return type.cast(settings);
		T config = make.get();
		config.copyFrom(settings);
		return config;
	}
	/**
	 * Only linked, label, flagC, enabled, flagG and text are copied. kind, level, font and the
	 * other flags keep their values, and a null source changes nothing.
	 */
	void copyFrom(BaseSettings style) {
		if (style == null)
			return;
		this.linked = style.linked;
		this.label = style.label;
		this.flagC = style.flagC;
		this.enabled = style.enabled;
		this.flagG = style.flagG;
		this.text = style.text;
	}
	public String getLabel() {
		return label;
	}
	public boolean isFlagC() {
		return flagC;
	}
	public boolean isFlagG() {
		return flagG;
	}
	public boolean isFlagF() {
		return flagF;
	}
	public boolean isFlagI() {
		return flagI;
	}
	public int getLevel() {
		return level;
	}
	public boolean isFlagH() {
		return flagH;
	}
	public boolean isFlagE() {
		return flagE;
	}
	public FontRef getFont() {
		return font;
	}
}
