/*
 * Holds thirteen GUID constants as package-level static fields, each parsed from its text form
 * once when the class is first initialized; the static block runs before the field initializers
 * because it appears first.
 */
package app.chart;

import app.chart.common.util.Guid;

class ComGuids {

	static {
		new Guid("0003000d-0000-0000-c000-000000000046");
	}

	/**
	 * The fields are not final, so any class in the package could replace one after
	 * initialization.
	 */
	static Guid guidOne = new Guid("0003000c-0000-0000-c000-000000000046");
	static Guid guidTwo = new Guid("cf4f55f4-8f87-4d47-80bb-5808164bb3f8");
	static Guid guidThree = new Guid("f4754c9b-64f5-4b40-8af4-679732ac0607");
	static Guid guidFour = new Guid("18a06b6b-2f3f-4e2b-a611-52be631b2d22");
	static Guid guidFive = new Guid("912abc52-36e2-4714-8e62-a8b73ca5e390");
	static Guid guidSix = new Guid("8a624388-aa27-43e0-89f8-2a12bff7bccd");
	static Guid guidSeven = new Guid("b801ca65-a1fc-11d0-85ad-444553540000");
	static Guid guidEight = new Guid("0003000a-0000-0000-c000-000000000046");
	static Guid guidNine = new Guid("00021a14-0000-0000-c000-000000000046");
	static Guid guidTen = new Guid("00020906-0000-0000-c000-000000000046");
	static Guid guidEleven = new Guid("00020d09-0000-0000-c000-000000000046");
	static Guid guidTwelve = new Guid("64818d10-4f9b-11cf-86ea-00aa00b929e8");
	static Guid guidThirteen = new Guid("00020820-0000-0000-c000-000000000046");
}
