/*
 * Holds a 4x4 float matrix for row vectors, with the translation in the bottom row and the last
 * column fixed at 0, 0, 0, 1. The twelve constructor values fill the first three columns row by
 * row. Each rotate method builds a rotation matrix the same way and right-multiplies it into this
 * one. toAffine keeps only the 2D part for drawing.
 */
package app.chart;

import app.chart.compat.system.drawing.drawing2d.AffineTransform;

class Matrix {

    public float[][] cells = new float[4][4];

    public Matrix() {
        this.fill(1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F);
    }

    public Matrix(float m0, float m1, float m2, float m3, float m4, float m5, float m6, float m7, float m8, float m9, float mx, float my) {
        this.fill(m0, m1, m2, m3, m4, m5, m6, m7, m8, m9, mx, my);
    }

    private void fill(float m0, float m1, float m2, float m3, float m4, float m5, float m6, float m7, float m8, float m9, float mx, float my) {
        this.cells[0][0] = m0;
        this.cells[0][1] = m1;
        this.cells[0][2] = m2;
        this.cells[0][3] = 0.0F;
        this.cells[1][0] = m3;
        this.cells[1][1] = m4;
        this.cells[1][2] = m5;
        this.cells[1][3] = 0.0F;
        this.cells[2][0] = m6;
        this.cells[2][1] = m7;
        this.cells[2][2] = m8;
        this.cells[2][3] = 0.0F;
        this.cells[3][0] = m9;
        this.cells[3][1] = mx;
        this.cells[3][2] = my;
        this.cells[3][3] = 1.0F;
    }

    public AffineTransform toAffine() {
        // Takes the x/y scale-and-shear block plus the first two translation entries, cells[3][0]
        // and cells[3][1]; every z term is dropped.
        return new AffineTransform(this.cells[0][0], this.cells[0][1], this.cells[1][0], this.cells[1][1], this.cells[3][0], this.cells[3][1]);
    }

    public void rotateX(double theta) {
        Matrix m = new Matrix(1.0F, 0.0F, 0.0F, 0.0F, (float)Math.cos(theta), (float)Math.sin(theta), 0.0F, (float)(-Math.sin(theta)), (float)Math.cos(theta), 0.0F, 0.0F, 0.0F);
        this.multiply(m);
    }

    public void multiply(Matrix p) {
        // Computes this = this × p one row at a time; the row is built in rx first because its old
        // entries are still read for every column k of that row.
        float[] rx = new float[4];

        for(int i = 0; i < 4; ++i) {
            for(int k = 0; k < 4; ++k) {
                rx[k] = 0.0F;

                for(int j = 0; j < 4; ++j) {
                    rx[k] += this.cells[i][j] * p.cells[j][k];
                }
            }

            for(int m = 0; m < 4; ++m) {
                this.cells[i][m] = rx[m];
            }
        }

    }

    public void rotateY(double theta) {
        Matrix m = new Matrix((float)Math.cos(theta), 0.0F, (float)(-Math.sin(theta)), 0.0F, 1.0F, 0.0F, (float)Math.sin(theta), 0.0F, (float)Math.cos(theta), 0.0F, 0.0F, 0.0F);
        this.multiply(m);
        m.rotateZ(20.0D);
    }

    public void rotateZ(double theta) {
        Matrix m = new Matrix((float)Math.cos(theta), (float)Math.sin(theta), 0.0F, (float)(-Math.sin(theta)), (float)Math.cos(theta), 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F);
        this.multiply(m);
    }
}
