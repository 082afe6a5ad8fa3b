/*
 * Three cipher choices; the last one marks an invalid algorithm.
 */
package app.chart;

/**
 * Cipher algorithm identifiers.
 */
enum RtlCipherAlgorithm {

    rtl_Cipher_AlgorithmBF,
    rtl_Cipher_AlgorithmARCFOUR,
    rtl_Cipher_AlgorithmInvalid
}
