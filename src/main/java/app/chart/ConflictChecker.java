package app.chart;

/**
 * Compares a formula cell's result before and after one pass of iterative calculation; a
 * difference keeps the iteration going.
 */
interface ConflictChecker {
    boolean differs(int oldType, Object oldResult, int newType, Object newResult);
}
