/*
 * Error codes for digest operations: none, argument, algorithm, buffer size, memory or unknown.
 */
package app.chart;

enum DigestError {
	rtl_Digest_E_None, rtl_Digest_E_Argument, rtl_Digest_E_Algorithm, rtl_Digest_E_BufferSize, rtl_Digest_E_Memory, rtl_Digest_E_Unknown
}
