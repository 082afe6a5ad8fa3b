package app.chart;

/**
 * The 3-D settings of a layout box, copied from the shape's Format3D by ElementLayout (bevel types
 * remapped) for the renderers.
 */
class Format3DSettings {
    private int bevelType;
    private double bevelWidth;
    private double bevelHeight;
    private int materialType;
    private int lightingType;
    private double extrusionHeight;
    private double contourWidth;
    private double rotationX;
    private double rotationY;
    private Color extrusionColor;
    private int cameraType;
    private double fieldOfView;
    private int bottomBevelType;
    private double bottomBevelWidth;
    private double bottomBevelHeight;
    private Color contourColor;
    private double depth;
    private double perspective;
    private double zoom;

    int getBevelType() {
        return bevelType;
    }

    void setBevelType(int bevelType) {
        this.bevelType = bevelType;
    }

    double getBevelWidth() {
        return bevelWidth;
    }

    void setBevelWidth(double bevelWidth) {
        this.bevelWidth = bevelWidth;
    }

    double getBevelHeight() {
        return bevelHeight;
    }

    void setBevelHeight(double bevelHeight) {
        this.bevelHeight = bevelHeight;
    }

    int getMaterialType() {
        return materialType;
    }

    void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    int getLightingType() {
        return lightingType;
    }

    void setLightingType(int lightingType) {
        this.lightingType = lightingType;
    }

    double getExtrusionHeight() {
        return extrusionHeight;
    }

    void setExtrusionHeight(double extrusionHeight) {
        this.extrusionHeight = extrusionHeight;
    }

    double getContourWidth() {
        return contourWidth;
    }

    void setContourWidth(double contourWidth) {
        this.contourWidth = contourWidth;
    }

    double getRotationX() {
        return rotationX;
    }

    void setRotationX(double rotationX) {
        this.rotationX = rotationX;
    }

    double getRotationY() {
        return rotationY;
    }

    void setRotationY(double rotationY) {
        this.rotationY = rotationY;
    }

    Color getExtrusionColor() {
        return extrusionColor;
    }

    void setExtrusionColor(Color extrusionColor) {
        this.extrusionColor = extrusionColor;
    }

    int getCameraType() {
        return cameraType;
    }

    void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    double getFieldOfView() {
        return fieldOfView;
    }

    void setFieldOfView(double fieldOfView) {
        this.fieldOfView = fieldOfView;
    }

    int getBottomBevelType() {
        return bottomBevelType;
    }

    void setBottomBevelType(int bottomBevelType) {
        this.bottomBevelType = bottomBevelType;
    }

    double getBottomBevelWidth() {
        return bottomBevelWidth;
    }

    void setBottomBevelWidth(double bottomBevelWidth) {
        this.bottomBevelWidth = bottomBevelWidth;
    }

    double getBottomBevelHeight() {
        return bottomBevelHeight;
    }

    void setBottomBevelHeight(double bottomBevelHeight) {
        this.bottomBevelHeight = bottomBevelHeight;
    }

    Color getContourColor() {
        return contourColor;
    }

    void setContourColor(Color contourColor) {
        this.contourColor = contourColor;
    }

    double getDepth() {
        return depth;
    }

    void setDepth(double depth) {
        this.depth = depth;
    }

    double getPerspective() {
        return perspective;
    }

    void setPerspective(double perspective) {
        this.perspective = perspective;
    }

    double getZoom() {
        return zoom;
    }

    void setZoom(double zoom) {
        this.zoom = zoom;
    }
}
