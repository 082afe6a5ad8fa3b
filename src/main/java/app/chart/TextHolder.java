package app.chart;

import app.viewer.core.document.model.shape.Dash;

/** One run of rich text in a frame: its text, font, colour and character effects. */
interface TextHolder {

    String getText();

    void setText(String value);

    Dash getFrame();

    Color getColor();

    CharacterEffects getStyle();

    void dispose();
}
