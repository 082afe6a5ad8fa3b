package app.chart;

import app.viewer.core.document.model.shape.Dash;
import java.util.ArrayList;
import java.util.List;

/**
 * The rich-text runs of a chart element's text (RenderOptions' StyleList): each run is a TextBox
 * of its text, font, character effects and kind (the flags). A run's colour is black: the style's
 * colour is a palette index, and no palette lookup is held here.
 */
class TextRunList implements StyleList {
    private final List<TextHolder> items = new ArrayList<>();

    @Override
    public TextHolder getItem(int i) {
        return items.get(i);
    }

    @Override
    public TextHolder addItem(String name, Dash index, TextStyle style, CharacterEffects settings, int flags) {
        TextBox run = new TextBox(name, index, Color.black(), settings, flags);
        items.add(run);
        return run;
    }

    @Override
    public void clear() {
        for (TextHolder item : items) {
            item.dispose();
        }
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
