package app.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.viewer.core.document.model.shape.Dash;
import org.junit.Test;

/** A run of rich text: its effects are copied from the settings, and capitals change the text read. */
public class TextBoxTest {

    @Test
    public void capitalsUpperCaseTheTextReadButNotTheTextStored() {
        CharacterEffects settings = new CharacterEffects();
        settings.setUppercase(true);
        settings.setSuperscript(true);
        Dash font = new Dash("Arial", 10f);
        TextBox box = new TextBox("Sales q1", font, Color.black(), settings, 0);
        assertEquals("SALES Q1", box.getText());
        assertSame(font, box.getFrame());
        // The effects are a copy: later changes to the settings do not reach the box.
        settings.setUppercase(false);
        assertEquals("SALES Q1", box.getText());
        assertTrue(box.getStyle().isSuperscript());

        CharacterEffects small = new CharacterEffects();
        small.setLowercase(true);
        assertEquals("Q2", new TextBox("q2", font, Color.black(), small, 0).getText());
        assertEquals("q2", new TextBox("q2", font, Color.black(), new CharacterEffects(), 0).getText());
    }

    @Test
    public void emptyTextCannotKeepKindTwo() {
        assertEquals(1, new TextBox("", new Dash("Arial", 10f), Color.black(), new CharacterEffects(), 2).getKind());
        assertEquals(2, new TextBox("x", new Dash("Arial", 10f), Color.black(), new CharacterEffects(), 2).getKind());
    }
}
