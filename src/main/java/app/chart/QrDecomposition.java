/*
 * Factors a matrix with Householder reflections, keeping the reflection vectors in qr and R's
 * diagonal in diagonal, and rebuilds R and Q from them on request. findPivots uses this
 * factorization to try every row subset of a matrix and keep the one whose sorted absolute R
 * diagonal compares best.
 */
package app.chart;

import java.util.Arrays;
import c.b.a.ac.util.ArrayHelper;

/* Householder QR decomposition */
class QrDecomposition {
    private int cols;
    /**
     * R's diagonal, one entry per index below rows. Entry k is minus the sign-adjusted column
     * norm, and 0 where that column was all zero from k down.
     */
    private double[] diagonal;
    private int rows;
    /**
     * First index runs to cols, second to rows. After construction, qr[i][k] for i >= k holds
     * reflector k, and qr[i][j] with i < j holds R above the diagonal.
     */
    private double[][] qr;

    /**
     * With transpose, qrData[i][j] lands in qr[j][i], so rows comes from qrData.length; without it
     * the arrays are copied as they are. Either way cols must be at least rows, because the loop
     * reads qr[k][k] for every k below rows.
     */
    QrDecomposition(double[][] qrData, boolean transpose) {
        if (transpose) {
            this.rows = qrData.length;
            this.cols = qrData[0].length;
            this.qr = new double[this.cols][];
            for (int j = 0; j < this.cols; j++) {
                double[] qrj = new double[this.rows];
                this.qr[j] = qrj;
                for (int i = 0; i < this.rows; i++) {
                    this.qr[j][i] = qrData[i][j];
                }
            }
        } else {
            this.cols = qrData.length;
            this.rows = qrData[0].length;
            this.qr = new double[this.cols][];
            for (int j = 0; j < this.cols; j++) {
                this.qr[j] = new double[this.rows];
                System.arraycopy(qrData[j], 0, this.qr[j], 0, this.rows);
            }
        }
        this.diagonal = new double[this.rows];
        // For each k, the norm of entries k..cols-1 at second index k is taken and its sign set to
        // match qr[k][k]. That column is then applied as a reflector to every later second index
        // j.
        for (int k = 0; k < this.rows; k++) {
            double nrm = 0.0d;
            for (int i = k; i < this.cols; i++) {
                nrm = hypot(nrm, this.qr[i][k]);
            }
            if (nrm != 0.0d) {
                if (this.qr[k][k] < 0.0d) {
                    nrm = -nrm;
                }
                for (int i = k; i < this.cols; i++) {
                    double[] qri = this.qr[i];
                    qri[k] = qri[k] / nrm;
                }
                double[] qrk = this.qr[k];
                // After scaling, qr[k][k] is non-negative, so adding 1 leaves it at least 1 and
                // the division below never divides by zero.
                qrk[k] = qrk[k] + 1.0d;
                for (int j = k + 1; j < this.rows; j++) {
                    double s = 0.0d;
                    for (int i = k; i < this.cols; i++) {
                        s += this.qr[i][k] * this.qr[i][j];
                    }
                    double factor = (-s) / this.qr[k][k];
                    for (int i = k; i < this.cols; i++) {
                        double[] qri = this.qr[i];
                        qri[j] = qri[j] + (this.qr[i][k] * factor);
                    }
                }
            }
            // A zero norm skips the reflection and records 0; qr[k][k] then also stays 0, which
            // getQ checks.
            this.diagonal[k] = -nrm;
        }
    }

    /**
     * Computes sqrt(a*a + b*b) by scaling with the larger magnitude so squaring cannot overflow.
     * With a=3, b=4 the second branch runs: ratio 0.75, giving 4*sqrt(1.5625) = 5.
     */
    private static double hypot(double a, double b) {
        double r;
        if (Math.abs(a) > Math.abs(b)) {
            double ratio = b / a;
            r = Math.abs(a) * Math.sqrt((ratio * ratio) + 1.0d);
        } else if (b != 0.0d) {
            double ratio = a / b;
            r = Math.abs(b) * Math.sqrt((ratio * ratio) + 1.0d);
        } else {
            r = 0.0d;
        }
        return r;
    }

    /**
     * Returns indices into matrix of the chosen rows, as many as matrix[0].length. With squared,
     * slot 0 is always row 0 and only the rest are searched.
     */
    static int[] findPivots(double[][] matrix, boolean squared) {
        PivotSearch pivotSearch = new PivotSearch(matrix, squared);
        return pivotSearch.run();
    }

    /* Tries every row combination and keeps the one with the best-conditioned diagonal */
    private static class PivotSearch {
        /**
         * Sorted absolute diagonal of the best subset so far; it starts at zeros, so the first
         * subset passing the 1e-13 threshold wins outright.
         */
        private double[] bestValues;
        /**
         * Row indices of the best subset; they keep their initial zeros if no subset passes the
         * threshold.
         */
        private int[] best;
        private double[][] source;
        private int startIndex;
        private int[] current;
        private double[][] work;

        /**
         * work has one slot per column of array, so each candidate is square. When squared, slot 0
         * is pinned to array[0], and current[0] keeps its default 0 to match.
         */
        PivotSearch(double[][] array, boolean squared) {
            this.source = array;
            this.work = new double[array[0].length][];
            if (squared) {
                this.work[0] = array[0];
                this.startIndex = 1;
            } else {
                this.startIndex = 0;
            }
            this.current = new int[this.work.length];
            this.best = new int[this.current.length];
            this.bestValues = new double[this.current.length];
        }

        /**
         * Recursively fills work[level] with source rows of increasing index; once every slot is
         * filled, the subset is factored and scored.
         */
        private void search(int start, int level) {
            if (level >= this.work.length) {
                QrDecomposition qr = new QrDecomposition(this.work, true);
                double[] diag = qr.getDiagonal();
                for (int i = 0; i < diag.length; i++) {
                    diag[i] = Math.abs(diag[i]);
                }
                // Sorting puts the weakest pivot first, so the threshold checks see the smallest
                // magnitude before the others.
                Arrays.sort(diag);
                double score = 0.0d;
                int i = 0;
                while (true) {
                    if (i >= diag.length) {
                        break;
                    }
                    double prev = this.bestValues[i];
                    double cur = diag[i];
                    if (prev < 1.0E-13d) {
                        if (!(cur > 1.0E-13d)) {
                            break;
                        }
                        System.arraycopy(this.current, 0, this.best, 0, this.current.length);
                        System.arraycopy(diag, 0, this.bestValues, 0, diag.length);
                        break;
                    }
                    // A candidate with any magnitude under 1e-13 is dropped. Otherwise each
                    // position adds cur/prev when larger and subtracts prev/cur when smaller. Best
                    // [1, 4] against [2, 3] scores 2 - 4/3 = 0.67 and is replaced.
                    if (cur < 1.0E-13d) {
                        return;
                    } else if (cur > prev) {
                        score += cur / prev;
                    } else if (cur < prev) {
                        score -= prev / cur;
                    }
                    i++;
                }
                if (score > 0.0d) {
                    System.arraycopy(this.current, 0, this.best, 0, this.current.length);
                    System.arraycopy(diag, 0, this.bestValues, 0, diag.length);
                    return;
                }
                return;
            }
            // The bound leaves enough later rows to fill the remaining slots: with 5 source rows
            // and 3 slots, level 0 tries indices 0 to 2.
            for (int i = start; i < (this.source.length - (this.work.length - level)) + 1; i++) {
                this.current[level] = i;
                this.work[level] = this.source[i];
                search(i + 1, level + 1);
            }
        }

        int[] run() {
            search(this.startIndex, this.startIndex);
            return this.best;
        }
    }

    public double[] getDiagonal() {
        return this.diagonal;
    }

    /**
     * Builds the square upper-triangular R, rows by rows, from qr above the diagonal and diagonal
     * on it.
     */
    public double[][] getR() {
        double[][] r = new double[this.rows][];
        for (int i = 0; i < this.rows; i++) {
            r[i] = new double[this.rows];
            for (int j = 0; j < this.rows; j++) {
                if (i < j) {
                    r[i][j] = this.qr[i][j];
                } else if (i == j) {
                    r[i][j] = this.diagonal[i];
                } else {
                    r[i][j] = 0.0d;
                }
            }
        }
        return r;
    }

    /**
     * q[j] holds column j of Q, in the same transposed layout as qr. Each q[k] starts as a unit
     * vector, and reflectors are applied from the last back to the first, skipping any k where
     * qr[k][k] is 0.
     */
    public double[][] getQ() {
        double[][] q = new double[this.rows][];
        for (int i = 0; i < this.rows; i++) {
            q[i] = new double[this.cols];
        }
        for (int k = this.rows - 1; k >= 0; k--) {
            ArrayHelper.fill(q[k], 0, this.cols, 0.0d);
            q[k][k] = 1.0d;
            for (int j = k; j < this.rows; j++) {
                if (this.qr[k][k] != 0.0d) {
                    double s = 0.0d;
                    for (int i = k; i < this.cols; i++) {
                        s += this.qr[i][k] * q[j][i];
                    }
                    double factor = (-s) / this.qr[k][k];
                    for (int i = k; i < this.cols; i++) {
                        double[] qj = q[j];
                        qj[i] = qj[i] + (this.qr[i][k] * factor);
                    }
                }
            }
        }
        return q;
    }
}
