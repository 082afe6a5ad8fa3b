package app.chart;

import app.viewer.core.document.model.shape.Dash;

/**
 * The text session of a chart item, as the item hands it out: its font, colour and format, and
 * whether it is shown, enabled, locked and movable.
 */
interface Interactor {

    void dispose();

    void setLayoutModel(Dash dash);

    void setTheme(Color color);

    void setEnabled(boolean value);

    void setVisible(boolean value);

    void setLocked(boolean value);

    void setMovable(boolean value);

    ConfigHandle getConfig();

    boolean isVisible();
}
