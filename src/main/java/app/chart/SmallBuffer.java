/*
 * Builds a record that sets only its type, 20, and no data.
 */
package app.chart;

class SmallBuffer extends RecordBase
{

    SmallBuffer(Object obj)
    {
        recordType = 20;
    }
}
