package app.chart;

/**
 * One guide formula of a preset shape: an operation and three parameters. The low 13 bits of
 * {@code flags} select the operation; bits 0x2000, 0x4000 and 0x8000 mark the first, second and
 * third parameter as a reference (an adjust value 327-334 or an earlier guide 1024 + n) instead
 * of a literal.
 */
class GuideFormula {
    final int flags;
    final int param1;
    final int param2;
    final int param3;

    GuideFormula(int flags, int param1, int param2, int param3) {
        this.flags = flags;
        this.param1 = param1;
        this.param2 = param2;
        this.param3 = param3;
    }
}
