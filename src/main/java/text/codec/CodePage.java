package text.codec;

/**
 * Maps a numeric Windows code page to two charset names. codePage is not unique: UTF8 and
 * UTF8NoBOM share 65001, and GB2312 and GB share 936. A search by number that stops at its first
 * hit therefore returns the constant declared earlier, so declaration order matters.
 */
public enum CodePage {

        /// <summary>
        /// ASCII(20127) - Windows 代码页 20127。
        /// </summary>
        ASCII(20127, "US-ASCII", "us-ascii"),
        /// <summary>
        /// UTF7(65000) - Windows 代码页 65000。
        /// </summary>
        UTF7(65000, "UTF-7", "utf-7"),
        /// <summary>
        /// UTF8(65001) - Windows 代码页 65001。
        /// </summary>
        UTF8(65001, "UTF-8", "utf-8"),
        /// <summary>
        /// UTF8NoBOM(65001) - Windows 代码页 65001。
        /// </summary>
        UTF8NoBOM(65001, "UTF-8", "utf-8"),
        /// <summary>
        /// Unicode(1200) - Windows 代码页 1200。
        /// </summary>
        UNICODE(1200, "UTF-16LE", "utf-16"),
        /// <summary>
        /// BigEndianUnicode(1201) - Windows 代码页 1201。
        /// </summary>
        BIG_ENDIAN_UNICODE(1201, "UTF-16BE", "unicodeFFFE"),
        /// <summary>
        /// ISO_8859_1(28591) - Windows 代码页 28591。西欧(ISO)
        /// </summary>
        ISO_8859_1(28591, "ISO-8859-1", "iso-8859-1"),
        /// <summary>
        /// CodePage:ISO_8859_2(28592) - Windows 代码页 28592。中欧(ISO)
        /// </summary>
        ISO_8859_2(28592, "ISO-8859-2", "iso-8859-2"),
        /// <summary>
        /// Name:iso-8859-3  CodePage:ISO_8859_3(28593) - Windows 代码页 28593。拉丁 3(ISO)
        /// </summary>
        ISO_8859_3(28593, "ISO-8859-3", "iso-8859-3"),
        /// <summary>
        /// Name:iso-8859-4  CodePage:ISO_8859_4(28594) - Windows 代码页 28594。波罗的海(ISO)
        /// </summary>
        ISO_8859_4(28594, "ISO-8859-4", "iso-8859-4"),
        /// <summary>
        /// Name:iso-8859-5  CodePage:ISO_8859_5(28595) - Windows 代码页 28595。西里尔文(ISO)
        /// </summary>
        ISO_8859_5(28595, "ISO-8859-5", "iso-8859-5"),
        /// <summary>
        /// Name:iso-8859-6  CodePage:ISO_8859_6(28596) - Windows 代码页 28596。阿拉伯文
        /// </summary>
        ISO_8859_6(28596, "ISO-8859-6", "iso-8859-6"),
        /// <summary>
        /// Name:iso-8859-7  CodePage:ISO_8859_7(28597) - Windows 代码页 28597。希腊文(ISO)
        /// </summary>
        ISO_8859_7(28597, "ISO-8859-7", "iso-8859-7"),
        /// <summary>
        /// Name:iso-8859-8  CodePage:ISO_8859_8(28598) - Windows 代码页 28598。希伯来文(ISO-视觉)
        /// </summary>
        ISO_8859_8(28598, "ISO-8859-8", "iso-8859-8"),
        /// <summary>
        /// Name:iso-8859-9  CodePage:ISO_8859_9(28599) - Windows 代码页 28599。土耳其文(ISO)
        /// </summary>
        ISO_8859_9(28599, "ISO-8859-9", "iso-8859-9"),
        /// <summary>
        /// Name:iso-8859-13  CodePage:ISO_8859_13(28603) - Windows 代码页 28603。爱沙尼亚文(ISO)
        /// </summary>
        ISO_8859_13(28603, "ISO-8859-13", "iso-8859-13"),
        /// <summary>
        /// Name:iso-8859-15  CodePage:ISO_8859_15(28605) - Windows 代码页 28605。拉丁文 9。又称为 ISO 8859-15(ISO)
        /// </summary>
        ISO_8859_15(28605, "ISO-8859-15", "iso-8859-15"),
        /// <summary>
        /// Name:IBM866  CodePage:IBM866(866) - Windows 代码页 866。西里尔语(DOS/OS2)
        /// </summary>
        IBM866(866, "IBM866", "cp866"),
        /// <summary>
        /// Name:koi8-r  CodePage:KOI8_R(20866) - Windows 代码页 20866。西里尔语(KOI8-R)
        /// </summary>
        KOI8_R(20866, "KOI8-R", "koi8-r"),
        /// <summary>
        /// Name:koi8-u  CodePage:KOI8_U(21866) - Windows 代码页 21866。西里尔语(KOI8-U)
        /// </summary>
        KOI8_U(21866, "KOI8-U", "koi8-u"),
        /// <summary>
        /// Name:windows-1250  CodePage:Windows_1250(1250) - Windows 代码页 1250。中欧
        /// </summary>
        WINDOWS_1250(1250, "windows-1250", "windows-1250"),
        /// <summary>
        /// Name:windows-1251  CodePage:Windows_1251(1251) - Windows 代码页 1251。西里尔
        /// </summary>
        WINDOWS_1251(1251, "windows-1251", "windows-1251"),
        /// <summary>
        /// Name:windows-1252  CodePage:Windows_1252(1252) - Windows 代码页 1252。西欧
        /// </summary>
        WINDOWS_1252(1252, "windows-1252", "Windows-1252"),
        /// <summary>
        /// Name:windows-1253  CodePage:Windows_1253(1253) - Windows 代码页 1253。希腊
        /// </summary>
        WINDOWS_1253(1253, "windows-1253", "windows-1253"),
        /// <summary>
        /// Name:windows-1254  CodePage:Windows_1254(1254) - Windows 代码页 1254。土耳其
        /// </summary>
        WINDOWS_1254(1254, "windows-1254", "windows-1254"),
        /// <summary>
        /// Name:windows-1255  CodePage:Windows_1255(1255) - Windows 代码页 1255。希伯莱
        /// </summary>
        WINDOWS_1255(1255, "windows-1255", "windows-1255"),
        /// <summary>
        /// Name:windows-1256  CodePage:Windows_1256(1256) - Windows 代码页 1256。阿拉伯
        /// </summary>
        WINDOWS_1256(1256, "windows-1256", "windows-1256"),
        /// <summary>
        /// Name:windows-1257  CodePage:Windows_1257(1257) - Windows 代码页 1257。波罗的海
        /// </summary>
        WINDOWS_1257(1257, "windows-1257", "windows-1257"),
        /// <summary>
        /// Name:windows-1258  CodePage:Windows_1258(1258) - Windows 代码页 1258。越南
        /// </summary>
        WINDOWS_1258(1258, "windows-1258", "windows-1258"),
        /// <summary>
        /// Name:shift_jis  CodePage:ShiftJIS(932) - Shift-JIS。
        /// </summary>
        SHIFT_JIS(932, "Windows-31J", "iso-2022-jp"),
        /// <summary>
        /// Name:EUC-JP  CodePage:EucJis(51932) - EUC-JP
        /// </summary>
        EUC_JP(51932, "EUC-JP", "euc-jp"),
        /// <summary>
        /// Name:iso-2022-jp  CodePage:ISO_2022_JP(50220) - Windows 代码页 50220。日文(JIS)默认标准。字符集以代码 027、036、073 开始
        /// </summary>
        ISO_2022_JP(50220, "x-windows-50220", "iso-2022-jp"),
        /// <summary>
        /// Name:iso-2022-jp1  CodePage:ISO_2022_JP1(50221) - Windows 代码页 50221。JIS X 0201 平假名/片假名(SO/SI)
        /// </summary>
        ISO_2022_JP1(50221, "x-windows-50221", "iso-2022-jp"),
        /// <summary>
        /// Name:iso-2022-jp  CodePage:ISO_2022_JP2(50222) - Windows 代码页 50222。JIS X 0201 平假名/片假名(1 个字节)
        /// </summary>
        ISO_2022_JP2(50222, "ISO-2022-JP", "iso-2022-jp"),
        /// <summary>
        /// Name:gb2312 CodePage:GB2312(936)  - 简体中文
        /// </summary>
        GB2312(936, "x-mswin-936", "gb2312"),
        /// <summary>
        /// Name:gb2312 CodePage:GB(936)  - 简体中文
        /// </summary>
        GB(936, "gb2312", "gb2312"),
        /// <summary>
        /// Name:Big5  CodePage:Big5(950) - 繁体中文
        /// </summary>
        Big5(950, "x-windows-950", "big5"),
        /// <summary>
        /// Name:GB18030  CodePage:GB18030(54936) -中华人民共和国政府标准信息技术中文编码字符集,新增加汉字以及繁体字、日文假名，欧元等符号。
        /// </summary>
        GB18030(54936, "GB18030", "GB18030"),
        /// <summary>
        /// Name:ks_c_5601-1987  CodePage:KS_C_5601_1987(949) - 韩语Unified Hangul Code和KS C-5601组合
        /// </summary>
        KS_C_5601_1987(949, "x-windows-949", "ks_c_5601-1987"),
        /// <summary>
        /// Name:ks_c_5601-1987  CodePage:Johab(1361) - 韩文(1361)
        /// </summary>
        Johab(1361, "x-Johab", "ks_c_5601-1987"),
        /// <summary>
        /// Name:EUC-KR  CodePage:EUC_KR(51949) - EUC-KR
        /// </summary>
        EUC_KR(51949, "EUC-KR", "euc-kr"),
        /// <summary>
        /// Name:iso-2022-kr  CodePage:ISO_2022_KR(50225) - Windows 代码页 50225。韩文(ISO)
        /// </summary>
        ISO_2022_KR(50225, "ISO-2022-KR", "euc-kr"),
        /// <summary>
        /// Name:windows-874  CodePage:MS874(874) + Windows 操作系统代码页 874。 这是泰语
        /// </summary>
        MS874(874, "x-windows-874", "windows-874"),
        /// <summary>
        /// Name:macintosh  CodePage:Macintosh(10000) + MacIntosh
        /// </summary>
        MAC_OS_ROMAN(10000, "MacRoman", "macintosh"),
        /// <summary>
        /// Name:x-JISAutoDetect  CodePage:MAC_Japanese(10001) - 日文(Mac)
        /// </summary>
        MAC_Japanese(10001, "x-JISAutoDetect", "x-JISAutoDetect")

        ;

        /**
         * Public and non-final. Enum constants are singletons, so assigning here changes the value
         * for every user of that constant.
         */
        public int codePage;
        /**
         * Holds Java charset names such as "UTF-16LE", "Windows-31J" or "x-windows-950". The JVM
         * only has to support the standard set: US-ASCII, ISO-8859-1, UTF-8, UTF-16BE and
         * UTF-16LE. Charset.forName on any other entry, UTF-7 included, can throw
         * UnsupportedCharsetException depending on the runtime.
         */
        public String webName;
        /**
         * Lowercase-style labels that are neither unique nor uniformly cased. "iso-2022-jp" is
         * shared by SHIFT_JIS and three ISO_2022_JP entries. "ks_c_5601-1987" covers
         * KS_C_5601_1987 and Johab, "euc-kr" covers EUC_KR and ISO_2022_KR, and "gb2312" covers
         * GB2312 and GB. "Windows-1252" and "GB18030" differ in case from the rest, so an
         * exact-case match misses them.
         */
        public String bodyName;

        /**
         * Arguments are stored as given, with no checks; null names are accepted.
         */
        CodePage(int codePage, String webName, String bodyName){
                this.codePage = codePage;
                this.webName = webName;
                this.bodyName = bodyName;
        }

    /**
     * Returns a separate array in declaration order, so a caller may sort or overwrite it without
     * affecting other callers.
     */
    public static CodePage [] copyValues() {
            return CodePage.values().clone();
    }
}
