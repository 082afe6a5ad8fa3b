package app.chart;

/**
 * Cipher modes
 */
enum CipherMode {
    /**
     * Declaration order fixes each constant's ordinal.
     */
    rtl_Cipher_ModeECB,    // Electronic Code Book
    rtl_Cipher_ModeCBC,    // Cipher Block Chaining
    rtl_Cipher_ModeStream,
    rtl_Cipher_ModeInvalid
};
