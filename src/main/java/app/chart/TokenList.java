/*
 * An ArrayList whose get returns each element passed through CastUtils.cast to PropertyEntry.
 */
package app.chart;

import java.util.ArrayList;

class TokenList extends ArrayList {

    public PropertyEntry getToken(int index) {
        return app.chart.common.util.CastUtils.cast(super.get(index), PropertyEntry.class);
    }

    @Override
    public Object get(int index) {
        return getToken(index);
    }
}
