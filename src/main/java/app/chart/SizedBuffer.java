/*
 * Builds a record of type 453 holding a node's label. The buffer has 4 bytes plus two per label
 * character, and CryptoHelper.writeString fills it from offset 0.
 */
package app.chart;

class SizedBuffer extends RecordBase
{

    SizedBuffer(Node node)
    {
        recordType = 453;
        data = new byte[4 + 2 * node.label.length()];
        CryptoHelper.writeString(data, 0, node.label);
    }
}
