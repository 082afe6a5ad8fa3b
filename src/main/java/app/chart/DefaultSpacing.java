/*
 * Settings whose level is preset to 30 on construction.
 */
package app.chart;

public class DefaultSpacing extends BaseSettings {
    public DefaultSpacing() {
        level = 30;
    }
}
