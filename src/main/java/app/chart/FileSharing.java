package app.chart;

/**
 * File sharing settings of a book: read-only recommended, and the hash of the password that
 * reserves write access.
 */
class FileSharing {
    private boolean readOnlyRecommended;
    private int reservationHash;

    void setReadOnlyRecommended(boolean readOnlyRecommended) {
        this.readOnlyRecommended = readOnlyRecommended;
    }

    void setReservationHash(int reservationHash) {
        this.reservationHash = reservationHash;
    }
}
