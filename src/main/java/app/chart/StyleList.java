/*
 * Declares an indexed, clearable collection of TextHolder items that grows through addItem.
 */
package app.chart;

import app.viewer.core.document.model.shape.Dash;

interface StyleList {

	TextHolder getItem(int i);

	TextHolder addItem(String name, Dash index, TextStyle style,
			CharacterEffects settings, int flags);

	void clear();

	int getCount();
}
