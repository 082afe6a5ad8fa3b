package app.image.codec;

public class TextRun {
}
