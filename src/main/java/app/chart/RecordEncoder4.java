/*
 * Fills a type-47 record's payload in one of three forms, each replacing data and length: a fixed
 * 54-byte form from an Rc4Decryptor, a variable form from a RecordData with a provider name, and a
 * 6-byte form with a password XOR key and verifier from Apache POI.
 */
package app.chart;

import app.chart.common.util.ByteReader;

class RecordEncoder4 extends RecordBase2
{
	public RecordEncoder4()
	{
		setRecordType(47);
	}

	void writeHeader(Rc4Decryptor connectionInfo)
	{
		setLength(54);
		data = new byte[54];
		data[0] = 1;
		data[2] = 1;
		data[4] = 1;
		// Salt, verifier and hash take 16 bytes each at offsets 6, 22 and 38, so each source array
		// needs at least 16 bytes.
		System.arraycopy(connectionInfo.getSalt(), 0, data, 6, 16);
		System.arraycopy(connectionInfo.encryptedVerifier, 0, data, 22, 16);
		System.arraycopy(connectionInfo.encryptedVerifierHash, 0, data, 38, 16);
	}

	void writeRecord(RecordData record)
	{
		int nOffset = 0;
		setLength((short) (18 + 2 * record.salt.length + record.encryptedVerifierHash.length));
		// Offset 10 receives this value minus 4; for a 10-character provider name nOffset is 58
		// and the stored value 54.
		nOffset = 2 + (36 + 2 * record.cspName.length());
		setLength(getLength() + (short) nOffset);
		data = new byte[getLength()];
		data[0] = 1;
		data[2] = 2;
		data[4] = 2;
		data[6] = 4;
		System.arraycopy(ByteReader.toBytes(nOffset - 4), 0, data, 10, 4);
		data[14] = 4;
		System.arraycopy(ByteReader.toBytes(26625), 0, data, 22, 4);
		System.arraycopy(ByteReader.toBytes(32772), 0, data, 26, 4);
		System.arraycopy(ByteReader.toBytes(record.keySize), 0, data, 30, 4);
		System.arraycopy(ByteReader.toBytes(record.providerType), 0, data, 34, 4);
		byte[] buf = TextCodec.getInstance().encode(record.cspName);
		System.arraycopy(buf, 0, data, 46, buf.length);
		// The name's encoded bytes start at offset 46, and two zero bytes follow before the salt
		// length.
		nOffset = 46 + buf.length + 2;
		System.arraycopy(ByteReader.toBytes(record.salt.length), 0, data, nOffset, 4);
		nOffset += 4;
		System.arraycopy(record.salt, 0, data, nOffset, record.salt.length);
		nOffset += record.salt.length;
		// The verifier copy uses salt.length as its length.
		System.arraycopy(record.encryptedVerifier, 0, data, nOffset, record.salt.length);
		nOffset += record.salt.length;
		System.arraycopy(ByteReader.toBytes(record.encryptedVerifierHash.length), 0, data, nOffset, 4);
		nOffset += 4;
		System.arraycopy(record.encryptedVerifierHash, 0, data, nOffset, record.encryptedVerifierHash.length);
	}

	void writeName(String text)
	{
		setLength(6);
		data = new byte[this.getLength()];
		System.arraycopy(ByteReader.toBytes(org.apache.poi.poifs.crypt.CryptoFunctions.createXorKey1(text)), 0, data, 2, 2);
		System.arraycopy(ByteReader.toBytes(org.apache.poi.poifs.crypt.CryptoFunctions.createXorVerifier1(text)), 0, data, 4, 2);
	}
}
