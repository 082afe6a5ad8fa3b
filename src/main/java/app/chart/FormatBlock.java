package app.chart;

import app.chart.common.util.ByteReader;

/**
 * The properties of an extern name (586, after its 577 start record): the name's flags, and for a
 * name of another book (kind 0) its sheet number.
 */
class FormatBlock extends RecordBase {

    FormatBlock(ChartData3 data, ExternName axis) {

        this.recordType = 586;
        this.data = new byte[7];
        if(data.getKind() == 0) {
            System.arraycopy(ByteReader.toBytes(axis.getFlags()),0,
                             this.data,0,2);
            System.arraycopy(ByteReader.toBytes(axis.getSheetNumber()),0,
                             this.data,2,2);
        } else if(data.getKind() == 0x04) {
            System.arraycopy(ByteReader.toBytes(axis.getFlags()),0,
                             this.data,0,2);
            this.data[6] = 1;
        } else {
            System.arraycopy(ByteReader.toBytes(axis.getFlags()),0,
                             this.data,0,2);
            this.data[6] = 1;
        }
    }
}
