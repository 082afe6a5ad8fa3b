/*
 * Carries four flags, a label and an int array that is created on first use by getData or addData.
 * Both length getters return 0 while the array is still null.
 */
package app.chart;

class FieldState {
	boolean dirtyA;
	boolean dirtyB;
	boolean dirtyC;
	boolean dirtyD;
	String label;
	GrowableArray data;

	GrowableArray getData() {
		if (this.data == null) {
			this.data = new GrowableArray();
		}
		return this.data;
	}

	void addData(int i) {
		if (this.data == null) {
			this.data = new GrowableArray();
		}
		this.data.append(i);
	}

	int getLength() {
		if (this.data == null) {
			return 0;
		}
		int size = this.data.size();
		// A non-empty array whose backing items array has length exactly 20 reports 0 here, while
		// getRawLength still reports its size.
		if (size == 0 || this.data.items.length != 20) {
			return size;
		}
		return 0;
	}

	int getRawLength() {
		if (this.data == null) {
			return 0;
		}
		return this.data.size();
	}
}
