/*
 * Groups a cipher algorithm, direction and mode as three public fields.
 */
package app.chart;

class ResourceTriple {
    public RtlCipherAlgorithm start;
    public CipherDirection end;
    public CipherMode step;
}
