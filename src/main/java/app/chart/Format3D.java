package app.chart;

/**
 * A shape's 3-D format: top and bottom bevel, material, lighting, extrusion and contour, rotation
 * and camera. Widths, heights and depth in points; angles in degrees.
 */
class Format3D {
    int bevelType;
    double bevelWidth;
    double bevelHeight;
    int materialType;
    int lightingType;
    double extrusionHeight;
    double contourWidth;
    double rotationX;
    double rotationY;
    Color extrusionColor;
    int cameraType;
    double fieldOfView;
    int bottomBevelType;
    double bottomBevelWidth;
    double bottomBevelHeight;
    Color contourColor;
    double depth;
    double perspective;
    double zoom;

    int getBevelType() {
        return bevelType;
    }

    double getBevelWidth() {
        return bevelWidth;
    }

    double getBevelHeight() {
        return bevelHeight;
    }

    int getMaterialType() {
        return materialType;
    }

    int getLightingType() {
        return lightingType;
    }

    double getExtrusionHeight() {
        return extrusionHeight;
    }

    double getContourWidth() {
        return contourWidth;
    }

    double getRotationX() {
        return rotationX;
    }

    double getRotationY() {
        return rotationY;
    }

    Color getExtrusionColor() {
        return extrusionColor;
    }

    int getCameraType() {
        return cameraType;
    }

    double getFieldOfView() {
        return fieldOfView;
    }

    int getBottomBevelType() {
        return bottomBevelType;
    }

    double getBottomBevelWidth() {
        return bottomBevelWidth;
    }

    double getBottomBevelHeight() {
        return bottomBevelHeight;
    }

    Color getContourColor() {
        return contourColor;
    }

    double getDepth() {
        return depth;
    }

    double getPerspective() {
        return perspective;
    }

    double getZoom() {
        return zoom;
    }
}
