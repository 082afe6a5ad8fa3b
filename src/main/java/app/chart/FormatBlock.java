package app.chart;

import app.chart.common.util.ByteReader;

/**
 * A record referring to a pair of axes. 
 */
class FormatBlock extends RecordBase {

    FormatBlock(ChartData3 data, Axis axis) {

        this.recordType = 586;
        this.data = new byte[7];
        if(data.getKind() == 0) {
            System.arraycopy(ByteReader.toBytes(axis.getCategoryId()),0,
                             this.data,0,2);
            System.arraycopy(ByteReader.toBytes(axis.getValueId()),0,
                             this.data,2,2);
        } else if(data.getKind() == 0x04) {
            System.arraycopy(ByteReader.toBytes(axis.getCategoryId()),0,
                             this.data,0,2);
            this.data[6] = 1;
        } else {
            System.arraycopy(ByteReader.toBytes(axis.getCategoryId()),0,
                             this.data,0,2);
            this.data[6] = 1;
        }
    }
}
