package app.image.codec;

public class GraphicsState {
}
