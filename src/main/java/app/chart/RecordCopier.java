package app.chart;

import app.chart.common.util.io.ArchiveInput;

/**
 * Decrypts the records of an encrypted workbook stream in place, from the stream's current
 * position to its end. Record headers stay as they are; the bodies of the records that are
 * never encrypted (BOF, FILEPASS, the interface header, the user-exclusive and file-lock records,
 * the revision header records) stay too, and so do the first 4 bytes (the stream offset) of a
 * sheet entry. The decryptor is told where each byte lies in the stream.
 */
class RecordCopier {

    /** A stream decryptor: decrypts length bytes of data at offset that lie at position. */
    interface Decryptor {
        void decrypt(byte[] data, int offset, int length, long position);
    }

    /**
     * An RC4 decryptor whose key changes every 1024-byte block of the stream (startBlock gives the
     * cipher of a block); the key stream runs on across records.
     */
    abstract static class BlockDecryptor implements Decryptor {
        private ShapeText cipher;
        private long cipherPosition = -1;

        /** A cipher keyed for the given 1024-byte block. */
        abstract ShapeText startBlock(int block);

        /** An RC4 cipher set up to decrypt with key. */
        static ShapeText rc4(byte[] key) {
            ShapeText rc4 = Rc4Cipher.createCipher(RtlCipherAlgorithm.rtl_Cipher_AlgorithmARCFOUR,
                    CipherMode.rtl_Cipher_ModeStream);
            Rc4Cipher.decrypt(rc4, CipherDirection.rtl_Cipher_DirectionDecode, key, key.length, null, 0);
            return rc4;
        }

        @Override
        public void decrypt(byte[] data, int offset, int length, long position) {
            while (length > 0) {
                int block = (int) (position / 1024);
                int inBlock = (int) (position % 1024);
                if (cipher == null || cipherPosition != position) {
                    cipher = startBlock(block);
                    if (inBlock > 0) {
                        byte[] skipped = new byte[inBlock];
                        Rc4Cipher.decryptRange(cipher, skipped, 0, inBlock, skipped, 0, inBlock);
                    }
                }
                int count = Math.min(length, 1024 - inBlock);
                Rc4Cipher.decryptRange(cipher, data, offset, count, data, offset, count);
                offset += count;
                length -= count;
                position += count;
                cipherPosition = position % 1024 == 0 ? -1 : position;
            }
        }
    }

    void copy(ArchiveInput input, Rc4Decryptor decryptor) {
        copy(input, (Decryptor) decryptor);
    }

    void copy(ArchiveInput input, RecordData decryptor) {
        copy(input, (Decryptor) decryptor);
    }

    void copy(ArchiveInput input, Decryptor decryptor) {
        long length = input.getLength();
        byte[] header = new byte[4];
        while (input.getPosition() + 4 <= length) {
            long start = input.getPosition();
            input.readFully(header, 0, 4);
            int id = (header[0] & 0xFF) | (header[1] & 0xFF) << 8;
            int size = (header[2] & 0xFF) | (header[3] & 0xFF) << 8;
            size = (int) Math.min(size, length - start - 4);
            byte[] body = new byte[size];
            input.readFully(body, 0, size);
            int plain;
            switch (id) {
                case 0x809:
                case 0x2F:
                case 0xE1:
                case 0x194:
                case 0x195:
                case 0x196:
                case 0x138:
                    plain = size;
                    break;
                case 0x85:
                    plain = Math.min(4, size);
                    break;
                default:
                    plain = 0;
                    break;
            }
            if (plain < size) {
                decryptor.decrypt(body, plain, size - plain, start + 4 + plain);
                input.seek(start + 4);
                input.write(body, 0, size);
            }
        }
    }
}
