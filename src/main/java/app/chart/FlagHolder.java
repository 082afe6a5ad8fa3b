/*
 * A plain bean of boolean flags, each with a getter and most with a setter, and no logic beyond
 * storing and returning values. Every field starts false, as Java defaults booleans. No setter
 * touches any field but its own, so the flags never influence one another. The six flags declared
 * below the lettered ones choose which parts of a cell range a style reaches.
 */
package app.chart;

public class FlagHolder
{

	/**
	 * The lettered flags have no meaning inside this class; callers give them sense through the
	 * get and set methods, which are declared in a different order from the fields.
	 */
	private boolean flagA;
	private boolean flagB;
	private boolean flagC;
	private boolean flagD;
	private boolean flagS;
	private boolean flagBigA;
	private boolean flagBigB;
	private boolean flagBigC;
	private boolean flagBigD;
	private boolean flagE;
	private boolean flagF;
	private boolean flagG;
	private boolean flagH;
	private boolean flagI;
	private boolean flagJ;
	private boolean flagK;
	private boolean flagL;
	private boolean flagM;
	private boolean flagN;
	private boolean flagO;
	private boolean flagP;
	private boolean flagQ;
	private boolean flagR;
	private boolean flagT;
	private boolean flagU;
	private boolean flagV;
	private boolean flagW;
	private boolean flagX;
	private boolean flagY;
	private boolean flagZ;

	public boolean getFlagBigA()
	{
		return flagBigA;
	}

	public boolean getFlagE()
	{
		return flagE;
	}

	public boolean getFlagBigC()
	{
		return flagBigC;
	}

	public boolean getFlagD()
	{
		return flagD;
	}

	public void setFlagA(boolean value)
	{
		flagA = value;
	}

	public boolean getFlagS()
	{
		return flagS;
	}

	public void setFlagB(boolean value)
	{
		flagB = value;
	}

	public boolean getFlagA()
	{
		return flagA;
	}

	/**
	 * Stores the argument unchanged, like every setter here; nothing is validated, and repeating a
	 * call with the same value has no further effect.
	 */
	public void setFlagBigA(boolean va)
	{
		flagBigA = va;
	}

	public boolean getFlagB()
	{
		return flagB;
	}

	public boolean getFlagF()
	{
		return flagF;
	}

	public boolean getFlagG()
	{
		return flagG;
	}

	public boolean getFlagH()
	{
		return flagH;
	}

	public boolean getFlagI()
	{
		return flagI;
	}

	public boolean getFlagL()
	{
		return flagL;
	}

	public boolean getFlagK()
	{
		return flagK;
	}

	public boolean getFlagM()
	{
		return flagM;
	}

	public boolean getFlagN()
	{
		return flagN;
	}

	public boolean getFlagJ()
	{
		return flagJ;
	}

	public boolean getFlagO()
	{
		return flagO;
	}

	public boolean getFlagP()
	{
		return flagP;
	}

	public boolean getFlagQ()
	{
		return flagQ;
	}

	public boolean getFlagBigB()
	{
		return flagBigB;
	}

	public boolean getFlagT()
	{
		return flagT;
	}

	public boolean getFlagV()
	{
		return flagV;
	}

	public boolean getFlagC()
	{
		return flagC;
	}

	public boolean getFlagU()
	{
		return flagU;
	}

	public boolean getFlagR()
	{
		return flagR;
	}

	public boolean getFlagBigD()
	{
		return flagBigD;
	}

	public boolean getFlagW()
	{
		return flagW;
	}

	public boolean getFlagY()
	{
		return flagY;
	}

	public boolean getFlagZ()
	{
		return flagZ;
	}

	public void setFlagBigC(boolean vc)
	{
		flagBigC = vc;
	}

	public void setFlagBigB(boolean vb)
	{
		flagBigB = vb;
	}

	public void setFlagI(boolean value)
	{
		flagI = value;
	}

	public void setFlagM(boolean value)
	{
		flagM = value;
	}

	public void setFlagL(boolean value)
	{
		flagL = value;
	}

	public void setFlagN(boolean value)
	{
		flagN = value;
	}

	public void setFlagK(boolean value)
	{
		flagK = value;
	}

	public void setFlagQ(boolean value)
	{
		flagQ = value;
	}

	public void setFlagJ(boolean value)
	{
		flagJ = value;
	}

	public void setFlagP(boolean value)
	{
		flagP = value;
	}

	public void setFlagO(boolean value)
	{
		flagO = value;
	}

	public void setFlagT(boolean value)
	{
		flagT = value;
	}

	public void setFlagV(boolean value)
	{
		flagV = value;
	}

	public void setFlagR(boolean value)
	{
		flagR = value;
	}

	public void setFlagW(boolean value)
	{
		flagW = value;
	}

	public void setFlagY(boolean value)
	{
		flagY = value;
	}

	/**
	 * The parameter shares the field's name, so the this qualifier is required; without it the
	 * assignment would write the parameter to itself and leave the field unchanged.
	 */
	public void setFlagZ(boolean flagZ)
	{
		this.flagZ = flagZ;
	}

	public void setFlagU(boolean value)
	{
		flagU = value;
	}

	public void setFlagX(boolean value)
	{
		flagX = value;
	}

	public boolean getFlagX()
	{
		return flagX;
	}

	public void setFlagE(boolean value)
	{
		flagE = value;
	}

	public void setFlagF(boolean value)
	{
		flagF = value;
	}

	public void setFlagG(boolean value)
	{
		flagG = value;
	}

	public void setFlagH(boolean value)
	{
		flagH = value;
	}

	// Which parts of a range a cell style goes to (CellRange.applyStyle): every cell alike, or
	// the outline / single edges, whose cells are merged one by one.
	private boolean fullCells;
	/**
	 * Each edge flag is independent of outline and fullCells. Setting outline does not set the
	 * four edges, and setting fullCells does not clear the others, so any combination can be
	 * stored at once.
	 */
	private boolean outline;
	private boolean leftEdge;
	private boolean rightEdge;
	private boolean topEdge;
	private boolean bottomEdge;

	/**
	 * One-line accessors for the range-part flags; these use the is prefix, while the lettered
	 * flags use get.
	 */
	public boolean isFullCells() { return fullCells; }
	public void setFullCells(boolean value) { fullCells = value; }
	public boolean isOutline() { return outline; }
	public void setOutline(boolean value) { outline = value; }
	public boolean isLeftEdge() { return leftEdge; }
	public void setLeftEdge(boolean value) { leftEdge = value; }
	public boolean isRightEdge() { return rightEdge; }
	public void setRightEdge(boolean value) { rightEdge = value; }
	public boolean isTopEdge() { return topEdge; }
	public void setTopEdge(boolean value) { topEdge = value; }
	public boolean isBottomEdge() { return bottomEdge; }
	public void setBottomEdge(boolean value) { bottomEdge = value; }
}
